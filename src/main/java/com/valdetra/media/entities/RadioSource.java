/*
 * Extends the song record with the radio table's columns and lays out its parcel as an extension
 * of the parent's. The base fields come first through super, then these seven in a fixed order,
 * which the Parcel constructor reads back in the same sequence. Only favorite has a getter, and
 * the other fields are write-only through setters.
 */
package com.valdetra.media.entities;

import android.os.Parcel;

/**
 * A radio station of the media app: a song source with the radio table's own columns.
 */
public class RadioSource extends MediaSource {
    private boolean favorite;
    private int length;
    private String type;
    private String country;
    private String local;
    private String freqTitle;
    private String icon;

    public RadioSource() {
    }

    protected RadioSource(Parcel in) {
        // The parent's fields must be read first, since writeToParcel writes them before the radio
        // fields.
        super(in);
        // The flag travels as an int; writeToParcel sends 1 or 0, and any value other than 1 reads
        // back as false.
        favorite = in.readInt() == 1;
        length = in.readInt();
        type = in.readString();
        country = in.readString();
        local = in.readString();
        freqTitle = in.readString();
        icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(favorite ? 1 : 0);
        dest.writeInt(length);
        dest.writeString(type);
        dest.writeString(country);
        dest.writeString(local);
        dest.writeString(freqTitle);
        dest.writeString(icon);
    }

    /**
     * This field hides MediaSource.CREATOR so that reading through RadioSource yields a
     * RadioSource with all of its fields.
     */
    public static final Creator<RadioSource> CREATOR = new Creator<RadioSource>() {
        @Override
        public RadioSource createFromParcel(Parcel in) {
            return new RadioSource(in);
        }

        @Override
        public RadioSource[] newArray(int size) {
            return new RadioSource[size];
        }
    };

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setFreqTitle(String freqTitle) {
        this.freqTitle = freqTitle;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
