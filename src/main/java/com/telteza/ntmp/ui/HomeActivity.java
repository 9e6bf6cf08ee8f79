/*
 * Main screen. It holds five tab fragments in a ViewPager, a navigation drawer, a banner and an
 * interstitial ad, and a bar below the player that shows the current track. The bar reads the
 * playing list (JSON array text under "_player_selected_song_list") and its index
 * ("_player_selected_song_position") from the default SharedPreferences. The next and previous
 * buttons change only that index, refresh the bar and send SKIP to PlaybackService. The play
 * toggle sends PLAY or PAUSE. Other code reaches the newest instance through the static fields and
 * calls onResult with the playing track, which updates the bar directly and saves temp preference
 * keys.
 */
package com.telteza.ntmp.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.telteza.admobmodule.Banner;
import com.telteza.ntmp.OnPrepareEventListener;
import com.telteza.ntmp.OnResultReceiver;
import com.telteza.ntmp.R;
import com.telteza.ntmp.fragment.album.AlbumFragment;
import com.telteza.ntmp.fragment.artist.ArtistFragment;
import com.telteza.ntmp.fragment.genre.GenreFragment;
import com.telteza.ntmp.fragment.songs.SongsFragment;
import com.telteza.ntmp.fragment.track.TrackFragment;
import com.telteza.ntmp.newimpl.PrefUtils;
import com.telteza.ntmp.util.LogUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xdty.preference.colorpicker.ColorPickerDialog;

/**
 * Serves as its own drawer item listener and as the result and prepare listener that is published
 * through the static fields below.
 */
