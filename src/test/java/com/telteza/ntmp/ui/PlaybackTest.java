/*
 * Robolectric tests of playback across the home screen's mini-player strip, PlaybackService and
 * the full player. Each test saves a list to preferences and taps buttons that queue service
 * intents. TestApp.runStartedServices then handles them and returns the action names it ran, after
 * which the shadow player's data source shows which track plays. Before each test the static
 * player is cleared, and every audio URI a list can use is registered with media info.
 */
package com.telteza.ntmp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telteza.ntmp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @Before
    public void serveAudio() {
        PlaybackService.mPlayer = null;
        for (int id = 1; id <= 5; id++) {
            // Each source gets 60000 ms of duration and no preparation delay; ids 1 to 5 cover
            // every track the lists use.
            ShadowMediaPlayer.addMediaInfo(source(id), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    static String audio(int id) {
        return "content://media/external/audio/media/" + id;
    }

    /**
     * Keeps growing across tests, so no two tests share an artwork URI.
     */
    static int artwork;

    /**
     * Tracks named a, b, c..., from the given audio ids on, with the album "album a" and so on;
     * each artwork is new, so that no load is joined to one that an earlier test left in Picasso.
     */
    static String list(int firstId, int count) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < count; i++) {
            // firstId 3 with i 0 gives 'a' + 2, which is c, so list(3, 3) names c, d, e with audio
            // ids 3, 4, 5.
            String name = String.valueOf((char) ('a' + firstId - 1 + i));
            list.put(new JSONObject().put("_track_name", name).put("_track_album", "album " + name)
                    .put("_uri", "content://media/external/audio/albumart/" + ++artwork)
                    .put("_track_uri", audio(firstId + i)));
        }
        return list.toString();
    }

    static String strip(HomeActivity activity) {
        return ((TextView) activity.findViewById(R.id.textTrackName_below_player)).getText() + " / "
                + ((TextView) activity.findViewById(R.id.textTrackTitle_below_player)).getText();
    }

    static DataSource source(int id) {
        // Built from the same context and URI that the service passes, so it equals the source the
        // shadow player recorded.
        return DataSource.toDataSource(TestApp.app(), Uri.parse(audio(id)));
    }

    static DataSource playing() {
        // Fails unless the player is actually playing, then returns its source.
        assertTrue(PlaybackService.mPlayer.isPlaying());
        return shadowOf(PlaybackService.mPlayer).getDataSource();
    }

    static int position() {
        // Returns -1 if no position is saved.
        return PreferenceManager.getDefaultSharedPreferences(TestApp.app()).getInt("_player_selected_song_position", -1);
    }

    @Test
    public void stripIsRestoredAtStartWithTheLogoWhenTheArtworkFails() throws Exception {
        // Saved before launch, so the strip restores track b at position 1.
        TestApp.saveList(list(1, 3), 1);
        HomeActivity activity = TestApp.launch();
        assertEquals("b / album b", strip(activity));
        ImageView picture = activity.findViewById(R.id.picture_below_player);
        // Polls up to 500 rounds of a 10 ms sleep plus idling until the artwork load sets a
        // drawable; the test's artwork URI fails to load, so the logo has to appear.
        for (int i = 0; i < 500 && picture.getDrawable() == null; i++) {
            Thread.sleep(10);
            TestApp.idle(50);
        }
        assertNotNull(picture.getDrawable());
    }

    @Test
    public void nextPlaysTheNextTrackOfThePlayingListAndStaysAtTheLast() throws Exception {
        TestApp.saveList(list(1, 2), 0);
        HomeActivity activity = TestApp.launch();
        // played from a list other than the track store
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("_player_selected_song_list", list(3, 3)).apply();
        View next = activity.findViewById(R.id.ib_next_below_player);
        // Next moves along the replaced list: from position 0 it goes to 1, which is d with audio
        // 4.
        next.performClick();
        assertEquals("d / album d", strip(activity));
        assertEquals("SKIP PLAY", TestApp.runStartedServices());
        assertEquals(source(4), playing());
        next.performClick();
        TestApp.runStartedServices();
        assertEquals(source(5), playing());
        // At the last index, 2, next does not advance; e stays on the strip and audio 5 keeps
        // playing.
        next.performClick();
        assertEquals(2, position());
        assertEquals("e / album e", strip(activity));
        TestApp.runStartedServices();
        assertEquals(source(5), playing());
    }

    @Test
    public void previousPlaysTheTrackBeforeAndStaysAtTheFirst() throws Exception {
        HomeActivity activity = TestApp.launch();
        TestApp.saveList(list(1, 3), 1); // a list chosen after start
        View previous = activity.findViewById(R.id.ib_previous_below_player);
        // Position 1 minus one is 0, so a (audio 1) plays.
        previous.performClick();
        assertEquals("a / album a", strip(activity));
        TestApp.runStartedServices();
        assertEquals(source(1), playing());
        // At index 0, previous stays put and sends only SKIP, which reloads a.
        previous.performClick();
        assertEquals(0, position());
        assertEquals("SKIP", TestApp.runStartedServices());
        assertEquals(source(1), playing());
    }

    @Test
    public void toggleLoadsPausesAndPlaysAgain() throws Exception {
        TestApp.saveList(list(1, 2), 1);
        HomeActivity activity = TestApp.launch();
        View toggle = activity.findViewById(R.id.ib_play_below_player);
        // The first PLAY finds no player, so the service loads saved position 1, which is b with
        // audio 2.
        toggle.performClick();
        assertEquals("PLAY", TestApp.runStartedServices());
        assertEquals(source(2), playing());
        toggle.performClick();
        assertEquals("PAUSE", TestApp.runStartedServices());
        assertFalse(PlaybackService.mPlayer.isPlaying());
        // PLAY with a player already loaded resumes the paused b instead of reloading it.
        toggle.performClick();
        TestApp.runStartedServices();
        assertEquals(source(2), playing());
        // a home screen started while the player plays shows the strip
        assertEquals(View.VISIBLE, TestApp.launch().findViewById(R.id.lrBelowPlayer).getVisibility());
    }

    @Test
    public void aTrackStartedByTheServiceShowsOnTheStripAndIsSaved() throws Exception {
        HomeActivity activity = TestApp.launch();
        View belowPlayer = activity.findViewById(R.id.lrBelowPlayer);
        assertEquals(View.GONE, belowPlayer.getVisibility());
        TestApp.saveList(list(1, 2), 1);
        Intent skip = new Intent(activity, PlaybackService.class).setAction("com.telteza.musicplayer.action.SKIP");
        // Starting the service directly shows that the strip reacts to the callbacks, not to the
        // button.
        Robolectric.buildService(PlaybackService.class, skip).create().startCommand(0, 1);
        assertEquals(View.VISIBLE, belowPlayer.getVisibility());
        assertEquals("b / album b", strip(activity));
        // The started track's JSON is kept under _temp_selected_song_list.
        String saved = PreferenceManager.getDefaultSharedPreferences(activity).getString("_temp_selected_song_list", null);
        assertEquals("b", new JSONObject(saved).getString("_track_name"));
        // a home screen that is gone takes no more results
        Robolectric.buildActivity(HomeActivity.class).setup().destroy();
        assertEquals(null, HomeActivity.mOnResultReceiver);
        assertEquals(null, HomeActivity.mOnPrepareListener);
    }

    @Test
    public void nothingSavedPlaysNothing() {
        // With no saved list, the service fails before it creates a player.
        TestApp.launch().findViewById(R.id.ib_play_below_player).performClick();
        TestApp.runStartedServices();
        assertEquals(null, PlaybackService.mPlayer);
    }

    @Test
    public void tappingTheStripOpensTheFullPlayerAtTheSavedTrackTurningWhilePlaying() throws Exception {
        TestApp.saveList(list(1, 3), 1);
        HomeActivity activity = TestApp.launch();
        activity.findViewById(R.id.ib_play_below_player).performClick();
        TestApp.runStartedServices();
        activity.findViewById(R.id.lrBelowPlayer).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Built from the intent that the strip tap started.
        MainPlayerActivity player = Robolectric.buildActivity(MainPlayerActivity.class, started).setup().get();
        ViewPager pager = player.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        LinearLayout page = null;
        // Pager children are not in page order, so the page is found by its track name, b.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((TextView) pager.getChildAt(i).findViewById(R.id.textView)).getText().equals("b")) {
                page = (LinearLayout) pager.getChildAt(i);
            }
        }
        // The page's artwork has an animation because the player was playing when the screen
        // opened.
        assertNotNull(page.findViewById(R.id.imageView).getAnimation());
    }
}
