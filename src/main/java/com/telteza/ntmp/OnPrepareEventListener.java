/*
 * Callback that PlaybackService calls, passing false, once a track starts.
 */
package com.telteza.ntmp;

/**
 * Told when the player has prepared a track.
 */
public interface OnPrepareEventListener {
    void isPrepared(boolean fromRxReceiver);
}
