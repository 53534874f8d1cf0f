/*
 * A node of the area tree: each Location may hold child districts that are themselves Location, so
 * the whole subtree is parcelled recursively through writeTypedList and CREATOR. select marks a
 * choice in a picker and travels with the node, so a selection survives being passed to another
 * screen.
 */
package cn.zenlato.dygy.anewapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * An area of the server's area tree. level and name together form the area filter
 * ("level|name").
 */
public class Location implements Parcelable {

    private String name;
    private String level;
    private boolean select;
    private ArrayList<Location> districts;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public ArrayList<Location> getDistricts() {
        return districts;
    }

    public void setDistricts(ArrayList<Location> districts) {
        this.districts = districts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.level);
        // select goes as a single byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.districts);
    }

    public Location() {
    }

    protected Location(Parcel in) {
        this.name = in.readString();
        this.level = in.readString();
        this.select = in.readByte() != 0;
        // Recurses through CREATOR for each child; a null districts list comes back null, not
        // empty, so callers must still check for null.
        this.districts = in.createTypedArrayList(Location.CREATOR);
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
