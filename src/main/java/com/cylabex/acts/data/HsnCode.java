/*
 * An HSN or SAC code with its description and its GST rate in percent. The fields are final once
 * built, and the code is passed to CalculatorFragment as a Parcelable, which pre-fills the rate.
 * Code, description and rate are written to the Parcel and read back in the same order.
 */
package com.cylabex.acts.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An HSN/SAC code with its description and GST rate in percent.
 */
public class HsnCode implements Parcelable {

    private final String code;
    private final String description;
    /**
     * A percent value, so 18.0 means 18 percent; CalculatorFragment divides it by 100.
     */
    private final double rate;

    public HsnCode(String code, String description, double rate) {
        this.code = code;
        this.description = description;
        this.rate = rate;
    }

    /**
     * Reads code, description and rate in the order writeToParcel writes them.
     */
    protected HsnCode(Parcel in) {
        code = in.readString();
        description = in.readString();
        rate = in.readDouble();
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public double getRate() {
        return rate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(description);
        dest.writeDouble(rate);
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
