/*
 * Helpers for Robolectric UI tests. They start HomeActivity through the package's launcher intent,
 * move the main looper forward in simulated time, run the service intents the app queued, and seed
 * the default shared preferences with a track list. The preference keys and the action prefix must
 * match what the app itself uses, or the tests drive nothing.
 */
package com.telteza.ntmp.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What the tests share: the launcher's start, the host's part for services, and the saved list. */
class TestApp {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app as the launcher does. */
    static HomeActivity launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup() takes the activity through create, start, resume and visible, so it comes back
        // in the foreground.
        return (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    static void idle(long millis) {
        // Runs the main-looper tasks that fall due within the span, including ones posted with a
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs each service intent that the app has started, as the host would; returns the actions. */
    static String runStartedServices() {
        StringBuilder actions = new StringBuilder();
        // Each call removes the intent from the queue, and the loop runs until it is empty, so
        // services started during a command are also run.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            // An action such as "com.telteza.musicplayer.action.X" is recorded as "X".
            actions.append(intent.getAction().replace("com.telteza.musicplayer.action.", "")).append(' ');
            // Every intent gets a new PlaybackService instance, created and then given flags 0 and
            // start id 1.
            Robolectric.buildService(PlaybackService.class, intent).create().startCommand(0, 1);
        }
        // Trimming drops the trailing space, and gives an empty string if nothing was started.
        return actions.toString().trim();
    }

    /** Saves a list as the library tabs do: as the store and as the player's list at a position. */
    static void saveList(String list, int position) {
        // apply() updates the in-memory preferences at once, so the app's later reads see the
        // list.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("_track_data_store", list)
                .putString("_player_selected_song_list", list).putInt("_player_selected_song_position", position).apply();
    }
}
