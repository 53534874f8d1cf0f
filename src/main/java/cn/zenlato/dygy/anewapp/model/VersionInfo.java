/*
 * Holds the newest-version reply that Gson fills through its fields, since there are no setters,
 * and carries it between components as a Parcelable. versionCode is a long and mandatoryUpgrade a
 * string, so a forced update is matched as the text "1", not as a number.
 */
package cn.zenlato.dygy.anewapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Newest app version. mandatoryUpgrade "1" forces the update.
 */
public class VersionInfo implements Parcelable {

    private long versionCode;
    private String mandatoryUpgrade;
    private String appDescrition;
    private String appDownUrl;

    public long getVersionCode() {
        return versionCode;
    }

    public String getMandatoryUpgrade() {
        return mandatoryUpgrade;
    }

    public String getAppDescrition() {
        return appDescrition;
    }

    public String getAppDownUrl() {
        return appDownUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The long is written first, then the three strings; the Parcel constructor reads them in
        // this same order, and changing one side without the other shifts every value.
        dest.writeLong(this.versionCode);
        dest.writeString(this.mandatoryUpgrade);
        dest.writeString(this.appDescrition);
        dest.writeString(this.appDownUrl);
    }

    public VersionInfo() {
    }

    protected VersionInfo(Parcel in) {
        this.versionCode = in.readLong();
        this.mandatoryUpgrade = in.readString();
        this.appDescrition = in.readString();
        this.appDownUrl = in.readString();
    }

    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel source) {
            return new VersionInfo(source);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };
}
