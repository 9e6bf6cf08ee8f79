/*
 * Genre tab: one row per genre; sorting by genre, album, then track number orders the rows and
 * each genre's play list.
 */
package com.telteza.ntmp.fragment.genre;

import android.provider.MediaStore;

import com.telteza.ntmp.fragment.LibraryFragment;

/**
 * The genres on the device; tapping one plays its tracks.
 */
public class GenreFragment extends LibraryFragment {
    public GenreFragment() {
        super(MediaStore.Audio.Media.GENRE, MediaStore.Audio.Media.GENRE + ", " + MediaStore.Audio.Media.ALBUM + ", " + MediaStore.Audio.Media.TRACK);
    }
}
