/*
 * PlaybackService hands each track it starts here, with true and its list index.
 */
package com.telteza.ntmp;

import org.json.JSONObject;

/**
 * Receives the track that the player has started (or stopped), with its position in the list.
 */
public interface OnResultReceiver {
    void onResult(JSONObject data, boolean mSongState, int mTrackPosition);
}
