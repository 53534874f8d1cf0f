/*
 * Carries five web page link strings and flattens them into an Android Parcel so they can pass
 * between components. writeToParcel writes the fields in a fixed order, and the Parcel constructor
 * reads them back in that same order. CREATOR is the entry point the framework uses to rebuild
 * instances and arrays.
 */
package cn.zenlato.dygy.anewapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WebLink implements Parcelable {
    /**
     * 活动评分
     */
    private String score_link;
    /**
     * 我的社工待办
     */
    private String social_worker_link;
    /**
     * 签到页面
     */
    private String sign_in_link;
    /**
     * 活动起步
     */
    private String event_starting_link;
    /**
     * 我的审核
     */
    private String event_review_link;

    public String getScore_link() {
        return score_link;
    }

    public void setScore_link(String score_link) {
        this.score_link = score_link;
    }

    public String getSocial_worker_link() {
        return social_worker_link;
    }

    public void setSocial_worker_link(String social_worker_link) {
        this.social_worker_link = social_worker_link;
    }

    public String getSign_in_link() {
        return sign_in_link;
    }

    public void setSign_in_link(String sign_in_link) {
        this.sign_in_link = sign_in_link;
    }

    public String getEvent_starting_link() {
        return event_starting_link;
    }

    public void setEvent_starting_link(String event_starting_link) {
        this.event_starting_link = event_starting_link;
    }

    public String getEvent_review_link() {
        return event_review_link;
    }

    public void setEvent_review_link(String event_review_link) {
        this.event_review_link = event_review_link;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; adding a field
        // means changing both, or every later field shifts.
        dest.writeString(this.score_link);
        dest.writeString(this.social_worker_link);
        dest.writeString(this.sign_in_link);
        dest.writeString(this.event_starting_link);
        dest.writeString(this.event_review_link);
    }

    /**
     * Leaves every link null; writeString accepts null and readString gives it back as null.
     */
    public WebLink() {
    }

    /**
     * Reached through CREATOR rather than called directly.
     */
    protected WebLink(Parcel in) {
        this.score_link = in.readString();
        this.social_worker_link = in.readString();
        this.sign_in_link = in.readString();
        this.event_starting_link = in.readString();
        this.event_review_link = in.readString();
    }

    /**
     * The Parcelable framework looks up a static field with exactly this name, so it must not be
     * renamed.
     */
    public static final Creator<WebLink> CREATOR = new Creator<WebLink>() {
        @Override
        public WebLink createFromParcel(Parcel source) {
            return new WebLink(source);
        }

        @Override
        public WebLink[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new WebLink[size];
        }
    };
}
