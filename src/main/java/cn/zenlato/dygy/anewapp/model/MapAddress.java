/*
 * Builds a picked place either from an AMap point of interest or from a reverse-geocode result,
 * always using the coordinates the caller passes in. For the geocode case the leading area is
 * stripped, so title and address hold only the street part. The object is Parcelable with every
 * field in one fixed order, and select marks the chosen row in a list.
 */
package cn.zenlato.dygy.anewapp.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;

/**
 * A place picked on the map: a nearby point of interest or the reverse-geocoded map centre.
 * address is the part after province, city and district, which are kept apart.
 */
public class MapAddress implements Parcelable {

    private String title;
    private String address;
    private String provinceName;
    private String cityName;
    private String adName;
    private double longitude;
    private double latitude;
    private boolean select;

    /**
     * Title and snippet come straight from the point; the coordinates are taken as passed, not
     * read from the item.
     */
    public static MapAddress create(PoiItem item, double longitude, double latitude) {
        MapAddress info = new MapAddress();
        info.title = item.getTitle();
        info.address = item.getSnippet();
        info.provinceName = item.getProvinceName();
        info.cityName = item.getCityName();
        info.adName = item.getAdName();
        info.longitude = longitude;
        info.latitude = latitude;
        return info;
    }

    public static MapAddress create(RegeocodeAddress regeocodeAddress, double longitude, double latitude) {
        MapAddress info = new MapAddress();
        info.provinceName = regeocodeAddress.getProvince();
        info.cityName = regeocodeAddress.getCity();
        info.adName = regeocodeAddress.getDistrict();
        String formatAddress = regeocodeAddress.getFormatAddress();
        // Built from the non-empty parts only, so a missing city still gives a prefix that can
        // match the formatted address.
        String area = "";
        if (!TextUtils.isEmpty(info.provinceName)) {
            area += info.provinceName;
        }
        if (!TextUtils.isEmpty(info.cityName)) {
            area += info.cityName;
        }
        if (!TextUtils.isEmpty(info.adName)) {
            area += info.adName;
        }
        // The formatted address repeats the area in front; only the rest is the address.
        if (formatAddress != null && formatAddress.startsWith(area)) {
            // Example: province 浙江省, city 杭州市 and district 西湖区 give area 浙江省杭州市西湖区, so
            // 浙江省杭州市西湖区文三路 becomes 文三路. A formatted address that does not start with the area is
            // kept whole, and an empty area leaves it unchanged.
            formatAddress = formatAddress.substring(area.length());
        }
        // The geocode result has no separate place name, so title and address get the same text; a
        // null formatted address leaves both null.
        info.title = formatAddress;
        info.address = formatAddress;
        info.longitude = longitude;
        info.latitude = latitude;
        return info;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.address);
        dest.writeString(this.provinceName);
        dest.writeString(this.cityName);
        dest.writeString(this.adName);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        // select goes as a single byte and is read back as true for any non-zero byte; this write
        // stays last to match the Parcel constructor.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    public MapAddress() {
    }

    protected MapAddress(Parcel in) {
        this.title = in.readString();
        this.address = in.readString();
        this.provinceName = in.readString();
        this.cityName = in.readString();
        this.adName = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.select = in.readByte() != 0;
    }

    public static final Creator<MapAddress> CREATOR = new Creator<MapAddress>() {
        @Override
        public MapAddress createFromParcel(Parcel source) {
            return new MapAddress(source);
        }

        @Override
        public MapAddress[] newArray(int size) {
            return new MapAddress[size];
        }
    };
}
