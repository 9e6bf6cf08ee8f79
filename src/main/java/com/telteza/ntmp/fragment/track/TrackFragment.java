/*
 * Track tab: one row per track, ordered by album then track number; a tap plays the whole list
 * from that row.
 */
package com.telteza.ntmp.fragment.track;

import android.provider.MediaStore;

import com.telteza.ntmp.fragment.LibraryFragment;

/**
 * The tracks on the device in album and track-number order; tapping one plays the list from it.
 */
public class TrackFragment extends LibraryFragment {
    public TrackFragment() {
        super(null, MediaStore.Audio.Media.ALBUM + ", " + MediaStore.Audio.Media.TRACK);
    }
}
