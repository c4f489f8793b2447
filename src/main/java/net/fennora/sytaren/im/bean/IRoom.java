/*
 * Models the room the user is in: its settings, the online and total counts the server reports,
 * the own user and the member list, and it can be passed between Android components as a
 * Parcelable. The onMember methods apply server member events: each stores the counts as given and
 * finds members through getUser, which matches by id. onReplaceAllMembers swaps in a copy of a
 * full member list, and onUpdateSelf can then point self at the matching member object, so alias
 * changes made through either path show in both. Parcelling writes and reads the fields in one
 * fixed order, and message is not part of it.
 */
package net.fennora.sytaren.im.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** The IM room the user is in, with its members and the own user (self). */
public class IRoom implements Parcelable {
    /** Type of a private (invited members only) room; other types are open rooms. */
    public static final int TYPE_PRIVATE = 1;

    private String id;
    private String name;
    private int type;
    private int onlineSize;
    private int totalSize;
    private String sizeStyle;
    private String bbs;
    private ShareTemplate shareTemplate;
    private IUser self;
    /**
     * Starts empty so that getUser and the onMember methods work before any list arrives;
     * onReplaceAllMembers turns null into an empty list, so the field is kept non-null.
     */
    private List<IUser> members = new ArrayList<>();
    private boolean locationSharing;
    private boolean hideAbroad;
    private String noticeContent;
    private int noticeType;
    private String destLocation;
    private String destName;
    private String destDistrict;
    /**
     * Not written by writeToParcel, so a room rebuilt from a Parcel has a null message.
     */
    private ITalkieMessage message;

    public IRoom(String id, String name, int type, IUser self) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.self = self;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isPrivateType() { return type == TYPE_PRIVATE; }
    /**
     * Returns the online count as last stored, not a list of members.
     */
    public int getOnlineMember() { return onlineSize; }
    public void setOnlineSize(int onlineSize) { this.onlineSize = onlineSize; }
    public int getTotalMember() { return totalSize; }
    public void setTotalSize(int totalSize) { this.totalSize = totalSize; }
    public String getSizeStyle() { return sizeStyle; }
    public void setSizeStyle(String sizeStyle) { this.sizeStyle = sizeStyle; }
    public String getBbs() { return bbs; }
    public void setBbs(String bbs) { this.bbs = bbs; }
    public ShareTemplate getShareTemplate() { return shareTemplate; }
    public void setShareTemplate(ShareTemplate shareTemplate) { this.shareTemplate = shareTemplate; }
    public IUser getSelf() { return self; }
    public List<IUser> getMembers() { return members; }
    public boolean isLocationSharing() { return locationSharing; }
    public void setLocationSharing(boolean locationSharing) { this.locationSharing = locationSharing; }
    public boolean isHideAbroad() { return hideAbroad; }
    public String getNoticeContent() { return noticeContent; }
    public void setNoticeContent(String noticeContent) { this.noticeContent = noticeContent; }
    public void setNoticeType(int noticeType) { this.noticeType = noticeType; }
    public String getDestName() { return destName; }
    public void setDestLocation(String destLocation) { this.destLocation = destLocation; }
    public void setDestName(String destName) { this.destName = destName; }
    public void setDestDistrict(String destDistrict) { this.destDistrict = destDistrict; }
    public ITalkieMessage getMessage() { return message; }
    public void setMessage(ITalkieMessage message) { this.message = message; }

    /**
     * Linear scan that returns the first member whose id matches under TextUtils.equals, so a null
     * userId matches a member with a null id; returns null when none matches.
     */
    public IUser getUser(String userId) {
        for (IUser u : members) {
            if (TextUtils.equals(u.getId(), userId)) {
                return u;
            }
        }
        return null;
    }

    /** Adds the user (or replaces the member with its id) and takes the server's counts. */
    public void onMemberOnline(IUser user, int onlineSize, int totalSize) {
        // Replacing at the old index keeps the list order; indexOf uses IUser.equals, which
        // compares ids, so it finds the same entry getUser did. Example: [A(1), B(2)] with
        // onMemberOnline(B'(2), 5, 9) gives [A, B'], online 5, total 9.
        IUser old = getUser(user.getId());
        if (old != null) {
            members.set(members.indexOf(old), user);
        } else {
            members.add(user);
        }
        // The counts are taken from the server as given and are not derived from the list size.
        this.onlineSize = onlineSize;
        this.totalSize = totalSize;
    }

    /** An offline member stays a member; returns it, or null when the id is unknown. */
    public IUser onMemberOffline(String userId, int onlineSize, int totalSize) {
        // The list is left unchanged here; only the counts move.
        this.onlineSize = onlineSize;
        this.totalSize = totalSize;
        return getUser(userId);
    }

    /** Removes the member; returns it, or null when the id is unknown. */
    public IUser onMemberLeave(String userId, int onlineSize, int totalSize) {
        IUser u = getUser(userId);
        if (u != null) {
            // remove uses id equality, so it drops the first entry with this id, which is the one
            // getUser returned.
            members.remove(u);
        }
        this.onlineSize = onlineSize;
        this.totalSize = totalSize;
        return u;
    }

    public void onReplaceAllMembers(List<IUser> users) {
        // Copies the list so that later changes to the caller's list and to members do not reach
        // each other; self is not refreshed here, which is what onUpdateSelf is for.
        members = users == null ? new ArrayList<>() : new ArrayList<>(users);
    }

    /**
     * Returns the member that was changed, or null when no member has this id.
     */
    public IUser setUserAliasName(String userId, String aliasName) {
        IUser u = getUser(userId);
        if (u != null) {
            u.setAliasName(aliasName);
        }
        return u;
    }

    /** Takes the own user's member entry, when the member list holds one, as self. */
    public void onUpdateSelf() {
        if (self != null) {
            IUser u = getUser(self.getId());
            if (u != null) {
                // From here on self and the member entry are one object, so setUserAliasName on
                // the own id also changes self.
                self = u;
            }
        }
    }

    /**
     * Changes only the self object; the member entry changes with it only after onUpdateSelf has
     * made them the same object.
     */
    public void setSelfAliasName(String name) {
        if (self != null) {
            self.setAliasName(name);
        }
    }

    /**
     * Must read in exactly the order writeToParcel writes. A new field has to be added at the same
     * position in both methods, or every later read takes the wrong value.
     */
    protected IRoom(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readInt();
        onlineSize = in.readInt();
        totalSize = in.readInt();
        sizeStyle = in.readString();
        bbs = in.readString();
        // Reads null when null was written.
        shareTemplate = in.readParcelable(ShareTemplate.class.getClassLoader());
        self = in.readParcelable(IUser.class.getClassLoader());
        members = in.createTypedArrayList(IUser.CREATOR);
        // Booleans travel as one byte, 1 or 0.
        locationSharing = in.readByte() != 0;
        hideAbroad = in.readByte() != 0;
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
        dest.writeString(sizeStyle);
        dest.writeString(bbs);
        dest.writeParcelable(shareTemplate, flags);
        dest.writeParcelable(self, flags);
        dest.writeTypedList(members);
        dest.writeByte((byte) (locationSharing ? 1 : 0));
        dest.writeByte((byte) (hideAbroad ? 1 : 0));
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

    /**
     * Android finds this public static CREATOR field when rebuilding an IRoom from a Parcel.
     */
    public static final Creator<IRoom> CREATOR = new Creator<IRoom>() {
        @Override
        public IRoom createFromParcel(Parcel in) {
            return new IRoom(in);
        }

        @Override
        public IRoom[] newArray(int size) {
            return new IRoom[size];
        }
    };
}
