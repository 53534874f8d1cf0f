/*
 * Represents a named place with a comma-separated center, where the part before the comma is read
 * as longitude and the part after as latitude. It also holds a level string and a list of child
 * places of the same type, so a tree of places can be written to and rebuilt from a Parcel.
 * getLongitude and getLatitude parse the center anew on each call. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package cn.zenlato.dygy.anewapp.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class AMapLocationInfo implements Parcelable {

    private static final String LEVEL_PROVINCE = "province";
    private static final String LEVEL_CITY = "city";
    private static final String LEVEL_DISTRICT = "district";
    private static final String LEVEL_STREET = "street";

    private String name;
    private String center;
    private String level;
    /**
     * Child places of the same type, parceled recursively through CREATOR, so each child writes
     * and reads its own children in turn.
     */
    private List<AMapLocationInfo> districts;
    /**
     * Parses the part before the first comma, so "116.4,39.9" gives 116.4. A null or empty center,
     * a center with no comma, or text that is not a number all return 0, which cannot be told
     * apart from a real zero.
     */
    public double getLongitude(){
        if(!TextUtils.isEmpty(center) && center.contains(",")){
            String[] temp = center.split(",");
            if(temp.length > 0){
                try {
                    return Double.parseDouble(temp[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Parses the part after the first comma, so "116.4,39.9" gives 39.9. "116.4," splits into one
     * element because trailing empty strings are dropped, so it returns 0, as do the failure cases
     * of getLongitude.
     */
    public double getLatitude(){
        if(!TextUtils.isEmpty(center) && center.contains(",")){
            String[] temp = center.split(",");
            if(temp.length > 1){
                try {
                    return Double.parseDouble(temp[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Factory that only presets the level to the city value; name, center and districts stay null
     * until set.
     */
    public static AMapLocationInfo createCity(){
        AMapLocationInfo city = new AMapLocationInfo();
        city.setLevel(LEVEL_CITY);
        return city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public List<AMapLocationInfo> getDistricts() {
        return districts;
    }

    public void setDistricts(List<AMapLocationInfo> districts) {
        this.districts = districts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.center);
        dest.writeString(this.level);
        // Field order here must match the Parcel constructor exactly; swapping two writes would
        // hand each field another's value on read.
        dest.writeTypedList(this.districts);
    }

    public AMapLocationInfo() {
    }

    protected AMapLocationInfo(Parcel in) {
        this.name = in.readString();
        this.center = in.readString();
        this.level = in.readString();
        // Uses this class's own CREATOR, so nested districts are rebuilt recursively with the same
        // constructor.
        this.districts = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<AMapLocationInfo> CREATOR = new Creator<AMapLocationInfo>() {
        @Override
        public AMapLocationInfo createFromParcel(Parcel source) {
            return new AMapLocationInfo(source);
        }

        @Override
        public AMapLocationInfo[] newArray(int size) {
            return new AMapLocationInfo[size];
        }
    };
}
