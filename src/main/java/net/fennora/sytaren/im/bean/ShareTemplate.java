package net.fennora.sytaren.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A room's share template; IStore keeps and parcels it, nothing reads a member of it. */
public class ShareTemplate implements Parcelable {

    public ShareTemplate() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ShareTemplate> CREATOR = new Creator<ShareTemplate>() {
        @Override
        public ShareTemplate createFromParcel(Parcel in) {
            return new ShareTemplate();
        }

        @Override
        public ShareTemplate[] newArray(int size) {
            return new ShareTemplate[size];
        }
    };
}
