/*
 * Gson model whose JSON "data" array is read into the items list.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataEnvelope {
    @SerializedName("data")
    public List<DataItem> items;
}
