/*
 * Runs playback on one static MediaPlayer that the screens share, driven by action strings in
 * start intents. SKIP, or PLAY while nothing is loaded, reads the saved list and position from the
 * default shared preferences, loads that track synchronously and starts it, then notifies
 * HomeActivity's static listeners. A caller chooses a track by writing those preferences first and
 * then sending SKIP.
 */
package com.telteza.ntmp.ui;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plays the saved list. SKIP plays the track at "_player_selected_song_position" of
 * "_player_selected_song_list"; PLAY resumes, or plays that track while nothing is loaded; PAUSE
 * pauses. A started track is pushed to HomeActivity's static receivers.
 */
public class PlaybackService extends Service {
    /**
     * Static so that screens can check isPlaying without binding; stays null until a track loads.
     */
    public static MediaPlayer mPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown action falls through every branch and does nothing.
        String action = intent == null ? null : intent.getAction();
        if ("com.telteza.musicplayer.action.SKIP".equals(action)
                || ("com.telteza.musicplayer.action.PLAY".equals(action) && mPlayer == null)) {
            playSavedTrack();
        } else if ("com.telteza.musicplayer.action.PLAY".equals(action)) {
            // Reached only with a non-null player, since PLAY with a null player took the first
            // branch.
            mPlayer.start();
        } else if ("com.telteza.musicplayer.action.PAUSE".equals(action) && mPlayer != null) {
            mPlayer.pause();
        }
        // The system does not recreate this service after killing it while no start commands are
        // pending.
        return START_NOT_STICKY;
    }

    /**
     * A missing list or a position that holds no track plays nothing.
     */
    private void playSavedTrack() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int position = prefs.getInt("_player_selected_song_position", 0);
        try {
            // getJSONObject throws for a position past the end, and a missing list also fails
            // here, so the catch is reached before any player is made and mPlayer can stay null.
            JSONObject track = new JSONArray(prefs.getString("_player_selected_song_list", null)).getJSONObject(position);
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            // reset brings a reused player back to idle, where setDataSource is allowed again.
            mPlayer.reset();
            mPlayer.setDataSource(this, Uri.parse(track.getString("_track_uri")));
            // prepare blocks the calling thread until the source is ready to play.
            mPlayer.prepare();
            mPlayer.start();
            // Listeners hear of the track only after start, so the player they see is already
            // playing.
            if (HomeActivity.mOnPrepareListener != null) {
                HomeActivity.mOnPrepareListener.isPrepared(false);
            }
            if (HomeActivity.mOnResultReceiver != null) {
                HomeActivity.mOnResultReceiver.onResult(track, true, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
