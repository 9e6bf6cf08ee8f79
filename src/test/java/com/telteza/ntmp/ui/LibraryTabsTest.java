/*
 * Tests the five library tabs against an in-memory table served under the media authority, so the
 * fragments' MediaStore queries land there. Rows are inserted before launch, because each fragment
 * reads the store only once, when it is created. The helpers switch the pager to a tab, list its
 * rows as text, and tap a row and then read back the saved list, the position and the action that
 * was started.
 */
package com.telteza.ntmp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.telteza.ntmp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryTabsTest {

    /** The device's media store: its audio table, queried as MediaStore is. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * An in-memory SQLite database that lives only as long as this provider.
         */
        SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // Columns carry MediaStore's names so that the fragment's projection, IS_MUSIC
            // selection and sort order resolve; their order matches the eight placeholders in add.
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title, album, album_id INTEGER, artist, genre, track INTEGER, is_music INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The URI is ignored: every query reads the audio table.
            return db.query("audio", projection, selection, args, null, null, sortOrder);
        }

        void add(Object... row) {
            db.execSQL("INSERT INTO audio VALUES (?, ?, ?, ?, ?, ?, ?, ?)", row);
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static MediaStoreProvider mediaStore() {
        // Registered under the authority media, so EXTERNAL_CONTENT_URI queries reach this
        // provider.
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    static ListView tab(HomeActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        // Letting the queued work run attaches the fragment and builds its list view before the
        // view is read.
        TestApp.idle(0);
        return ((ListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index)).getListView();
    }

    static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            rows.append(list.getItemAtPosition(i)).append(' ');
        }
        // Row labels joined by single spaces, e.g. "Amber Blue".
        return rows.toString().trim();
    }

    /** Taps the row; returns the saved list's names and position, and what was sent. */
    static String tap(ListView list, int row) throws Exception {
        // Runs the fragment's onListItemClick for that row.
        list.performItemClick(null, row, 0);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(list.getContext());
        JSONArray saved = new JSONArray(prefs.getString("_player_selected_song_list", null));
        // Both keys must hold the same list.
        assertEquals(saved.toString(), prefs.getString("_track_data_store", null));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < saved.length(); i++) {
            names.append(saved.getJSONObject(i).getString("_track_name")).append(' ');
        }
        // A position of -1 means none was saved; the started service intent is popped so that a
        // later tap reads its own.
        return names + "at " + prefs.getInt("_player_selected_song_position", -1) + " "
                + shadowOf(TestApp.app()).getNextStartedService().getAction();
    }

    @Test
    public void tabsListTheMusicAndATapPlaysItsTracks() throws Exception {
        MediaStoreProvider store = mediaStore();
        // Values in column order: id, title, album, album id, artist, genre, track number,
        // is_music.
        store.add(1, "Zeta", "Blue", 20, "Cat", "Rock", 2, 1);
        store.add(2, "Alpha", "Blue", 20, "Cat", "Rock", 1, 1);
        store.add(3, "Mid", "Amber", 10, "Dog", "Jazz", 1, 1);
        // is_music is 0, so this track is left out of every tab.
        store.add(4, "Ring", "Alarms", 30, "Phone", "Tone", 1, 0);
        HomeActivity activity = TestApp.launch();
        // Sorted by album then track: Mid (Amber) comes first, then Alpha and Zeta (Blue), giving
        // the rows Amber Blue.
        assertEquals("Amber Blue", rows(tab(activity, 0)));
        assertEquals("Cat Dog", rows(tab(activity, 1)));
        assertEquals("Jazz Rock", rows(tab(activity, 2)));
        // Album then track number: Mid, then Alpha (track 1), then Zeta (track 2).
        assertEquals("Mid Alpha Zeta", rows(tab(activity, 3)));
        assertEquals("Alpha Mid Zeta", rows(tab(activity, 4)));

        // Row 1 of the album tab is Blue; its tracks in track order are Alpha and Zeta, saved at
        // 0.
        assertEquals("Alpha Zeta at 0 com.telteza.musicplayer.action.SKIP", tap(tab(activity, 0), 1));
        JSONObject first = new JSONArray(PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("_track_data_store", null)).getJSONObject(0);
        assertEquals("Blue", first.getString("_track_album"));
        // Alpha's album id 20 and _id 2 become its artwork and audio URIs.
        assertEquals("content://media/external/audio/albumart/20", first.getString("_uri"));
        assertEquals("content://media/external/audio/media/2", first.getString("_track_uri"));
        // Row 1 of the song tab is Mid; the whole title-ordered list is saved at index 1.
        assertEquals("Alpha Mid Zeta at 1 com.telteza.musicplayer.action.SKIP", tap(tab(activity, 4), 1));
    }

    @Test
    public void anEmptyStoreGivesEmptyTabs() {
        // The provider is registered with no rows, so every query returns an empty cursor.
        mediaStore();
        HomeActivity activity = TestApp.launch();
        for (int i = 0; i < 5; i++) {
            assertEquals(0, tab(activity, i).getCount());
        }
    }
}
