package com.cylabex.acts.data;

import android.os.Parcel;
import android.os.Parcelable;

public class HsnCode implements Parcelable {

    public HsnCode() {
    }

    protected HsnCode(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HsnCode> CREATOR = new Creator<HsnCode>() {
        @Override
        public HsnCode createFromParcel(Parcel in) {
            return new HsnCode(in);
        }

        @Override
        public HsnCode[] newArray(int size) {
            return new HsnCode[size];
        }
    };
}
