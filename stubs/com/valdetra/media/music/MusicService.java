/*
 * Stand-in for the media player app's player service (package com.valdetra.media, another program
 * that can't be had here). It plays nothing aloud: it keeps the songs given to playWithPath, their
 * play state, mode and position by the clock, and reports changes to its callbacks.
 */
package com.valdetra.media.music;

import android.app.Service;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;

import com.valdetra.media.ICallback;
import com.valdetra.media.IOnlineCallback;
import com.valdetra.media.IPlayer;
import com.valdetra.media.PlayMode;
import com.valdetra.media.entities.MediaSource;
import com.valdetra.media.entities.RadioSource;

import org.apache.commons.io.FilenameUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicService extends Service {
    private static final int IDLE = 0;
    private static final int LOADING = 1;

    private final List<MediaSource> mSongs = new ArrayList<>();
    private final RemoteCallbackList<ICallback> mCallbacks = new RemoteCallbackList<>();
    private final RemoteCallbackList<IOnlineCallback> mOnlineCallbacks = new RemoteCallbackList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Random mRandom = new Random();
    private int mIndex = -1;
    private PlayMode mPlayMode = PlayMode.LIST;
    private boolean mPlaying;
    // The position at mStartedAt; while playing it grows with the clock.
    private int mPosition;
    private long mStartedAt;

    private interface Report<T> {
        void to(T callback) throws RemoteException;
    }

    private static <T extends android.os.IInterface> void report(RemoteCallbackList<T> callbacks, Report<T> report) {
        for (int i = callbacks.beginBroadcast() - 1; i >= 0; i--) {
            try {
                report.to(callbacks.getBroadcastItem(i));
            } catch (RemoteException e) {
                // the caller is gone; RemoteCallbackList drops it
            }
        }
        callbacks.finishBroadcast();
    }

    private int progress() {
        if (!mPlaying)
            return mPosition;
        int progress = mPosition + (int) (SystemClock.elapsedRealtime() - mStartedAt);
        int duration = mSongs.get(mIndex).getDuration();
        return duration > 0 ? Math.min(progress, duration) : progress;
    }

    private void setPlaying(boolean playing) {
        mPosition = progress();
        mStartedAt = SystemClock.elapsedRealtime();
        if (mPlaying != playing) {
            mPlaying = playing;
            report(mCallbacks, c -> c.onPlayStatusChanged(playing));
        }
    }

    private void start(int index) {
        mIndex = index;
        mPosition = 0;
        mStartedAt = SystemClock.elapsedRealtime();
        MediaSource song = mSongs.get(index);
        report(mCallbacks, c -> c.onSongChanged(song));
        if (song instanceof RadioSource) {
            // An online source loads for a second and is idle again once it plays.
            setPlaying(false);
            report(mOnlineCallbacks, c -> c.onlineChanged((RadioSource) song, LOADING));
            mHandler.postDelayed(() -> {
                if (mSongs.get(mIndex) != song)
                    return;
                setPlaying(true);
                report(mOnlineCallbacks, c -> c.onlineChanged((RadioSource) song, IDLE));
            }, 1000);
        } else {
            setPlaying(true);
        }
    }

    private void move(int step) {
        int count = mSongs.size();
        if (count == 0)
            return;
        if (mPlayMode == PlayMode.SHUFFLE)
            start(mRandom.nextInt(count));
        else if (mPlayMode == PlayMode.SINGLE)
            start(mIndex);
        else
            start((mIndex + step + count) % count);
    }

    private static MediaSource readSong(String path) {
        MediaSource song = path.startsWith("http") ? new RadioSource() : new MediaSource();
        song.setPath(path);
        song.setTitle(FilenameUtils.getBaseName(path));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (title != null)
                song.setTitle(title);
            if (duration != null)
                song.setDuration(Integer.parseInt(duration));
            retriever.release();
        } catch (Exception e) {
            // no metadata: the file name stands for the title
        }
        return song;
    }

    private final IPlayer.Stub mBinder = new IPlayer.Stub() {
        @Override
        public void play() {
            if (mIndex >= 0)
                setPlaying(true);
        }

        @Override
        public void pause() {
            setPlaying(false);
        }

        @Override
        public void playNext() {
            move(1);
        }

        @Override
        public void playLast() {
            move(-1);
        }

        @Override
        public void seekTo(int progress) {
            mPosition = progress;
            mStartedAt = SystemClock.elapsedRealtime();
        }

        @Override
        public void playWithPath(String path) {
            for (int i = 0; i < mSongs.size(); i++) {
                if (mSongs.get(i).getPath().equals(path)) {
                    start(i);
                    return;
                }
            }
            mSongs.add(readSong(path));
            start(mSongs.size() - 1);
        }

        @Override
        public void setPlayMode(int playMode) {
            mPlayMode = PlayMode.modeOfValue(playMode);
            report(mCallbacks, c -> c.onPlayModeChanged(mPlayMode.getValue()));
        }

        @Override
        public int getPlayMode() {
            return mPlayMode.getValue();
        }

        @Override
        public int getProgress() {
            return mIndex >= 0 ? progress() : 0;
        }

        @Override
        public boolean isPlaying() {
            return mPlaying;
        }

        @Override
        public MediaSource getPlayingSong() {
            return mIndex >= 0 ? mSongs.get(mIndex) : null;
        }

        @Override
        public void registerCallback(ICallback callback) {
            mCallbacks.register(callback);
        }

        @Override
        public void unregisterCallback(ICallback callback) {
            mCallbacks.unregister(callback);
        }

        @Override
        public void registerOnlineCallback(IOnlineCallback callback) {
            mOnlineCallbacks.register(callback);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
