/*
 * Checks the launcher end to end against the stub player and real broadcasts. Each test starts
 * with Song A registered, a launcher that has been set up, and a drained main looper. The tests
 * cover binding and unbinding over the lifecycle, the card's title, state, cover and progress, the
 * car logo dialog, and the weather line in English and Chinese.
 */
package com.android.launcher52;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdetra.logo.CarLogoReceiver;
import com.valdetra.media.IPlayer;
import com.valdetra.media.StubPlayer;
import com.valdetra.weather.Receiver_Weather;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private static final String SONG = "/sdcard/Music/a.mp3";
    /**
     * With icon partly-cloudy-day, 21 degrees, wind 4.2 (below the 5.4 step to level 4) and
     * direction 135 degrees, this renders as Partly Cloudy 21°C Southeast Wind Level 3.
     */
    private static final String WEATHER = "{\"icon\":\"partly-cloudy-day\",\"temp\":21,\"windspeed\":4.2,\"winddir\":135}";

    private IPlayer mPlayer;
    private ActivityController<Launcher> mController;
    private Launcher mLauncher;

    @Before
    public void setUp() {
        mPlayer = StubPlayer.bind();
        StubPlayer.addSong(SONG, "Song A", 200000, Color.RED);
        mController = Robolectric.buildActivity(Launcher.class).setup();
        mLauncher = mController.get();
        // Runs the main-looper work that binding posted, so the presenter is connected before any
        // test begins.
        idle();
    }

    private static void idle() {
        // Runs only the tasks due now and does not move the clock, unlike idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) mLauncher.findViewById(id)).getText().toString();
    }

    private void broadcastWeather(String description) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Receiver_Weather.WEATHER_BROADCAST).putExtra("data_key", description));
        idle();
    }

    @Test
    public void startsAndForwardsItsLifecycleToTheMediaCard() throws Exception {
        assertSame(mLauncher, Launcher.mLauncher);
        // Exactly one bound connection shows that the launcher bound the player service once
        // during setup.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        mController.pause();
        mPlayer.playWithPath(SONG);
        idle();
        // While paused, the launcher ignores the player's change, so the title stays empty until
        // it resumes.
        assertEquals("", text(R.id.music_title));
        mController.resume();
        // No idle is needed here: resuming refreshes the title within the resume call itself.
        assertEquals("Song A", text(R.id.music_title));
        mController.pause().stop().destroy();
        // Destroying the launcher releases the connection that setup bound.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void mediaCardFollowsThePlayer() throws Exception {
        mPlayer.playWithPath(SONG);
        idle();
        assertEquals("Song A", text(R.id.music_title));
        assertEquals("Playing", text(R.id.music_state));
        ImageView cover = mLauncher.findViewById(R.id.music_cover);
        // The corner pixel is red, which proves the cover came from the frame that addSong
        // attached to Song A.
        assertEquals(Color.RED, ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(0, 0));
        mPlayer.pause();
        idle();
        assertEquals("Paused", text(R.id.music_state));
    }

    @Test
    public void coverFallsBackToThePlaceholder() throws Exception {
        // Color 0 attaches no frame, so createAlbumCover returns null and the placeholder resource
        // is expected.
        StubPlayer.addSong("/sdcard/Music/b.mp3", "Song B", 1000, 0);
        mPlayer.playWithPath("/sdcard/Music/b.mp3");
        idle();
        ImageView cover = mLauncher.findViewById(R.id.music_cover);
        assertEquals(R.drawable.album_placeholder, shadowOf(cover.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void progressBarMovesOnlyWhilePlaying() throws Exception {
        mPlayer.playWithPath(SONG);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ProgressBar progress = mLauncher.findViewById(R.id.music_progress);
        assertEquals(200000, progress.getMax());
        int shown = progress.getProgress();
        // After 1500 ms of playing, the bar has moved to at least 1500 but stays below 2000,
        // against a max equal to the 200000 ms duration.
        assertTrue(shown >= 1500 && shown < 2000);
        mPlayer.pause();
        mPlayer.seekTo(5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // After a pause, even a seek to 5000 and another 1500 ms leave the bar where it was.
        assertEquals(shown, progress.getProgress());
    }

    @Test
    public void carLogoBroadcastShowsTheLogoOverTheLauncher() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(CarLogoReceiver.ACTION));
        idle();
        DialogFragment logo = (DialogFragment) mLauncher.getFragmentManager().findFragmentByTag("CarLogoDialogFragment");
        assertNotNull(logo);
        assertTrue(logo.getDialog().isShowing());
        ImageView image = (ImageView) logo.getView();
        assertEquals(R.drawable.car_logo, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void weatherBroadcastChangesTheWeatherLine() {
        broadcastWeather(WEATHER);
        // See the description in WEATHER for how this text is derived.
        assertEquals("Partly Cloudy 21°C Southeast Wind Level 3", text(R.id.weather));
        broadcastWeather("not a description");
        // Text that is not JSON leaves the previous line untouched.
        assertEquals("Partly Cloudy 21°C Southeast Wind Level 3", text(R.id.weather));
        broadcastWeather("{\"icon\":\"hail\",\"temp\":-2,\"windspeed\":0,\"winddir\":0}");
        // hail is not a known icon, so the condition is left out; wind 0 gives level 0 and
        // direction 0 gives North.
        assertEquals("-2°C North Wind Level 0", text(R.id.weather));
        // A zh-CN locale switches the condition, direction and level suffix to Chinese.
        ShadowSystemProperties.override("persist.sys.locale", "zh-CN");
        broadcastWeather(WEATHER);
        assertEquals("多云 21°C 东南风 3级", text(R.id.weather));
        // A launcher created later shows the last description at once.
        Launcher next = Robolectric.buildActivity(Launcher.class).setup().get();
        // The new launcher reads the last description kept by Receiver_Weather, with no new
        // broadcast.
        assertEquals("多云 21°C 东南风 3级", ((TextView) next.findViewById(R.id.weather)).getText().toString());
    }
}