public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, OnResultReceiver, OnPrepareEventListener {
    /**
     * These are assigned to the newest instance in onCreate; onDestroy clears them while they still
     * point to this instance.
     */
    public static OnResultReceiver mOnResultReceiver;
    public static OnPrepareEventListener mOnPrepareListener;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    RelativeLayout rl_playerview;
    private TextView textTrackTitle_below_player, textTrackName_below_player;
    private ImageView picture_below_player;
    SharedPreferences prefs;
    final int REQUEST_LOCATION = 123456;
    /**
     * JSON text of the playing list. onCreate and the next and previous handlers reload it from
     * preferences.
     */
    String SelectedJsonArr = null;
    TextView textView;
    DrawerLayout drawer;
    NavigationView navigationView;
    CoordinatorLayout bg_home;
    ColorPickerDialog dialog;
    int mSelectedColor;
    Context context;
    RelativeLayout rlBannerAd;
    ImageButton ib_next_below_player, ib_previous_below_player, ibMenuOpen;
    private ToggleButton ib_play_below_player;
    LinearLayout lrBelowPlayer;
    /**
     * Created and loaded in initFbInterestial, shown when tab 3 is selected, destroyed in
     * onDestroy.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Must be found before initAdmob, which places the banner into this layout.
        rlBannerAd = findViewById(R.id.rlBannerAd);
        // Loading starts here. The tab listener shows the ad only once isAdLoaded reports true.
        initFbInterestial();
        initAdmob();

        ib_next_below_player = findViewById(R.id.ib_next_below_player);
        ib_play_below_player = findViewById(R.id.ib_play_below_player);
        ib_previous_below_player = findViewById(R.id.ib_previous_below_player);
        textTrackName_below_player = findViewById(R.id.textTrackName_below_player);
        textTrackTitle_below_player = findViewById(R.id.textTrackTitle_below_player);
        picture_below_player = findViewById(R.id.picture_below_player);
        lrBelowPlayer = findViewById(R.id.lrBelowPlayer);
        ibMenuOpen = findViewById(R.id.ibMenuOpen);


        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // The drawer layout keeps the navigation view hidden while it is closed; ibMenuOpen opens
        // the drawer from the left.
        navigationView.setNavigationItemSelectedListener(this);
        bg_home = findViewById(R.id.bg_home);
        rl_playerview = findViewById(R.id.rl_playerview);
        // Needs bg_home, found just above. It reads the saved color under "_color_theam" and falls
        // back to the first entry of default_rainbow.
        setBgColor();

        // If the layout has no toolbar, findViewById returns null and the resulting exception is
        // only logged.
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both this and setBgColor fetch the app's default preferences file, so prefs refers to
        // the same data either way.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        viewPager = findViewById(R.id.viewpager);
        // Must run before tabLayout.setupWithViewPager, which takes the tab titles from this
        // adapter.
        setupViewPager(viewPager);


        try {
            // Restores the bar. A saved playing list wins. Otherwise the stored track data is
            // copied in as the playing list, and the saved index (default 0) is kept. With neither
            // key, the bar stays empty.
            SelectedJsonArr = prefs.getString("_track_data_store", null);
            String saveDataList = prefs.getString("_player_selected_song_list", null);
            if (saveDataList != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("_player_selected_song_list", saveDataList);
                editor.apply();
                // setAllDataToBelowPlayer reads from prefs rather than from these locals. apply()
                // updates the in-memory values at once, so it sees the write.
                setAllDataToBelowPlayer();

            } else if (SelectedJsonArr != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("_player_selected_song_list", SelectedJsonArr);
                editor.apply();
                setAllDataToBelowPlayer();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only prints the selected page index. No other state depends on it.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("===== position " + position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ib_next_below_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The position stops at the last track of the playing list. On the last
                    // track, SKIP is still sent with that position.
                    int position = prefs.getInt("_player_selected_song_position", 0);
                    // Example: with a three-track list the bound is 2, so index 1 becomes 2 and
                    // index 2 stays 2. A missing list parses as "[]", giving a bound of -1, so the
                    // index never rises.
                    if (position < new JSONArray(prefs.getString("_player_selected_song_list", "[]")).length() - 1) {
                        position = position + 1;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    // The playing list is written back as it is, so next and previous step
                    // through it; only the position changes.
                    SelectedJsonArr = prefs.getString("_player_selected_song_list", null);
                    editor.putString("_player_selected_song_list", SelectedJsonArr);
                    editor.putInt("_player_selected_song_position", position);
                    editor.apply();
                    // The bar is refreshed from the new index before the SKIP intent is sent.
                    setAllDataToBelowPlayer();

                    Intent intent = new Intent(HomeActivity.this, PlaybackService.class);
                    intent.setAction("com.telteza.musicplayer.action.SKIP");
                    startService(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Index 3 is the fourth fragment added in setupViewPager, "track". Nothing in this class
        // loads a new ad after one is shown, so later selections show nothing until the activity
        // is created again.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 3) {
                    try {
                        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                            interstitialAd.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // CompoundButton fires this listener on programmatic setChecked calls that change the
        // state too. So setAllDataToBelowPlayer and onResult also send PLAY or PAUSE when they
        // flip the toggle.
        ib_play_below_player.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == true) {
                    Intent intent = new Intent(HomeActivity.this, PlaybackService.class);
                    intent.setAction("com.telteza.musicplayer.action.PLAY");
                    startService(intent);
                } else {
                    Intent intent = new Intent(HomeActivity.this, PlaybackService.class);
                    intent.setAction("com.telteza.musicplayer.action.PAUSE");
                    startService(intent);
                }
            }
        });


        ib_previous_below_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int position = prefs.getInt("_player_selected_song_position", 0);

                    // Index 0 stays 0, and SKIP is still sent with it.
                    if (position > 0) {
                        position = position - 1;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    SelectedJsonArr = prefs.getString("_player_selected_song_list", null);
                    editor.putString("_player_selected_song_list", SelectedJsonArr);
                    editor.putInt("_player_selected_song_position", position);
                    // commit() writes synchronously and apply() in the next handler does not. Both
                    // leave the new index visible to setAllDataToBelowPlayer below.
                    editor.commit();
                    setAllDataToBelowPlayer();

                    Intent intent = new Intent(HomeActivity.this, PlaybackService.class);
                    intent.setAction("com.telteza.musicplayer.action.SKIP");
                    startService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        try {
            // Registered after all listeners are set. A later instance's onCreate overwrites this,
            // and onDestroy clears it only while it still points here.
            mOnResultReceiver = this;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mOnPrepareListener = this;
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Tapping anywhere on the bar, outside its buttons, opens the full player screen.
        lrBelowPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, MainPlayerActivity.class));

            }
        });

        ibMenuOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.LEFT);

            }
        });
        // The bar is shown only if the service's player exists and is playing. Otherwise it is
        // hidden, even when the restore step above filled it in.
        if (PlaybackService.mPlayer != null && PlaybackService.mPlayer.isPlaying()) {
            lrBelowPlayer.setVisibility(View.VISIBLE);
        } else {
            lrBelowPlayer.setVisibility(View.GONE);
        }


    }

    /**
     * The order of addFrag fixes tab indexes: album 0, artist 1, genre 2, track 3, song 4. The
     * interstitial check in the tab listener relies on index 3.
     */
    private void setupViewPager(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new AlbumFragment(), "album");
        adapter.addFrag(new ArtistFragment(), "artist");
        adapter.addFrag(new GenreFragment(), "genre");


        adapter.addFrag(new TrackFragment(), "track");
        adapter.addFrag(new SongsFragment(), "song");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        try {
            // Back first closes an open drawer and only then falls through to the default, which
            // finishes the activity.
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_home_drawer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is reported as handled but does nothing.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_ShearApp) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Music player link ");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Music player download from this link " + "https://play.google.com/store/apps/details?id=" + "com.example.musicplayer");
            startActivity(Intent.createChooser(sharingIntent, "" + getString(R.string.app_name)));
        } else if (id == R.id.nav_RateUs) {
            // The market: scheme is tried first. If no app handles it, ActivityNotFoundException
            // leads to the web page instead.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.musicplayer")));
            } catch (android.content.ActivityNotFoundException ignored) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.musicplayer")));
            }
        } else if (id == R.id.nav_About_us) {

            startActivity(new Intent(HomeActivity.this, AboutUsActivity.class));

        } else if (id == R.id.nav_our_apps) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=Example%20Developer")));
            } catch (android.content.ActivityNotFoundException ignored) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=Example%20Developer")));
            }
        } else if (id == R.id.nav_facebook) {
            // With no app to open the page, only a short toast is shown.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=https://play.google.com/store/apps/details?id=" + "com.example.musicplayer")));
            } catch (android.content.ActivityNotFoundException e) {
                Toast.makeText(this, "Not Found", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else if (id == R.id.nav_Exit) {
            // Brings up the home screen, then finishes this activity. The playback service is not
            // stopped here.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            HomeActivity.this.finish();
        }

        // Runs for every item, including exit, and returning true marks the selection as handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void setBgColor() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int[] color = getResources().getIntArray(R.array.default_rainbow);
        bg_home.setBackgroundColor(prefs.getInt("_color_theam", color[0]));


    }

    /**
     * Fills the bar from the stored list and index. Each field has its own try, so an out-of-range
     * index or missing key blanks nothing and just logs. A missing or unparsable list throws at
     * parse time, and the whole text and image update is skipped.
     */
    void setAllDataToBelowPlayer() {
        String saveDataList = prefs.getString("_player_selected_song_list", null);
        int position = prefs.getInt("_player_selected_song_position", 0);
        try {
            // If the service has no player yet, this throws and is logged, and the toggle keeps
            // its state.
            if (PlaybackService.mPlayer.isPlaying()) {
                ib_play_below_player.setChecked(true);
            } else {
                ib_play_below_player.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONArray data = new JSONArray(saveDataList);
            System.out.println("TAG ====Selected dara Item  ======  " + data.toString());
            try {
                textTrackName_below_player.setText(data.getJSONObject(position).getString("_track_name"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                textTrackTitle_below_player.setText(data.getJSONObject(position).getString("_track_album"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // No placeholder is set, so the previous picture stays until the load ends. On
                // failure the callback loads ic_logo into the same view.
                Picasso.with(this).load(data.getJSONObject(position).getString("_uri")).into(picture_below_player, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        Picasso.with(HomeActivity.this).load(R.drawable.ic_logo).into(picture_below_player);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onResult(JSONObject data, boolean mSongState, int mTrackPosition) {
        if (mSongState) {
            lrBelowPlayer.setVisibility(View.VISIBLE);
        }

        try {
            PrefUtils.saveStringInSP(this, "_temp_selected_song_list", data.toString());
            PrefUtils.saveBooleanInSP(this, "_temp_isplaying_selected_song_list", mSongState);
            try {
                // A changed state here fires the toggle listener, which sends PLAY or PAUSE to the
                // service.
                ib_play_below_player.setChecked(mSongState);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                textTrackName_below_player.setText(data.getString("_track_name"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                textTrackTitle_below_player.setText(data.getString("_track_album"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Picasso.with(this).load(data.getString("_uri")).into(picture_below_player, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        Picasso.with(HomeActivity.this).load(R.drawable.ic_logo).into(picture_below_player);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Only shows the bar. Hiding happens in onCreate alone.
        if (PlaybackService.mPlayer != null && PlaybackService.mPlayer.isPlaying()) {
            lrBelowPlayer.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Keeps two parallel lists, and addFrag appends to both, so an index gives a fragment and its
     * title. getItem hands back the instance created in setupViewPager rather than making a new
     * one.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    private void initAdmob() {
        // Puts the banner into rlBannerAd, which onCreate finds before calling this.
        Banner.showBannerAd(this, rlBannerAd, 12, false);
    }

    @Override
    protected void onDestroy() {
        // The static receivers let go of this instance, and the interstitial is released.
        if (mOnResultReceiver == this) {
            mOnResultReceiver = null;
        }
        if (mOnPrepareListener == this) {
            mOnPrepareListener = null;
        }
        // interstitialAd is set in onCreate, so it is non-null here.
        interstitialAd.destroy();
        super.onDestroy();
    }

    //facebookinterstitial
    private void initFbInterestial() {

        // Releases an earlier ad if one exists before a new one replaces it.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, "YOUR_FB_PLACEMENT_ID");
        interstitialAd.loadAd();

        // Every callback only logs. None of them reloads or shows an ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                LogUtils.printf("I am in Facebook InterestialAdmob: onInterstitialDisplayed");

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                LogUtils.printf("I am in Facebook InterestialAdmob: onInterstitialDismissed: Valid::   " + ad.isAdInvalidated());
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                LogUtils.printf("I am in Facebook InterestialAdmob: onError: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtils.printf("I am in Facebook InterestialAdmob: onAdLoaded");

            }

            @Override
            public void onAdClicked(Ad ad) {
                LogUtils.printf("I am in Facebook InterestialAdmob: onAdClicked");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LogUtils.printf("I am in Facebook : Valid: After: " + ad.isAdInvalidated());
                LogUtils.printf("I am in Facebook InterestialAdmob: onLoggingImpression");
            }
        });
    }

    /**
     * Empty. It exists so this activity can be published as mOnPrepareListener.
     */
    @Override
    public void isPrepared(boolean fromRxReceiver) {


    }
}
