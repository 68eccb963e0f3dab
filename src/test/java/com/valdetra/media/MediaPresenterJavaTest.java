/*
 * Tests MediaPresenterJava directly against the stub player. setUp binds the player, registers two
 * 60-second songs and builds a presenter with three plain views as its play, previous and next
 * buttons. A play-state listener then records the latest state and song. Each test calls the
 * presenter or clicks a view, then drains the main looper with idleFor and checks what came back:
 * transport and play-mode changes, the tap gap, online-state callbacks, and rebinding after a
 * disconnect or a dead binder.
 */
package com.valdetra.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.os.Looper;
import android.view.View;

import com.valdetra.media.entities.MediaSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPresenterJavaTest {
    private static final String A = "/sdcard/Music/a.mp3";
    private static final String B = "/sdcard/Music/b.mp3";
    private static final String RADIO = "http://radio.example/stream";

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final View mPlay = new View(mContext);
    private final View mPrev = new View(mContext);
    private final View mNext = new View(mContext);
    private IPlayer mPlayer;
    private MediaPresenterJava mPresenter;
    private MediaSource mSong;
    private boolean mPlaying;

    @Before
    public void setUp() {
        mPlayer = StubPlayer.bind();
        StubPlayer.addSong(A, "Song A", 60000, 0);
        StubPlayer.addSong(B, "Song B", 60000, 0);
        mPresenter = new MediaPresenterJava(mContext, "com.valdetra.media.music.MusicService", mPlay, mPrev, mNext);
        mPresenter.registerOnPlayStateChangedListener((isPlaying, song) -> {
            mPlaying = isPlaying;
            mSong = song;
        });
        // Zero-length idling runs the pending bind callbacks, so the presenter holds the player
        // before any test begins.
        idleFor(0);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String title() {
        return mSong == null ? null : mSong.getTitle();
    }

    @Test
    public void transportCallsReachThePlayerAndChangesComeBack() throws Exception {
        mPresenter.playWithPath(A);
        // Playing A and then B leaves B current, so previous goes to A and next goes back to B.
        mPresenter.playWithPath(B);
        idleFor(0);
        assertEquals("Song B", title());
        mPresenter.playPrev();
        idleFor(0);
        assertEquals("Song A", title());
        mPresenter.playNext();
        idleFor(0);
        assertEquals("Song B", title());
        mPresenter.pause();
        idleFor(0);
        assertFalse(mPlaying);
        mPresenter.seekTo(1000);
        // The seek reaches the player within the call, so no idling is needed before reading the
        // progress.
        assertEquals(1000, mPlayer.getProgress());
        mPresenter.play();
        idleFor(0);
        assertTrue(mPlaying);
    }

    @Test
    public void controlButtonsKeepTheTapGap() throws Exception {
        mPlayer.playWithPath(A);
        mPlayer.playWithPath(B);
        // The 1000 ms wait puts the first tap well outside any gap.
        idleFor(1000);
        mPrev.performClick();
        idleFor(0);
        assertEquals("Song A", title());
        // 200 ms after the last tap: ignored, and it starts the gap again.
        idleFor(200);
        mNext.performClick();
        idleFor(200);
        mNext.performClick();
        idleFor(0);
        assertEquals("Song A", title());
        // These 400 ms come after the last ignored tap, which is beyond the gap, so play acts and
        // toggles the playing song to paused.
        idleFor(400);
        mPlay.performClick();
        idleFor(0);
        assertFalse(mPlaying);

        // While online radio loads the gap is 1000 ms.
        mPlayer.playWithPath(RADIO);
        // 500 ms falls inside the 1000 ms radio gap, so previous is ignored and the radio path
        // stays current.
        idleFor(500);
        mPrev.performClick();
        idleFor(0);
        assertEquals(RADIO, mSong.getPath());
    }

    @Test
    public void playModeComesBackFromThePlayer() throws Exception {
        List<PlayMode> modes = new ArrayList<>();
        mPresenter.registerOnPlayModeChangedListener(modes::add);
        mPresenter.nextPlayMode();
        idleFor(0);
        mPresenter.nextPlayMode();
        idleFor(0);
        mPresenter.postPlayMode(PlayMode.LIST);
        idleFor(0);
        // The first LIST is the mode reported before any change. The two nextPlayMode calls then
        // follow PlayMode's cycle from LIST to SINGLE to SHUFFLE, and postPlayMode sets LIST
        // directly.
        assertEquals(Arrays.asList(PlayMode.LIST, PlayMode.SINGLE, PlayMode.SHUFFLE, PlayMode.LIST), modes);
        // The player itself now holds LIST's value.
        assertEquals(PlayMode.LIST.getValue(), mPlayer.getPlayMode());

        // Without a player the requests are dropped.
        mPresenter.unbind();
        mPresenter.nextPlayMode();
        // The test passes if neither call throws while unbound.
        mPresenter.postPlayMode(PlayMode.SINGLE);
    }

    @Test
    public void onlineStateReachesCallbacksOnTheMainThread() throws Exception {
        List<Integer> states = new ArrayList<>();
        mPresenter.registerOnlineCallback((source, state) -> states.add(state));
        mPresenter.playWithPath(RADIO);
        // The callback gets 0 during the playWithPath call itself, 1 once the looper runs, and 0
        // again after 1000 ms.
        assertEquals(Arrays.asList(0), states);
        idleFor(0);
        assertEquals(Arrays.asList(0, 1), states);
        idleFor(1000);
        assertEquals(Arrays.asList(0, 1, 0), states);
    }

    @Test
    public void rebindsAfterADisconnectAndWhenTheMediaPackageComes() throws Exception {
        List<Boolean> states = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        mPresenter.registerOnConnectionStateChangeListener(bound -> {
            states.add(bound);
            threads.add(Thread.currentThread());
        });
        // setBound(true) reports true, and the disconnect reports false. The retry then reports
        // true within 1500 ms.
        mPresenter.setBound(true);
        mPresenter.onServiceDisconnected(null);
        idleFor(1500);
        assertEquals(Arrays.asList(true, false, true), states);

        // Once the retry has seen the player, a package change rebinds sooner than the retry.
        idleFor(2000);
        mPresenter.onServiceDisconnected(null);
        shadowOf((LauncherApps) mContext.getSystemService(Context.LAUNCHER_APPS_SERVICE)).notifyPackageAdded("com.valdetra.media");
        // The package-added event causes a rebind within 200 ms, well before the retry would.
        idleFor(200);
        assertEquals(Arrays.asList(true, false, true, false, true), states);

        // The player's process dies: listeners hear of it on the main thread, and the retry rebinds.
        idleFor(2000);
        // binderDied runs on another thread, as it would for a binder death, yet the thread list
        // shows every report delivered on the test's main thread.
        Thread binderThread = new Thread(mPresenter::binderDied);
        binderThread.start();
        binderThread.join();
        idleFor(2200);
        assertEquals(Arrays.asList(true, false, true, false, true, false, true), states);
        assertEquals(Collections.nCopies(states.size(), Thread.currentThread()), threads);
    }
}
