/*
 * Static helpers for media data: reading radio rows from the media content provider into
 * RadioSource objects, extracting cover art from a media file, and loading a named drawable from
 * an external resource file at RADIO_RES_PATH. The helpers are independent and share only that
 * path constant. Most failures are caught and become an empty list or a null result, while
 * createAlbumCover rethrows unexpected throwables unchecked.
 */
package com.valdetra.media;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.valdetra.media.entities.RadioSource;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class MediaUtils {
    static final String RADIO_RES_PATH = "odm/app/cabinet.data";

    public static ArrayList<RadioSource> queryRadios(ContentResolver resolver, String[] freq) {
        Uri uri = Uri.parse("content://com.valdetra.media/radio");
        // freq supplies the value bound to the single path placeholder; matching rows come back
        // ordered by _id.
        Cursor mCursor = resolver.query(uri, null, "path=?", freq, "_id");
        ArrayList<RadioSource> mSources = new ArrayList<>();
        if (mCursor != null) {
            // A null or empty cursor yields an empty list, never null.
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                if (mCursor.getColumnCount() > 0) {
                    do {
                        RadioSource source = new RadioSource();
                        source.setId(mCursor.getInt(mCursor.getColumnIndex("_id")));
                        source.setTitle(mCursor.getString(mCursor.getColumnIndex("title")));
                        source.setDisplayName(mCursor.getString(mCursor.getColumnIndex("displayName")));
                        source.setPath(mCursor.getString(mCursor.getColumnIndex("path")));
                        source.setArtist(mCursor.getString(mCursor.getColumnIndex("artist")));
                        source.setAlbum(mCursor.getString(mCursor.getColumnIndex("album")));
                        source.setDuration(mCursor.getInt(mCursor.getColumnIndex("duration")));
                        // Only a stored 1 counts as favorite; 0 or 2 both give false.
                        source.setFavorite(mCursor.getInt(mCursor.getColumnIndex("favorite")) == 1);
                        source.setLength(mCursor.getInt(mCursor.getColumnIndex("length")));
                        source.setType(mCursor.getString(mCursor.getColumnIndex("type")));
                        source.setCountry(mCursor.getString(mCursor.getColumnIndex("country")));
                        source.setLocal(mCursor.getString(mCursor.getColumnIndex("local")));
                        source.setFreqTitle(mCursor.getString(mCursor.getColumnIndex("freq")));
                        source.setIcon(mCursor.getString(mCursor.getColumnIndex("icon")));

                        mSources.add(source);
                    } while (mCursor.moveToNext());
                }
            }
            mCursor.close();
        }
        return mSources;
    }

    public static Bitmap createAlbumCover(String path) {
        try {
            Bitmap bitmap = null;
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                // A failed data source is only logged; the calls below then run against the unset
                // retriever, and what they throw is rethrown from the outer catch.
                mmr.setDataSource(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A negative time lets the retriever return any frame it considers representative;
            // files without video usually give null, falling through to the embedded picture.
            bitmap = mmr.getFrameAtTime(-1);
            if (bitmap == null) {
                //若mmr.getFrameAtTime() 返回 null,则试试mmr.getEmbeddedPicture();
                try {
                    byte[] albumEn = mmr.getEmbeddedPicture();
                    if (albumEn != null && albumEn.length > 0) {
                        bitmap = BitmapFactory.decodeByteArray(albumEn, 0, albumEn.length);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            mmr.close();
            mmr.release();
            return bitmap;
        } catch (Throwable t) {
            // sneakyThrow never returns; the throw only satisfies the compiler that the method
            // ends here.
            throw sneakyThrow(t);
        }
    }


    public static Drawable readOnlineIconFromFile(Context mContext, String resName) {
        Drawable myResource = null;
        // Without the resource file the method returns null at once.
        if (!new File(RADIO_RES_PATH).exists()) return null;
        try {
            // A standalone AssetManager pointed at the file by reflection, wrapped in Resources
            // with the app's metrics and configuration, can resolve drawables stored in that file.
            @SuppressLint("PrivateApi") AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, RADIO_RES_PATH);
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            Configuration configuration = mContext.getResources().getConfiguration();
            Resources mResource = new Resources(assetManager, metrics, configuration);
            // Private directory given to DexClassLoader as its output directory.
            File tmpDir = mContext.getDir("dex", Context.MODE_PRIVATE);
            if (!tmpDir.exists()) tmpDir.mkdir();
            String dirPath = tmpDir.getAbsolutePath();
            ClassLoader classLoader = new DexClassLoader(RADIO_RES_PATH, dirPath, null, mContext.getClassLoader());
            // Loading the drawable ID class from the same file lets the integer ID be found by
            // field name.
            Class<?> drawableClass = classLoader.loadClass("com.yezi.cabinet.R$drawable");
            // A name like "station.png" becomes field "station"; a missing field or any reflection
            // failure is logged and null is returned.
            String iconName = FilenameUtils.removeExtension(resName);
            Field iconField = drawableClass.getField(iconName);
            int resID = iconField.getInt(null);
            myResource = mResource.getDrawable(resID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myResource;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not,
        // propagates unchanged without being wrapped.
        throw (T) thrown;
    }
}
