/*
 * Song tab: one row per track, ordered by title; a tap plays the whole list from that row.
 */
package com.telteza.ntmp.fragment.songs;

import android.provider.MediaStore;

import com.telteza.ntmp.fragment.LibraryFragment;

/**
 * The tracks on the device by title; tapping one plays the list from it.
 */
public class SongsFragment extends LibraryFragment {
    public SongsFragment() {
        super(null, MediaStore.Audio.Media.TITLE);
    }
}
