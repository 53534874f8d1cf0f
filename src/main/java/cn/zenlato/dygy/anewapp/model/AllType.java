/*
 * A parcelable id and name pair for the app's choice lists, so a picked item or a list of them can
 * be passed in an Intent or Bundle. The Parcel constructor reads back what writeToParcel wrote.
 */
package cn.zenlato.dygy.anewapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An id and a name: an event type, an organization type, an organizer or a distance choice.
 */
public class AllType implements Parcelable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads them; changing one order without
        // the other would swap id and name.
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    public AllType() {
    }

    protected AllType(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Creator<AllType> CREATOR = new Creator<AllType>() {
        @Override
        public AllType createFromParcel(Parcel source) {
            return new AllType(source);
        }

        @Override
        public AllType[] newArray(int size) {
            return new AllType[size];
        }
    };
}
