/*
 * Built through Builder or read back from a Parcel. All fields are final, so a state is not
 * changed after it is made.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * VPN start parameters: who asked (requestId), the action group, the connection request and the
 * start extras. StartParamsStore keeps them in CredentialsContentProvider.
 */
public class ServiceState implements Parcelable {

    public final String requestId;
    public final String group;
    public final ConnectionRequest request;
    public final Bundle extras;

    public ServiceState(Builder builder) {
        this.requestId = builder.requestId;
        this.group = builder.group;
        this.request = builder.request;
        this.extras = builder.extras;
    }

    /**
     * Reads in the exact order writeToParcel writes: two strings, the request, then the bundle. A
     * change to either side must be matched on the other.
     */
    public ServiceState(Parcel in) {
        this.requestId = in.readString();
        this.group = in.readString();
        // The class loader lets the parcel find ConnectionRequest's class when it unmarshals the
        // request.
        this.request = in.readParcelable(ConnectionRequest.class.getClassLoader());
        this.extras = in.readBundle(ServiceState.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestId);
        dest.writeString(group);
        dest.writeParcelable(request, flags);
        dest.writeBundle(extras);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<ServiceState> CREATOR = new Creator<ServiceState>() {
        @Override
        public ServiceState createFromParcel(Parcel in) {
            return new ServiceState(in);
        }

        @Override
        public ServiceState[] newArray(int size) {
            return new ServiceState[size];
        }
    };

    public static class Builder {
        public String requestId;
        public String group;
        public ConnectionRequest request;
        /**
         * Starts as an empty Bundle, so a state built without setting extras still has a non-null
         * one.
         */
        public Bundle extras = new Bundle();

        public ServiceState build() {
            return new ServiceState(this);
        }
    }
}
