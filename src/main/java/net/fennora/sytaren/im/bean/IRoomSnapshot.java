/*
 * Holds a lighter copy of a room for the room list, built from an IRoom by
 * IMUtil.convertSnapshotRoom. Equality and hashCode use only the id, so contains, indexOf and hash
 * sets treat two snapshots with the same id as one entry even when their names or counts differ.
 * Parcelling follows one fixed field order, and the last message is not part of it.
 */
package net.fennora.sytaren.im.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/** One entry of the room list. Two snapshots are equal when their ids are. */
public class IRoomSnapshot implements Parcelable {
    private String id;
    private String name;
    private int type;
    private int onlineSize;
    private int totalSize;
    /**
     * Filled from IRoom.getSizeStyle by IMUtil.
     */
    private String memberSizeFormat;
    private String bbs;
    private ShareTemplate shareTemplate;
    private String noticeContent;
    private int noticeType;
    private String destLocation;
    private String destName;
    private String destDistrict;
    /**
     * Not written by writeToParcel, so it is null after a round trip through a Parcel.
     */
    private ITalkieMessage lastMessage;

    public IRoomSnapshot(String id, String name, int type, int onlineSize, int totalSize,
                         String memberSizeFormat, String bbs, ShareTemplate shareTemplate) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.onlineSize = onlineSize;
        this.totalSize = totalSize;
        this.memberSizeFormat = memberSizeFormat;
        this.bbs = bbs;
        this.shareTemplate = shareTemplate;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    /**
     * Uses the same private-type constant as IRoom.isPrivateType.
     */
    public boolean isPrivateRoom() { return type == IRoom.TYPE_PRIVATE; }
    public int getOnlineSize() { return onlineSize; }
    public int getTotalSize() { return totalSize; }
    public String getMemberSizeFormat() { return memberSizeFormat; }
    public String getBbs() { return bbs; }
    public ShareTemplate getShareTemplate() { return shareTemplate; }
    public void setNoticeContent(String noticeContent) { this.noticeContent = noticeContent; }
    public void setNoticeType(int noticeType) { this.noticeType = noticeType; }
    public void setDestLocation(String destLocation) { this.destLocation = destLocation; }
    public String getDestName() { return destName; }
    public void setDestName(String destName) { this.destName = destName; }
    public void setDestDistrict(String destDistrict) { this.destDistrict = destDistrict; }
    public ITalkieMessage getLastMessage() { return lastMessage; }
    public void setLastMessage(ITalkieMessage lastMessage) { this.lastMessage = lastMessage; }

    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof and gives false; two snapshots whose ids are both null
        // count as equal, because TextUtils.equals(null, null) is true.
        return o instanceof IRoomSnapshot && TextUtils.equals(id, ((IRoomSnapshot) o).id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null id hashes to 0, otherwise the id's own hash.
        return id == null ? 0 : id.hashCode();
    }

    protected IRoomSnapshot(Parcel in) {
        // Java evaluates arguments left to right, so these eight reads run in the order
        // writeToParcel writes id through shareTemplate. Reordering the constructor's parameters
        // would break the read.
        this(in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readString(),
                in.readString(), in.readParcelable(ShareTemplate.class.getClassLoader()));
        // The remaining fields are read after the constructor, in the order they were written.
        noticeContent = in.readString();
        noticeType = in.readInt();
        destLocation = in.readString();
        destName = in.readString();
        destDistrict = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(onlineSize);
        dest.writeInt(totalSize);
        dest.writeString(memberSizeFormat);
        dest.writeString(bbs);
        dest.writeParcelable(shareTemplate, flags);
        dest.writeString(noticeContent);
        dest.writeInt(noticeType);
        dest.writeString(destLocation);
        dest.writeString(destName);
        dest.writeString(destDistrict);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IRoomSnapshot> CREATOR = new Creator<IRoomSnapshot>() {
        @Override
        public IRoomSnapshot createFromParcel(Parcel in) {
            return new IRoomSnapshot(in);
        }

        @Override
        public IRoomSnapshot[] newArray(int size) {
            return new IRoomSnapshot[size];
        }
    };
}
