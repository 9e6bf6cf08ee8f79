/*
 * Boots the launcher activity that the manifest declares, then prints its tab titles and the
 * mini-player strip's visibility and two texts.
 */
package com.telteza.ntmp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (not a test): launches the app's launcher activity under Robolectric, as the launcher
 * intent does, and prints what the home screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchHome {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the package manager, so the activity class is taken from
        // the manifest rather than named in code.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Reflection turns the intent's class name into a class to build; asSubclass throws if
        // that class is not an Activity.
        Class<? extends Activity> home = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible, so views exist and are
        // attached before they are read.
        Activity activity = Robolectric.buildActivity(home, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(' ').append(tabs.getTabAt(i).getText());
        }
        System.out.println(home.getSimpleName() + " tabs:" + titles);
        System.out.println("player strip " + (activity.findViewById(R.id.lrBelowPlayer).getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ": \"" + ((TextView) activity.findViewById(R.id.textTrackName_below_player)).getText() + "\" \""
                + ((TextView) activity.findViewById(R.id.textTrackTitle_below_player)).getText() + "\"");
    }
}
