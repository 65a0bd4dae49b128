/*
 * Wraps a VpnError so it can travel in a Bundle. The error is written as a Serializable, and
 * reading it back runs the main constructor.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Carries a VpnError across a binder call; the error travels serialized.
 */
public class ErrorInfo implements Parcelable {

    public final Serializable error;
    /**
     * The same object as error, typed as Exception for callers.
     */
    public final Exception result;

    public ErrorInfo(VpnError error) {
        this.error = error;
        this.result = error;
    }

    public ErrorInfo(Parcel in) {
        // The cast requires the parcel to hold a VpnError, or null.
        this((VpnError) in.readSerializable());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serialization writes the whole error object graph.
        dest.writeSerializable(error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ErrorInfo> CREATOR = new Creator<ErrorInfo>() {
        @Override
        public ErrorInfo createFromParcel(Parcel in) {
            return new ErrorInfo(in);
        }

        @Override
        public ErrorInfo[] newArray(int size) {
            return new ErrorInfo[size];
        }
    };
}
