/*
 * Starts the launcher in Robolectric with native graphics, so that drawing produces real pixels.
 * It binds the stub player and registers two songs with colored covers. It then builds the
 * launcher as a home activity, plays both songs, sends one weather broadcast and lets 60 seconds
 * of main-looper time pass. Finally it draws the decor view into a bitmap and saves it as a PNG.
 */
package com.android.launcher52;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.valdetra.media.IPlayer;
import com.valdetra.media.StubPlayer;
import com.valdetra.weather.Receiver_Weather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the Launcher the way the car's Android does, with the media and weather apps' parts played
 * by the host, and writes a picture of the screen to target/launcher.png. Run only by
 * `mvn test -Dtest=LauncherStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

    @Test
    public void start() throws Exception {
        IPlayer player = StubPlayer.bind();
        StubPlayer.addSong("/sdcard/Music/morning.mp3", "Morning Drive", 215000, Color.rgb(230, 120, 40));
        StubPlayer.addSong("/sdcard/Music/highway.mp3", "Highway Lights", 187000, Color.rgb(40, 140, 200));
        Launcher launcher = Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)).setup().get();
        player.playWithPath("/sdcard/Music/morning.mp3");
        // The second play leaves Highway Lights as the current song, so the picture shows its
        // title and its blue cover.
        player.playWithPath("/sdcard/Music/highway.mp3");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Receiver_Weather.WEATHER_BROADCAST)
                .putExtra("data_key", "{\"icon\":\"partly-cloudy-day\",\"temp\":21,\"windspeed\":4.2,\"winddir\":135}"));
        // Advancing the clock runs every queued and delayed main-looper task, so the card, the
        // progress bar and the weather line hold their latest values when drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

        View screen = launcher.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which setup() produced.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the pixels.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
