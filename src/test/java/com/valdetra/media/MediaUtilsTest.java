/*
 * Tests MediaUtils helpers. queryRadios is run against a RadioProvider registered at the media
 * authority and filled through its content URI. createAlbumCover is checked against files that
 * StubPlayer gives metadata, with and without a frame. readOnlineIconFromFile is checked without
 * its file.
 */
package com.valdetra.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Color;
import android.net.Uri;

import com.valdetra.media.entities.RadioSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {

    /**
     * Inserts one row into the provider's radio table. favorite is stored as an int, with 1
     * meaning favorite.
     */
    private static void addRadio(ContentResolver resolver, String title, String path, int favorite) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("path", path);
        values.put("favorite", favorite);
        resolver.insert(Uri.parse("content://com.valdetra.media/radio"), values);
    }

    @Test
    public void queryRadiosReadsTheRowsOfAPath() {
        // The provider must be registered under this authority before the resolver can reach the
        // radio URI.
        Robolectric.setupContentProvider(RadioProvider.class, "com.valdetra.media");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        addRadio(resolver, "FM 1", "fm", 1);
        addRadio(resolver, "AM 1", "am", 1);
        addRadio(resolver, "FM 2", "fm", 2);
        // Only the two fm rows match, and they come back in insertion order. favorite 1 reads as
        // true and 2 as false.
        List<RadioSource> radios = MediaUtils.queryRadios(resolver, new String[]{"fm"});
        assertEquals(2, radios.size());
        assertEquals("FM 1", radios.get(0).getTitle());
        assertTrue(radios.get(0).isFavorite());
        assertEquals("FM 2", radios.get(1).getTitle());
        assertFalse(radios.get(1).isFavorite());
        // A path with no rows gives an empty list rather than null.
        assertTrue(MediaUtils.queryRadios(resolver, new String[]{"none"}).isEmpty());
    }

    @Test
    public void albumCoverIsTheFrameElseNull() {
        StubPlayer.addSong("/sdcard/Music/cover.mp3", "Cover", 1000, Color.GREEN);
        assertEquals(Color.GREEN, MediaUtils.createAlbumCover("/sdcard/Music/cover.mp3").getPixel(0, 0));
        // A path without a registered frame gives a null cover.
        assertNull(MediaUtils.createAlbumCover("/sdcard/Music/none.mp3"));
    }

    @Test
    public void onlineIconIsNullWithoutThePackageFile() {
        // Without the package's icon file the result is null, not an exception.
        assertNull(MediaUtils.readOnlineIconFromFile(RuntimeEnvironment.getApplication(), "fm1.png"));
    }
}
