/*
 * Holds one song's fields and carries them between processes as a Parcelable. writeToParcel writes
 * the seven fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in exactly that order. The setters fill the object on the sending side, while only the
 * title, path and duration have getters.
 */
package com.valdetra.media.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A song of the media app, as its player service hands it over.
 */
public class MediaSource implements Parcelable {
    private int id;
    private String title;
    private String displayName;
    private String path;
    private String artist;
    private String album;
    private int duration;

    public MediaSource() {
    }

    /**
     * Each read here must match the corresponding write in writeToParcel. A swapped or missing
     * read would shift every later field. RadioSource calls this constructor first and then reads
     * its own fields after these.
     */
    protected MediaSource(Parcel in) {
        id = in.readInt();
        title = in.readString();
        displayName = in.readString();
        path = in.readString();
        artist = in.readString();
        album = in.readString();
        duration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(displayName);
        dest.writeString(path);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeInt(duration);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild MediaSource objects, and to size
     * arrays of them, when a parcel is read.
     */
    public static final Creator<MediaSource> CREATOR = new Creator<MediaSource>() {
        @Override
        public MediaSource createFromParcel(Parcel in) {
            return new MediaSource(in);
        }

        @Override
        public MediaSource[] newArray(int size) {
            return new MediaSource[size];
        }
    };

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
