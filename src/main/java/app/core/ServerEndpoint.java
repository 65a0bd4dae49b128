/*
 * Immutable server description (name, host, token, port) that can travel in a Parcel and be
 * compared by value. writeToParcel and the Parcel constructor must keep the same order of three
 * strings followed by an int, because the fields are read back by position.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerEndpoint implements Parcelable {

  public static final Parcelable.Creator<ServerEndpoint> CREATOR = new Parcelable.Creator<ServerEndpoint>() {
    public ServerEndpoint createFromParcel(Parcel source) {return new ServerEndpoint(source);}

    public ServerEndpoint[] newArray(int size) {return new ServerEndpoint[size];}
  };
  public final String serverName;
  public final String serverHost;
  public final String serverToken;
  public final int serverPort;

  public ServerEndpoint(String serverName,
                        String serverHost,
                        String serverToken,
                        int serverPort) {
    this.serverName = serverName;
    this.serverHost = serverHost;
    this.serverToken = serverToken;
    this.serverPort = serverPort;
  }

  public int describeContents() {
    return 0;
  }

  /**
   * Expects all three strings to be non-null; it compares the port first, then name, host and
   * token.
   */
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || ServerEndpoint.class != o.getClass()) return false;

    ServerEndpoint that = (ServerEndpoint) o;

    if (serverPort != that.serverPort) return false;
    if (!serverName.equals(that.serverName)) return false;
    if (!serverHost.equals(that.serverHost)) return false;
    return serverToken.equals(that.serverToken);
  }

  /**
   * Combines the field hashes with the usual 31 multiplier; for string hashes h1, h2, h3 and port
   * p this is ((h1*31+h2)*31+h3)*31+p. It uses the same fields as equals, so equal endpoints hash
   * alike.
   */
  public int hashCode() {
    int result = serverName.hashCode();
    result = 31 * result + serverHost.hashCode();
    result = 31 * result + serverToken.hashCode();
    result = 31 * result + serverPort;
    return result;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.serverName);
    dest.writeString(this.serverHost);
    dest.writeString(this.serverToken);
    dest.writeInt(this.serverPort);
  }

  public ServerEndpoint(Parcel in) {
    this.serverName = in.readString();
    this.serverHost = in.readString();
    this.serverToken = in.readString();
    this.serverPort = in.readInt();
  }
}
