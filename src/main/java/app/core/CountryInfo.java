/*
 * Gson maps the JSON keys country and servers onto these two public fields, and toString prints
 * both of them.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

public class CountryInfo {

    @SerializedName("country")
    public String country;

    @SerializedName("servers")
    public int servers;

    @Override
    public String toString() {
        return "Country{" + "country='" + country + '\'' + ", servers=" + servers + '}';
    }
}
