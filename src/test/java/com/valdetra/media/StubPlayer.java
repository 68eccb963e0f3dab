package com.valdetra.media;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.IBinder;

import com.valdetra.media.music.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Does the host's part for the media app: answers the presenter's bindService with the stub player,
 * and gives the device's media files their metadata.
 */
public class StubPlayer {

    public static IPlayer bind() {
        Intent intent = new Intent("com.valdetra.media.music.MusicService").setPackage("com.valdetra.media");
        IBinder binder = Robolectric.setupService(MusicService.class).onBind(intent);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName("com.valdetra.media", MusicService.class.getName()), binder);
        return IPlayer.Stub.asInterface(binder);
    }

    /** A media file with a title, a duration and, where color isn't 0, a cover frame. */
    public static void addSong(String path, String title, int duration, int color) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        if (color != 0) {
            Bitmap cover = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            cover.eraseColor(color);
            ShadowMediaMetadataRetriever.addFrame(path, -1, cover);
        }
    }
}
