/*
 * Robolectric tests of the home screen: its start state, the navigation drawer, what each drawer
 * item starts, the log line tied to tab selection, and the options menu. Each test starts from a
 * fresh activity with the shared player cleared. Drawer checks wait for the slide to finish
 * through settleDrawer before asserting. Started intents are popped from the activity's shadow one
 * at a time, so each tap is matched to exactly one intent.
 */
package com.telteza.ntmp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.telteza.ntmp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The store web link; the share text, the web fallback and the share-link expectations are all
     * built from it.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.example.musicplayer";
    HomeActivity activity;
    DrawerLayout drawer;

    @Before
    public void start() {
        // The static player outlives a test; clearing it keeps a previous test's playing state
        // from showing the strip here.
        PlaybackService.mPlayer = null;
        activity = TestApp.launch();
        drawer = activity.findViewById(R.id.drawer_layout);
    }

    /** Lets the drawer's slide run to its end, as drawing frames would. */
    void settleDrawer() {
        TestApp.idle(1000);
        // computeScroll steps the drawer's slide forward; the idles around it let the posted work
        // before and after it run.
        drawer.computeScroll();
        TestApp.idle(1000);
    }

    @Test
    public void startShowsFiveTabsWithToolbarAndStripHidden() {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(' ');
        }
        // Titles in pager order; the trailing space comes from the loop.
        assertEquals("album artist genre track song ", titles.toString());
        // The toolbar is hidden at start, and the strip stays gone while nothing plays.
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lrBelowPlayer).getVisibility());
    }

    @Test
    public void menuButtonOpensTheDrawerWithItsItemsAndBackClosesIt() {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.findViewById(R.id.ibMenuOpen).performClick();
        settleDrawer();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(View.VISIBLE, nav.getVisibility());
        // Six items, matching the six ids tapped in the next test.
        assertEquals(6, nav.getMenu().size());
        // Back with the drawer open closes the drawer instead of finishing the activity.
        activity.onBackPressed();
        settleDrawer();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
    }

    /** Opens the drawer, taps the item and checks that the drawer closes; returns what was started. */
    Intent tap(int item) {
        // Opened without animation, so only the close needs settling.
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Runs the item as a tap would, so the navigation listener handles it.
        nav.getMenu().performIdentifierAction(item, 0);
        settleDrawer();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Pops the next started intent, or null if the tap started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerItemsDoWhatTheySayAndCloseTheDrawer() {
        Intent share = tap(R.id.nav_ShearApp);
        // Share wraps a plain-text send in a chooser, with the store link at the end of the text.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        // Every start succeeds until checkActivities is turned on, so rate uses the market link
        // here.
        assertEquals("market://details?id=com.example.musicplayer", tap(R.id.nav_RateUs).getDataString());
        assertEquals(AboutUsActivity.class.getName(), tap(R.id.nav_About_us).getComponent().getClassName());
        assertEquals("https://play.google.com/store/search?q=Example%20Developer", tap(R.id.nav_our_apps).getDataString());
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + STORE, tap(R.id.nav_facebook).getDataString());

        // Exit starts the home screen in a new task and finishes this activity.
        Intent home = tap(R.id.nav_Exit);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertTrue(activity.isFinishing());

        // Only a browser is there: rate us falls back to the web link, facebook's link too goes
        // to it, and with nothing at all for a link a toast says so.
        shadowOf(TestApp.app()).checkActivities(true);
        // From here on, startActivity fails for any intent that nothing resolves; the only
        // resolvable intent is a VIEW of the store web link.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
        assertEquals(STORE, tap(R.id.nav_RateUs).getDataString());
        // The share-link tap starts nothing, so null is popped and the toast text is checked
        // instead.
        assertEquals(null, tap(R.id.nav_facebook));
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());

    }

    @Test
    public void selectingTheTrackTabShowsTheLoadedInterstitial() {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The ntmp log line appears only after the tab at index 3 is selected, not after the one
        // at index 2.
        tabs.getTabAt(2).select();
        assertFalse(ShadowLog.getLogsForTag("ntmp").toString().contains("onInterstitialDisplayed"));
        tabs.getTabAt(3).select();
        assertTrue(ShadowLog.getLogsForTag("ntmp").toString().contains("onInterstitialDisplayed"));
    }

    @Test
    public void optionsMenuHoldsTheDrawerItemsAndConsumesSettings() {
        // A PopupMenu supplies a real, empty Menu for the activity to fill.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(6, menu.size());
        // A return of true means the activity consumed the settings item.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings)));
    }
}
