/*
 * Client for a bound media playback service: binds by action to the media package, mirrors the
 * service's song, play state, play mode and online-radio state, and passes changes to registered
 * listeners on the main thread. Service callbacks arrive on binder threads, are cached in fields
 * and re-posted through mUiHandler; new listeners get the cached value at once. Disconnects,
 * binder death and media package events schedule mBindService, which calls bind every 2 seconds
 * until onServiceConnected sets isBound. Optional play, previous and next views send commands with
 * a shared click debounce; unbind ends the cycle.
 */
package com.valdetra.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.LauncherApps;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.UserHandle;
import android.util.Log;
import android.view.View;

import com.valdetra.media.entities.MediaSource;
import com.valdetra.media.entities.RadioSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Serves as the ICallback stub the service calls into, as the ServiceConnection for the binding,
 * and as the death recipient linked to the service binder.
 */
public class MediaPresenterJava extends ICallback.Stub implements ServiceConnection, IBinder.DeathRecipient {
    private static final String TAG = "MediaPresenterJava";
    private static final String MEDIA_PACKAGE = "com.valdetra.media";
    /**
     * Minimum gap in milliseconds between accepted clicks; raised to 1000 while online radio is
     * LOADING and set back to 300 for any other state.
     */
    private Long clickInterval = 300L;
    /**
     * Shared by all three control views, so a click on one also delays the others.
     */
    private Long lastClickTime = 0L;

    private Context mContext;
    private String mAction;

    /**
     * isBound turns true only after a successful onServiceConnected and stops the rebind loop;
     * needInit decides whether a lost connection is rebound and is cleared only by unbind.
     */
    private boolean isBound = false;
    private boolean needInit = true;
    /**
     * Remote player proxy, null while disconnected, so commands either check it first or swallow
     * the failure.
     */
    private IPlayer mPlayback;
    private int mProgress = 0;
    private RadioSource mOnlineSource;
    private int mOnlineState;
    private static final int IDLE = 0;
    private static final int LOADING = 1;


    private PlayMode mPlayMode = PlayMode.LIST;
    private MediaSource mPlayingSong;
    private boolean mIsPlaying = false;
    private boolean mProgressNotifyEnable = false;

    /**
     * Main-looper handler through which every binder-thread event, rebind retry and progress tick
     * is run.
     */
    private Handler mUiHandler;

    private final List<OnPlayModeChangedListener> mPlayModeChangedListeners;
    private final List<OnPlayStateChangedListener> mPlayStateChangedListeners;
    private final List<OnPlayProgressChangedListener> mPlayProgressChangedListeners;
    private final List<OnConnectionStateChangeListener> mConnectionStateChangeListeners;
    private final List<OnlineCallback> mOnlineStateChangedListeners;

    private View mPlayCtrView, mPrevCtrView, mNextCtrView;
    private LauncherApps mLauncherApps;

    public MediaPresenterJava(Context context, String action, View playCtrView, View prevCtrView, View nextCtrView) {
        mUiHandler = new Handler(Looper.getMainLooper());
        mPlayModeChangedListeners = new ArrayList<>();
        mPlayStateChangedListeners = new ArrayList<>();
        mPlayProgressChangedListeners = new ArrayList<>();
        mConnectionStateChangeListeners = new ArrayList<>();
        mOnlineStateChangedListeners = new ArrayList<>();
        mOnlineState = IDLE;
        mContext = context;
        mAction = action;
        mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        // Package events for the media package trigger a quick rebind when no player is connected.
        mLauncherApps.registerCallback(callback);
        bind();
        initClick(playCtrView, prevCtrView, nextCtrView);
    }

    public MediaPresenterJava(Context context, String action) {
        this(context, action, null, null, null);
    }

