/*
 * Album tab: one row per album, with tracks sorted by album and then track number, so each album
 * plays in order.
 */
package com.telteza.ntmp.fragment.album;

import android.provider.MediaStore;

import com.telteza.ntmp.fragment.LibraryFragment;

/**
 * The albums on the device; tapping one plays its tracks.
 */
public class AlbumFragment extends LibraryFragment {
    public AlbumFragment() {
        super(MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM + ", " + MediaStore.Audio.Media.TRACK);
    }
}
