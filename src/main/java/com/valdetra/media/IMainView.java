package com.valdetra.media;

import com.valdetra.media.entities.MediaSource;

/**
 * The screen that shows the media card; MainPresenter feeds it from the player.
 */
public interface IMainView {
    void updateMusicProgress(int progress, int duration);

    void updateMusicInfo(boolean isPlaying, MediaSource song);
}
