/*
 * Opens the full player on the list saved under _player_selected_song_list, one pager page per
 * track, scrolled to the saved position.
 */
package com.telteza.ntmp.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.telteza.ntmp.R;

import org.json.JSONArray;

/**
 * Full player: the saved list as pages, opened at the saved position; the artwork turns while the
 * player plays.
 */
public class MainPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_player);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ViewPager viewPager = findViewById(R.id.viewpager);
        try {
            // If the list is missing or can't be parsed, the catch skips setting an adapter and
            // the pager stays empty.
            CustomPagerAdapter adapter = new CustomPagerAdapter(this,
                    new JSONArray(prefs.getString("_player_selected_song_list", null)));
            // Read once here: the artwork turns only if the shared player was playing when the
            // screen opened, and it does not follow a later pause or play.
            adapter.isAnimated = PlaybackService.mPlayer != null && PlaybackService.mPlayer.isPlaying();
            viewPager.setAdapter(adapter);
            // With tracks a, b, c saved at position 1, the pager opens on b.
            viewPager.setCurrentItem(prefs.getInt("_player_selected_song_position", 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
