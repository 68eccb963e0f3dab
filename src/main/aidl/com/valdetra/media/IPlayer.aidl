package com.valdetra.media;

import com.valdetra.media.ICallback;
import com.valdetra.media.IOnlineCallback;
import com.valdetra.media.entities.MediaSource;

// The media app's player service, bound with action com.valdetra.media.music.MusicService.
interface IPlayer {
    void play();
    void pause();
    void playNext();
    void playLast();
    void seekTo(int progress);
    void playWithPath(String path);
    void setPlayMode(int playMode);
    int getPlayMode();
    int getProgress();
    boolean isPlaying();
    MediaSource getPlayingSong();
    void registerCallback(ICallback callback);
    void unregisterCallback(ICallback callback);
    void registerOnlineCallback(IOnlineCallback callback);
}
