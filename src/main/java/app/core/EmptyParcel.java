/*
 * Parcelable with no fields. writeToParcel adds nothing, and the Parcel constructor reads nothing,
 * so any two instances are interchangeable after a round trip.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public class EmptyParcel implements Parcelable {

  public static final Parcelable.Creator<EmptyParcel> CREATOR = new Parcelable.Creator<EmptyParcel>() {
    @Override
    public EmptyParcel createFromParcel(Parcel in) {
      return new EmptyParcel(in);
    }

    @Override
    public EmptyParcel[] newArray(int size) {
      return new EmptyParcel[size];
    }
  };

  public EmptyParcel(Parcel in) {
  }

  public EmptyParcel() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }
}
