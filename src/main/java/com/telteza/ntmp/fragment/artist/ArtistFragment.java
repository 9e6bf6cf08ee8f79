/*
 * Artist tab: one row per artist; sorting by artist, album, then track number orders the rows and
 * each artist's play list.
 */
package com.telteza.ntmp.fragment.artist;

import android.provider.MediaStore;

import com.telteza.ntmp.fragment.LibraryFragment;

/**
 * The artists on the device; tapping one plays its tracks.
 */
public class ArtistFragment extends LibraryFragment {
    public ArtistFragment() {
        super(MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST + ", " + MediaStore.Audio.Media.ALBUM + ", " + MediaStore.Audio.Media.TRACK);
    }
}
