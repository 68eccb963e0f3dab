/*
 * Connects a main view to the music playback service through MediaPresenterJava. While resumed, it
 * listens for play state and progress and forwards both to the view. It turns periodic progress
 * polling on or off to follow the play state.
 */
package com.valdetra.media;

import android.app.Activity;
import android.util.Log;

import com.valdetra.media.entities.MediaSource;

public class MainPresenter implements MediaPresenterJava.OnPlayStateChangedListener, MediaPresenterJava.OnPlayProgressChangedListener {
    public final String MUSIC_ACTION = "com.valdetra.media.music.MusicService";
    public final String ONLINE_ACTION = "com.valdetra.media.online.OnlineRadioService";

    private MediaPresenterJava mediaPresenter;
    private IMainView mIMainView;

    public MainPresenter(IMainView mainView) {
        mIMainView = mainView;
        // mainView must also be an Activity, or this cast throws ClassCastException; creating the
        // presenter starts binding to the music service at once.
        mediaPresenter = new MediaPresenterJava((Activity) mainView, MUSIC_ACTION);
    }

    public void onResume() {
        // Registering replays cached values immediately, so the view is refreshed on every resume.
        mediaPresenter.registerOnPlayProgressChangedListener(this);
        mediaPresenter.registerOnPlayStateChangedListener(this);
    }

    public void onPause() {
        mediaPresenter.unregisterOnPlayProgressChangedListener(this);
        mediaPresenter.unregisterOnPlayStateChangedListener(this);
    }

    public void onDestroy() {
        mediaPresenter.unbind();
    }

    @Override
    public void onChanged(int progress, int duration) {
        mIMainView.updateMusicProgress(progress, duration);
    }

    @Override
    public void onChanged(boolean isPlaying, MediaSource song) {
        Log.d("LZP", "isPlaying:" + isPlaying + ",MediaSource:" + song);
        // Events without a song are only logged; with one, progress polling is enabled exactly
        // while playing.
        if (song != null) {
            Log.d("LZP", "isPlaying" + isPlaying + ",path:" + song.getPath() + ",MediaSource" + song);
            mediaPresenter.enablePlayProgress(isPlaying);
            mIMainView.updateMusicInfo(isPlaying, song);
        }
    }

}
