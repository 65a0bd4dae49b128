/*
 * Event record mapped by Gson, holding an id, an event name and a property map; toString prints
 * all three.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class JsonEvent {

    /**
     * id has no SerializedName, so Gson uses the field name. The no-arg constructor keeps these
     * empty defaults.
     */
    public String id = "";

    @SerializedName("event")
    public String event = "";

    @SerializedName("properties")
    public Map<String, Object> properties = new HashMap<>();

    /**
     * The map is stored by reference, so later changes the caller makes show up here.
     */
    public JsonEvent(String id, String event, Map<String, Object> properties) {
        this.id = id;
        this.event = event;
        this.properties = properties;
    }

    public JsonEvent() {
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("JsonEvent{");
        sb.append("id='").append(id).append('\'');
        sb.append(", event='").append(event).append('\'');
        sb.append(", properties=").append(properties);
        sb.append('}');
        return sb.toString();
    }
}
