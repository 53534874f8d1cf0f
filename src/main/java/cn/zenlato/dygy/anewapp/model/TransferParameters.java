/*
 * Carries an event's id, type, status, joiner list and isWorker flag between screens as a
 * Parcelable. The sender fills it with setters, and the receiver reads it with getters after
 * CREATOR rebuilds it from the Parcel. writeToParcel and the Parcel constructor must stay in step
 * field by field, because the Parcel holds only values, not names.
 */
package cn.zenlato.dygy.anewapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * What an event or study screen hands to the joiner list.
 */
public class TransferParameters implements Parcelable {

    private String eventId;
    private String eventType;
    private String status;
    private List<JoinLists> joinList;
    /**
     * An int, not a boolean; it stays 0 when never set, and that 0 survives the parcel round trip.
     */
    private int isWorker;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<JoinLists> getJoinList() {
        return joinList;
    }

    public void setJoinList(List<JoinLists> joinList) {
        this.joinList = joinList;
    }

    public int getIsWorker() {
        return isWorker;
    }

    public void setIsWorker(int isWorker) {
        this.isWorker = isWorker;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eventId);
        dest.writeString(this.eventType);
        dest.writeString(this.status);
        // Each JoinLists is written through its own writeToParcel. A null list is written as a -1
        // count, which createTypedArrayList turns back into null.
        dest.writeTypedList(this.joinList);
        dest.writeInt(this.isWorker);
    }

    public TransferParameters() {
    }

    protected TransferParameters(Parcel in) {
        this.eventId = in.readString();
        this.eventType = in.readString();
        this.status = in.readString();
        // Needs JoinLists.CREATOR to rebuild each joiner. Reading this list out of order would
        // also misread the int that follows it.
        this.joinList = in.createTypedArrayList(JoinLists.CREATOR);
        this.isWorker = in.readInt();
    }

    public static final Creator<TransferParameters> CREATOR = new Creator<TransferParameters>() {
        @Override
        public TransferParameters createFromParcel(Parcel source) {
            return new TransferParameters(source);
        }

        @Override
        public TransferParameters[] newArray(int size) {
            return new TransferParameters[size];
        }
    };
}
