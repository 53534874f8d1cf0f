/*
 * Collects one page of list results. page and total_page describe paging, two AllType lists hold
 * type choices, and three lists hold messages, event summaries and comments, plus one extra
 * comment in insert_info. Nothing here links the lists to one another, so a caller reads only the
 * ones it needs. The class is Parcelable, so a whole page can be written to a Parcel and rebuilt
 * field by field in the same order.
 */
package cn.zenlato.dygy.anewapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AllList implements Parcelable {

    /**
     * The current page is kept as a String while total_page is an int, so comparing the two needs
     * a parse by the caller.
     */
    private String page;
    private int total_page;

    private ArrayList<AllType> org_type;
    private ArrayList<AllType> event_type;

    private List<MessageInfo> msg_list;
    private List<EventSummary> event_list;
    private List<Comment> speak_list;

    private Comment insert_info;

    public ArrayList<AllType> getOrg_type() {
        return org_type;
    }

    public void setOrg_type(ArrayList<AllType> org_type) {
        this.org_type = org_type;
    }

    public ArrayList<AllType> getEvent_type() {
        return event_type;
    }

    public void setEvent_type(ArrayList<AllType> event_type) {
        this.event_type = event_type;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public List<MessageInfo> getMsg_list() {
        return msg_list;
    }

    public void setMsg_list(List<MessageInfo> msg_list) {
        this.msg_list = msg_list;
    }

    public List<EventSummary> getEvent_list() {
        return event_list;
    }

    public void setEvent_list(List<EventSummary> event_list) {
        this.event_list = event_list;
    }

    public List<Comment> getSpeak_list() {
        return speak_list;
    }

    public void setSpeak_list(List<Comment> speak_list) {
        this.speak_list = speak_list;
    }

    public Comment getInsert_info() {
        return insert_info;
    }

    public void setInsert_info(Comment insert_info) {
        this.insert_info = insert_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is org_type, event_type, total_page, page, msg_list, event_list, speak_list,
        // insert_info. The Parcel constructor reads in that same order, so any change must be made
        // on both sides or every later field is read wrongly.
        dest.writeTypedList(this.org_type);
        dest.writeTypedList(this.event_type);
        dest.writeInt(this.total_page);
        dest.writeString(this.page);
        // msg_list and event_list go through untyped writeList and are read back with a class
        // loader, while the typed lists around them are rebuilt through a CREATOR.
        dest.writeList(this.msg_list);
        dest.writeList(this.event_list);
        dest.writeTypedList(this.speak_list);
        dest.writeParcelable(this.insert_info, flags);
    }

    public AllList() {
    }

    protected AllList(Parcel in) {
        this.org_type = in.createTypedArrayList(AllType.CREATOR);
        this.event_type = in.createTypedArrayList(AllType.CREATOR);
        this.total_page = in.readInt();
        this.page = in.readString();
        // readList fills an existing list, so a fresh ArrayList is created first; the class loader
        // lets the element classes be found when they are rebuilt.
        this.msg_list = new ArrayList<>();
        in.readList(this.msg_list, MessageInfo.class.getClassLoader());
        this.event_list = new ArrayList<>();
        in.readList(this.event_list, EventSummary.class.getClassLoader());
        this.speak_list = in.createTypedArrayList(Comment.CREATOR);
        // insert_info was written with writeParcelable, so it is read back with readParcelable and
        // Comment's class loader, after speak_list as written.
        this.insert_info = in.readParcelable(Comment.class.getClassLoader());
    }

    public static final Creator<AllList> CREATOR = new Creator<AllList>() {
        @Override
        public AllList createFromParcel(Parcel source) {
            return new AllList(source);
        }

        @Override
        public AllList[] newArray(int size) {
            return new AllList[size];
        }
    };
}
