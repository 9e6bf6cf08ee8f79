/*
 * Queries MediaStore once per fragment for music tracks in the subclass's sort order, and turns
 * each track into a JSON object holding its name, album, artwork URI and audio URI. Without a
 * group column every track is its own row. With one, tracks are bucketed by that column's value,
 * and each distinct value becomes a row in first-seen order. A tap writes the chosen tracks and a
 * start index into the default shared preferences, then starts PlaybackService with SKIP, which
 * reads those same keys to play.
 */
package com.telteza.ntmp.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telteza.ntmp.ui.PlaybackService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A library tab: the device's music from MediaStore, a row for each track, or for each group of
 * tracks when a group column is given. Tapping a row makes its tracks the saved list and plays it.
 */
public abstract class LibraryFragment extends ListFragment {
    /**
     * groupColumn has to be in the projection below, or getColumnIndexOrThrow throws and the catch
     * ends the read.
     */
    private final String groupColumn, sortOrder;
    private final JSONArray tracks = new JSONArray();
    /**
     * Insertion order is kept, but taps reach a group through rows, not through this map's order.
     */
    private final LinkedHashMap<String, JSONArray> groups = new LinkedHashMap<>();
    /**
     * What the adapter shows; without grouping, rows and tracks share indexes, so a tapped
     * position is also a track index.
     */
    private final List<String> rows = new ArrayList<>();

    /**
     * @param groupColumn the Audio.Media column whose values are the rows, or null for a row a track
     * @param sortOrder   the order of the tracks, and so of the rows
     */
    protected LibraryFragment(String groupColumn, String sortOrder) {
        this.groupColumn = groupColumn;
        this.sortOrder = sortOrder;
    }

    /**
     * Reads the tracks once for this fragment; the list view, made anew each time the tab comes
     * back into view, takes the adapter set here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.GENRE};
        // Only rows with IS_MUSIC set count, so entries flagged 0 never appear; sortOrder also
        // fixes play order inside a group, e.g. album then track number puts track 1 before track
        // 2.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, sortOrder);
        try {
            while (cursor != null && cursor.moveToNext()) {
                JSONObject track = new JSONObject();
                track.put("_track_name", cursor.getString(1));
                track.put("_track_album", cursor.getString(2));
                // Artwork is keyed by album ID, so album ID 20 gives .../albumart/20 and all
                // tracks of that album share it.
                track.put("_uri", "content://media/external/audio/albumart/" + cursor.getLong(3));
                track.put("_track_uri", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + cursor.getLong(0));
                tracks.put(track);
                if (groupColumn == null) {
                    rows.add(cursor.getString(1));
                } else {
                    String group = cursor.getString(cursor.getColumnIndexOrThrow(groupColumn));
                    if (!groups.containsKey(group)) {
                        groups.put(group, new JSONArray());
                        rows.add(group);
                    }
                    groups.get(group).put(track);
                }
            }
        } catch (Exception e) {
            // A failure ends the read; the tracks and rows gathered before it stay listed.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Saves the row's tracks as the list at the tapped track (or the group's first), then sends SKIP
     * as HomeActivity's next button does.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        String list = (groupColumn == null ? tracks : groups.get(rows.get(position))).toString();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                .putString("_track_data_store", list)
                .putString("_player_selected_song_list", list)
                .putInt("_player_selected_song_position", groupColumn == null ? position : 0)
                .apply();
        // SKIP makes the service load the saved position at once instead of resuming whatever was
        // loaded.
        Intent intent = new Intent(getActivity(), PlaybackService.class);
        intent.setAction("com.telteza.musicplayer.action.SKIP");
        getActivity().startService(intent);
    }
}
