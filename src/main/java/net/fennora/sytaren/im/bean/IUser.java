/*
 * Represents a room member with an id, name, alias and silence value, and it can be passed as a
 * Parcelable. Equality and hashCode use only the id. IRoom depends on this in indexOf and remove,
 * so a new object with the same id replaces or removes the stored one.
 */
package net.fennora.sytaren.im.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/** A member of an IM room. Two users are equal when their ids are. */
public class IUser implements Parcelable {
    private String id;
    private String name;
    private String aliasName;
    private int silence;

    /**
     * Leaves every field null or 0 until the setters run.
     */
    public IUser() {
    }

    public IUser(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public int getSilence() {
        return silence;
    }

    public void setSilence(int silence) {
        this.silence = silence;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument gives false; two users with null ids count as equal.
        return o instanceof IUser && TextUtils.equals(id, ((IUser) o).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps hashCode in line with equals.
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected IUser(Parcel in) {
        id = in.readString();
        name = in.readString();
        aliasName = in.readString();
        silence = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(aliasName);
        dest.writeInt(silence);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IUser> CREATOR = new Creator<IUser>() {
        @Override
        public IUser createFromParcel(Parcel in) {
            return new IUser(in);
        }

        @Override
        public IUser[] newArray(int size) {
            return new IUser[size];
        }
    };
}
