/*
 * Runs the home screen and serves as the view that MainPresenter draws on. onCreate finds the
 * card's views, creates the presenter and a WeatherManager, and records itself in the static
 * mLauncher. Resume, pause and destroy are passed on to the presenter. The presenter then calls
 * updateMusicProgress and updateMusicInfo to refresh the card. mCoverPath remembers the last cover
 * loaded, so a repeated update for the same song skips reading the file again.
 */
package com.android.launcher52;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdetra.media.IMainView;
import com.valdetra.media.MainPresenter;
import com.valdetra.media.MediaUtils;
import com.valdetra.media.entities.MediaSource;
import com.valdetra.weather.WeatherManager;

/**
 * The home screen: a media card that follows the media app's player, and the weather line.
 */
public class Launcher extends Activity implements IMainView {
    /**
     * The running launcher; receivers show their dialogs through it.
     */
    public static Launcher mLauncher;

    private MainPresenter mMainPresenter;
    private TextView mTitleView;
    private TextView mStateView;
    private ImageView mCoverView;
    private ProgressBar mProgressBar;
    // The song whose cover is shown; play and pause don't read the file again.
    private String mCoverPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new launcher overwrites this field, so it holds the most recently created instance,
        // not necessarily the resumed one.
        mLauncher = this;
        setContentView(R.layout.launcher);
        mTitleView = findViewById(R.id.music_title);
        mStateView = findViewById(R.id.music_state);
        mCoverView = findViewById(R.id.music_cover);
        mProgressBar = findViewById(R.id.music_progress);
        // The views have to be found first, because the presenter reports through
        // updateMusicProgress and updateMusicInfo, and both of those write to them.
        mMainPresenter = new MainPresenter(this);
        // The manager is not stored here; its constructor puts itself in WeatherManager.instance
        // and at once shows any description that arrived earlier.
        new WeatherManager(findViewById(R.id.weather));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMainPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMainPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMainPresenter.onDestroy();
    }

    @Override
    public void updateMusicProgress(int progress, int duration) {
        // The max is set before the progress because ProgressBar clamps progress to the current
        // max. For example, an old max of 187000 would cut a new progress of 200000 down to
        // 187000.
        mProgressBar.setMax(duration);
        mProgressBar.setProgress(progress);
    }

    @Override
    public void updateMusicInfo(boolean isPlaying, MediaSource song) {
        mTitleView.setText(song.getTitle());
        mStateView.setText(isPlaying ? R.string.playing : R.string.paused);
        // Title and state are refreshed on every call, but the cover only when the path changes.
        // TextUtils.equals treats two nulls as equal, so a first song with a null path leaves the
        // cover untouched.
        if (TextUtils.equals(song.getPath(), mCoverPath))
            return;
        mCoverPath = song.getPath();
        Bitmap cover = MediaUtils.createAlbumCover(mCoverPath);
        // createAlbumCover returns null when the file has no embedded frame, and the placeholder
        // is shown in that case.
        if (cover != null)
            mCoverView.setImageBitmap(cover);
        else
            mCoverView.setImageResource(R.drawable.album_placeholder);
    }
}