    public void initClick(View playCtrView, View prevCtrView, View nextCtrView) {
        mPlayCtrView = playCtrView;
        mPrevCtrView = prevCtrView;
        mNextCtrView = nextCtrView;
        if (mPlayCtrView != null) {
            mPlayCtrView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // lastClickTime is updated even for ignored clicks, so with 300 ms, clicks at
                    // t, t+200 and t+400 act only on the first, since each is within 300 ms of the
                    // one before; play or pause is chosen from the cached mIsPlaying.
                    Long time = SystemClock.elapsedRealtime();
                    if (time - lastClickTime > clickInterval) {
                        if (mIsPlaying)
                            pause();
                        else
                            play();
                    }
                    lastClickTime = time;
                }
            });
        }
        if (mPrevCtrView != null) {
            mPrevCtrView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Long time = SystemClock.elapsedRealtime();
                    if (time - lastClickTime > clickInterval) {
                        playPrev();
                    }
                    lastClickTime = time;
                }
            });
        }
        if (mNextCtrView != null) {
            mNextCtrView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Long time = SystemClock.elapsedRealtime();
                    if (time - lastClickTime > clickInterval) {
                        playNext();
                    }
                    lastClickTime = time;
                }
            });
        }
    }

    private void bind() {
        // Skipped once bound; while a binding is requested but not yet connected, each call
        // requests it again. setPackage makes the intent explicit, so only the media package's
        // service with this action can match.
        if (!isBound) {
            Intent intent = new Intent(mAction);
            intent.setPackage(MEDIA_PACKAGE);
            mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
            // Re-arms automatic rebinding, which unbind turns off.
            needInit = true;
            Log.e(TAG, "bind:" + intent + "," + intent.getAction());
        }
    }

    // remove service and callbacks
    public void unbind() {
        // Cleared first so the disconnect handlers stop scheduling mBindService.
        needInit = false;
        // Any exception, such as unbinding when no binding exists, is ignored, and the fields
        // after the failing call keep their values.
        try {
            if (mLauncherApps != null)
                mLauncherApps.unregisterCallback(callback);
            if (mPlayback != null) {
                mPlayback.unregisterCallback(this);
            }
            mContext.unbindService(this);
            mPlayback = null;
            mPlayingSong = null;
            mIsPlaying = false;
        } catch (Exception e) {

        }
    }

    public void setBound(boolean bound) {
        // Listeners hear only real changes, so repeated connects or disconnects notify once.
        if (isBound != bound) {
            isBound = bound;
            for (int i = 0; i < mConnectionStateChangeListeners.size(); i++) {
                mConnectionStateChangeListeners.get(i).onConnectionStateChanged(isBound);
            }
        }
    }

    public void playPrev() {
        if (mPlayback != null) {
            try {
                mPlayback.playLast();
            } catch (RemoteException e) {

            }
        }
    }

    public void playNext() {
        if (mPlayback != null) {
            try {
                mPlayback.playNext();
            } catch (RemoteException e) {

            }
        }
    }

    public void play() {
        if (mPlayback != null) {
            try {
                mPlayback.play();
            } catch (RemoteException e) {

            }
        }
    }

    public void pause() {
        if (mPlayback != null) {
            try {
                mPlayback.pause();
            } catch (RemoteException e) {

            }
        }
    }

    public void seekTo(int value) {
        if (mPlayback != null) {
            try {
                mPlayback.seekTo(value);
            } catch (RemoteException e) {

            }
        }
    }

    public void playWithPath(String path) {
        try {
            // No null check: while disconnected this throws, and the exception is swallowed like
            // the guarded commands' failures.
            mPlayback.playWithPath(path);
        } catch (Exception e) {

        }
    }

    public void reset() {

    }

    public void nextPlayMode() {
        // Asks the service for the mode after the cached one; mPlayMode itself changes only when
        // the service answers through onPlayModeChanged.
        try {
            if (mPlayback != null)
                mPlayback.setPlayMode(PlayMode.nextMode(mPlayMode).getValue());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void postPlayMode(PlayMode playMode) {
        try {
            if (mPlayback != null)
                mPlayback.setPlayMode(playMode.getValue());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.e("music", "onServiceConnected:" + name + "  service:" + service);
        try {
            // 监听远端服务死亡
            if (service != null) {
                // Linking makes binderDied run if the service process dies.
                service.linkToDeath(this, 0);
                mPlayback = IPlayer.Stub.asInterface(service);
                if (mPlayback != null) {
                    mPlayback.registerCallback(this);
                    mPlayback.registerOnlineCallback(mOnlineCallback);
                    // Pulls the service's current song and state so a fresh connection does not
                    // start from stale values.
                    mPlayingSong = mPlayback.getPlayingSong();
                    mIsPlaying = mPlayback.isPlaying();
                    // mPlayingSong was just set to this same object, so onSongChanged's reference
                    // check fails and posts nothing; the loop below is what notifies state
                    // listeners.
                    if (mPlayingSong != null)
                        onSongChanged(mPlayingSong);
                    if (mPlayback != null)
                        onPlayModeChanged(mPlayback.getPlayMode());
                    // ServiceConnection callbacks run on the main thread, so listeners are called
                    // directly here.
                    for (int i = 0; i < mPlayStateChangedListeners.size(); i++) {
                        mPlayStateChangedListeners.get(i).onChanged(mIsPlaying, mPlayingSong);
                    }
                    // Reached only if no remote call above threw; otherwise isBound stays false
                    // and a running mBindService loop keeps retrying.
                    setBound(true);
                }
            }
        } catch (RemoteException e) {

        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        setBound(false);
        mPlayback = null;
        mPlayingSong = null;
        mIsPlaying = false;
        // Rebinds after 1500 ms unless unbind was called; removing first keeps at most one pending
        // mBindService.
        if (needInit) {
            mUiHandler.removeCallbacks(mBindService);
            mUiHandler.postDelayed(mBindService, 1500);
        }
    }

    @Override
    public void binderDied() {
        if (mPlayback != null)
            mPlayback.asBinder().unlinkToDeath(this, 0);
        // Called on a binder thread, so the connection listeners are called on the main thread.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                setBound(false);
            }
        });
        // Fields are cleared at once on the binder thread while listeners learn of the loss later
        // on the main thread; rebinding waits 2200 ms.
        mPlayback = null;
        mPlayingSong = null;
        mIsPlaying = false;
        if (needInit) {
            mUiHandler.removeCallbacks(mBindService);
            mUiHandler.postDelayed(mBindService, 2200);
        }
    }

    private final Runnable mBindService = new Runnable() {
        @Override
        public void run() {
            // Dropping its other queued posts keeps one retry chain; while unbound it calls bind
            // and checks again every 2000 ms, ending once a run finds isBound true.
            mUiHandler.removeCallbacks(this);
            if (!isBound) {
                bind();
                mUiHandler.postDelayed(this, 2000);
            }
        }
    };

    private final IOnlineCallback.Stub mOnlineCallback = new IOnlineCallback.Stub() {
        @Override
        public void onlineChanged(RadioSource source, int state) throws RemoteException {
            // Arrives on a binder thread; the source, state, click interval and listener calls are
            // all applied on the main thread.
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mOnlineSource = source;
                    mOnlineState = state;
                    if (mOnlineState == LOADING)
                        clickInterval = 1000L;
                    else
                        clickInterval = 300L;
                    for (int i = 0; i < mOnlineStateChangedListeners.size(); i++) {
                        mOnlineStateChangedListeners.get(i).onlineChanged(mOnlineSource, mOnlineState);
                    }
                }
            });
        }
    };

    public void enablePlayProgress(boolean enable) {
        // A real change drops any queued tick; when enabled a tick is posted even if already
        // running, and since each tick removes its queued copies, repeated calls collapse into one
        // 500 ms chain.
        if (mProgressNotifyEnable != enable) {
            mProgressNotifyEnable = enable;
            mUiHandler.removeCallbacks(mOnProgressNotify);
        }
        if (mProgressNotifyEnable) {
            mUiHandler.post(mOnProgressNotify);
        }

    }

    private final Runnable mOnProgressNotify = new Runnable() {
        @Override
        public void run() {
            mUiHandler.removeCallbacks(this);
            // Failures, including a null mPlayback when disconnected, are swallowed and the last
            // mProgress is reported again.
            try {
                mProgress = mPlayback.getProgress();
            } catch (Exception e) {
            }
            // Without a song no event is sent; the total comes from the cached song's duration.
            if (mPlayingSong != null) {
                for (int i = 0; i < mPlayProgressChangedListeners.size(); i++) {
                    mPlayProgressChangedListeners.get(i).onChanged(mProgress, mPlayingSong.getDuration());
                }
            }
            // Reschedules itself every 500 ms until enablePlayProgress(false).
            if (mProgressNotifyEnable)
                mUiHandler.postDelayed(this, 500);
        }
    };

    @Override
    public void onSongChanged(final MediaSource source) {
        // Compares references, not contents, so an equal but new object still counts as a change;
        // mIsPlaying is read when the post runs.
        if (mPlayingSong != source) {
            mPlayingSong = source;
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mPlayStateChangedListeners.size(); i++) {
                        mPlayStateChangedListeners.get(i).onChanged(mIsPlaying, source);
                    }
                }
            });
        }
    }

    @Override
    public void onPlayStatusChanged(final boolean isPlaying) {
        // Stored at once on the calling thread; the posted run passes the captured value but reads
        // mPlayingSong at run time.
        mIsPlaying = isPlaying;
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mPlayStateChangedListeners.size(); i++) {
                    mPlayStateChangedListeners.get(i).onChanged(isPlaying, mPlayingSong);
                }
            }
        });
    }

    @Override
    public void onPlayModeChanged(int playMode) throws RemoteException {
        // The posted run reads mPlayMode when it runs, so if two changes queue up both runs report
        // the later mode.
        mPlayMode = PlayMode.modeOfValue(playMode);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mPlayModeChangedListeners.size(); i++) {
                    mPlayModeChangedListeners.get(i).onChanged(mPlayMode);
                }
            }
        });
    }

    public void registerOnConnectionStateChangeListener(OnConnectionStateChangeListener listener) {
        // Duplicates by equals are ignored; a new listener gets the current bound state
        // immediately on the caller's thread.
        if (!mConnectionStateChangeListeners.contains(listener)) {
            mConnectionStateChangeListeners.add(listener);
            listener.onConnectionStateChanged(isBound);
        }
    }

    public void unregisterOnConnectionStateChangeListener(OnConnectionStateChangeListener listener) {
        if (mConnectionStateChangeListeners.contains(listener))
            mConnectionStateChangeListeners.remove(listener);
    }

    public void registerOnPlayModeChangedListener(OnPlayModeChangedListener listener) {
        if (!mPlayModeChangedListeners.contains(listener)) {
            mPlayModeChangedListeners.add(listener);
            listener.onChanged(mPlayMode);
        }
    }

    public void unregisterOnPlayModeChangedListener(OnPlayModeChangedListener listener) {
        if (mPlayModeChangedListeners.contains(listener))
            mPlayModeChangedListeners.remove(listener);
    }

    public void registerOnPlayStateChangedListener(OnPlayStateChangedListener listener) {
        if (!mPlayStateChangedListeners.contains(listener)) {
            mPlayStateChangedListeners.add(listener);
            // The replayed song is null before the first connection.
            listener.onChanged(mIsPlaying, mPlayingSong);
        }
    }

    public void unregisterOnPlayStateChangedListener(OnPlayStateChangedListener listener) {
        if (mPlayStateChangedListeners.contains(listener))
            mPlayStateChangedListeners.remove(listener);
    }

    public void registerOnPlayProgressChangedListener(OnPlayProgressChangedListener listener) {
        if (!mPlayProgressChangedListeners.contains(listener)) {
            mPlayProgressChangedListeners.add(listener);
            // Progress is replayed only when a song is known.
            if (mPlayingSong != null)
                listener.onChanged(mProgress, mPlayingSong.getDuration());
        }
    }

    public void unregisterOnPlayProgressChangedListener(OnPlayProgressChangedListener listener) {
        if (mPlayProgressChangedListeners.contains(listener))
            mPlayProgressChangedListeners.remove(listener);
    }

    public void registerOnlineCallback(OnlineCallback callback) {
        Log.e("Player", " registerOnlineCallback:" + callback);
        if (!mOnlineStateChangedListeners.contains(callback)) {
            mOnlineStateChangedListeners.add(callback);
            // Replays the cached online source and state, which start as null and IDLE.
            callback.onlineChanged(mOnlineSource, mOnlineState);
        }
    }

    public void unregisterOnlineCallback(OnlineCallback callback) {
        if (mOnlineStateChangedListeners.contains(callback))
            mOnlineStateChangedListeners.remove(callback);
    }

    public interface OnPlayStateChangedListener {
        void onChanged(boolean isPlaying, MediaSource playingSong);
    }

    interface OnPlayModeChangedListener {
        void onChanged(PlayMode playMode);
    }

    interface OnConnectionStateChangeListener {
        void onConnectionStateChanged(boolean success);
    }

    interface OnPlayProgressChangedListener {
        void onChanged(int newProgress, int totalProgress);
    }

    public interface OnlineCallback {
        void onlineChanged(RadioSource source, int state);
    }

    private final LauncherApps.Callback callback = new LauncherApps.Callback() {
        @Override
        public void onPackageRemoved(String packageName, UserHandle user) {

        }

        @Override
        public void onPackageAdded(String packageName, UserHandle user) {
            // A change to the media package while disconnected schedules a rebind after 200 ms,
            // replacing any pending one.
            if (packageName.equals(MEDIA_PACKAGE)) {
                if (mPlayback == null) {
                    mUiHandler.removeCallbacks(mBindService);
                    mUiHandler.postDelayed(mBindService, 200);
                }
            }
        }

        @Override
        public void onPackageChanged(String packageName, UserHandle user) {
            // Same 200 ms rebind as onPackageAdded.
            if (packageName.equals(MEDIA_PACKAGE)) {
                if (mPlayback == null) {
                    mUiHandler.removeCallbacks(mBindService);
                    mUiHandler.postDelayed(mBindService, 200);
                }
            }
        }

        @Override
        public void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
            for (String packageName : packageNames) {
                // Any matching name in the batch schedules the same 200 ms rebind; repeats just
                // replace the pending post.
                if (Objects.equals(packageName, MEDIA_PACKAGE)) {
                    if (mPlayback == null) {
                        mUiHandler.removeCallbacks(mBindService);
                        mUiHandler.postDelayed(mBindService, 200);
                    }
                }
            }
        }

        @Override
        public void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {

        }
    };
}
