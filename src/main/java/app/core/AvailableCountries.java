package app.core;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The backend's list of countries with servers, read by Gson.
 */
public class AvailableCountries {
    /**
     * This is null, not an empty list, when the answer has no "countries" key.
     */
    @SerializedName("countries")
    public List<CountryInfo> countries;
}
