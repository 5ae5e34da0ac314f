package com.dorsario.privacyace.applocklog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One intruder log entry. insertTime has the form "yyyy-MM-dd HH:mm:ss"; imagePath is null when no
 * photo was taken.
 */
public class ProtectedLogItemInfo implements Parcelable {
    public long logId;
    public String packageName;
    public String detail;
    public String insertTime;
    public String imagePath;

    public ProtectedLogItemInfo() {
    }

    ProtectedLogItemInfo(Parcel in) {
        logId = in.readLong();
        packageName = in.readString();
        detail = in.readString();
        insertTime = in.readString();
        imagePath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(logId);
        out.writeString(packageName);
        out.writeString(detail);
        out.writeString(insertTime);
        out.writeString(imagePath);
    }

    public static final Parcelable.Creator<ProtectedLogItemInfo> CREATOR = new Parcelable.Creator<ProtectedLogItemInfo>() {
        @Override
        public ProtectedLogItemInfo createFromParcel(Parcel in) {
            return new ProtectedLogItemInfo(in);
        }

        @Override
        public ProtectedLogItemInfo[] newArray(int size) {
            return new ProtectedLogItemInfo[size];
        }
    };
}
