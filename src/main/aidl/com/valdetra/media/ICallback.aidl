package com.valdetra.media;

import com.valdetra.media.entities.MediaSource;

// The player's reports of its song, play state and play mode.
interface ICallback {
    void onSongChanged(in MediaSource source);
    void onPlayStatusChanged(boolean isPlaying);
    void onPlayModeChanged(int playMode);
}
