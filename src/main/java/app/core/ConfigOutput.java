/*
 * Builds a nested JSON config inside one root object, which every write method changes in place.
 * Backslash paths go through split and parent, which walk the tree and create missing levels;
 * putObject deep-merges, and applyPatches walks JSON pointers with child, add and index. toString
 * gives the root's JSON text, so callers read the state left by all writes.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The engine's JSON config being built. A key is a path of nested object names joined by a
 * backslash, e.g. "modules\\viper\\dns-proxy\\proxy-rules"; missing objects on the way are created.
 */
public class ConfigOutput {

    public final JSONObject root;

    public ConfigOutput() {
        this(new JSONObject());
    }

    public ConfigOutput(JSONObject root) {
        this.root = root;
    }

    /**
     * Sets the value at the path, replacing whatever was there; a null value removes the key.
     */
    public ConfigOutput put(String path, Object value) {
        // Empty segments from doubled, leading or trailing backslashes are dropped, so a path that
        // is empty or made only of backslashes leaves no names and is rejected.
        String[] names = split(path);
        if (names.length == 0) {
            throw new IllegalArgumentException("Empty config path");
        }
        // Missing levels are created, and a scalar or array found partway along the path is
        // overwritten by a new object.
        JSONObject parent = parent(names, true);
        try {
            // JSONObject rejects non-finite numbers such as NaN, which reach the caller as
            // IllegalArgumentException.
            parent.put(names[names.length - 1], value);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid value for " + path, e);
        }
        return this;
    }

    /**
     * Same as put.
     */
    public ConfigOutput write(String path, Object value) {
        return put(path, value);
    }

    /**
     * Same as put.
     */
    public ConfigOutput setValue(String path, Object value) {
        return put(path, value);
    }

    /**
     * The value at the path, or null when any level is missing. An empty path gives the root.
     */
    public Object getValue(String path) {
        String[] names = split(path);
        if (names.length == 0) {
            return root;
        }
        // Lookup never creates anything; a scalar or array partway along the path ends it with
        // null.
        JSONObject parent = parent(names, false);
        return parent == null ? null : parent.opt(names[names.length - 1]);
    }

    /**
     * Merges the object's keys into the object at the path (an empty path is the root): an object
     * over an object merges key by key, anything else replaces. A non-object at the path is replaced.
     */
    public ConfigOutput putObject(String path, JSONObject object) {
        String[] names = split(path);
        JSONObject target;
        if (names.length == 0) {
            target = root;
        } else {
            JSONObject parent = parent(names, true);
            // Anything but an object at the path, including nothing, is swapped for a new empty
            // object, so a previous scalar there is lost.
            Object current = parent.opt(names[names.length - 1]);
            if (current instanceof JSONObject) {
                target = (JSONObject) current;
            } else {
                target = new JSONObject();
                try {
                    parent.put(names[names.length - 1], target);
                } catch (JSONException e) {
                    throw new IllegalArgumentException("Invalid config path " + path, e);
                }
            }
        }
        // Example: root {a:{x:1,y:2}} merged at "" with {a:{y:3},b:4} becomes {a:{x:1,y:3},b:4}.
        merge(target, object);
        return this;
    }

    /**
     * Applies JSON Patch operations (RFC 6902 "add", "replace", "remove") in order; paths are JSON
     * pointers into the config. A missing target or an unknown op throws JSONException, leaving the
     * operations before it applied.
     */
    public void applyPatches(JSONArray patches) throws JSONException {
        for (int i = 0; i < patches.length(); i++) {
            JSONObject patch = patches.getJSONObject(i);
            String op = patch.getString("op");
            String path = patch.getString("path");
            List<String> tokens = pointer(path);
            // An empty pointer addresses the whole document, which this method does not handle.
            if (tokens.isEmpty()) {
                throw new JSONException("Cannot patch the config root");
            }
            Object parent = root;
            // Every token but the last must name an existing value, since child throws otherwise;
            // intermediate levels are never created.
            for (int t = 0; t < tokens.size() - 1; t++) {
                parent = child(parent, tokens.get(t), path);
            }
            String last = tokens.get(tokens.size() - 1);
            switch (op) {
                case "add":
                    // On an object this sets or overwrites the key; on an array it inserts and
                    // shifts the later entries up.
                    add(parent, last, patch.get("value"), path);
                    break;
                case "replace":
                    // Only checks that the target exists, which replace and remove require and add
                    // does not.
                    child(parent, last, path);
                    if (parent instanceof JSONObject) {
                        ((JSONObject) parent).put(last, patch.get("value"));
                    } else {
                        ((JSONArray) parent).put(index(last, path), patch.get("value"));
                    }
                    break;
                case "remove":
                    child(parent, last, path);
                    if (parent instanceof JSONObject) {
                        ((JSONObject) parent).remove(last);
                    } else {
                        ((JSONArray) parent).remove(index(last, path));
                    }
                    break;
                default:
                    throw new JSONException("Unsupported patch op: " + op);
            }
        }
    }

    @Override
    public String toString() {
        return root.toString();
    }

    /**
     * Returns the object that should hold the last name; with create false it gives null at the
     * first missing or non-object level.
     */
    private JSONObject parent(String[] names, boolean create) {
        JSONObject node = root;
        for (int i = 0; i < names.length - 1; i++) {
            Object child = node.opt(names[i]);
            if (!(child instanceof JSONObject)) {
                if (!create) {
                    return null;
                }
                child = new JSONObject();
                try {
                    node.put(names[i], child);
                } catch (JSONException e) {
                    throw new IllegalArgumentException("Invalid config key " + names[i], e);
                }
            }
            node = (JSONObject) child;
        }
        return node;
    }

    private static String[] split(String path) {
        List<String> names = new ArrayList<>();
        for (String name : path.split("\\\\")) {
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return names.toArray(new String[0]);
    }

    private static void merge(JSONObject target, JSONObject source) {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = source.opt(key);
            Object current = target.opt(key);
            try {
                if (current instanceof JSONObject && value instanceof JSONObject) {
                    merge((JSONObject) current, (JSONObject) value);
                } else {
                    target.put(key, value);
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException("Invalid value for " + key, e);
            }
        }
    }

    // "" is the root; otherwise "/a/b" gives [a, b] with ~1 read as "/" and ~0 as "~".
    private static List<String> pointer(String path) throws JSONException {
        List<String> tokens = new ArrayList<>();
        if (path.isEmpty()) {
            return tokens;
        }
        if (!path.startsWith("/")) {
            throw new JSONException("Invalid JSON pointer: " + path);
        }
        // Limit -1 keeps empty tokens, so "/a/" gives [a, ""]; decoding ~1 before ~0 turns "~01"
        // into "~1" rather than "/".
        for (String token : path.substring(1).split("/", -1)) {
            tokens.add(token.replace("~1", "/").replace("~0", "~"));
        }
        return tokens;
    }

    private static Object child(Object parent, String token, String path) throws JSONException {
        Object child;
        if (parent instanceof JSONObject) {
            child = ((JSONObject) parent).opt(token);
        } else if (parent instanceof JSONArray) {
            JSONArray array = (JSONArray) parent;
            int index = index(token, path);
            // An index at or past the end counts as a missing value.
            child = index < array.length() ? array.opt(index) : null;
        } else {
            // A scalar partway along the path cannot hold children.
            child = null;
        }
        if (child == null) {
            throw new JSONException("No config value at " + path);
        }
        return child;
    }

    private static void add(Object parent, String token, Object value, String path) throws JSONException {
        if (parent instanceof JSONObject) {
            ((JSONObject) parent).put(token, value);
            return;
        }
        if (!(parent instanceof JSONArray)) {
            throw new JSONException("No config object at " + path);
        }
        JSONArray array = (JSONArray) parent;
        // Example: inserting at 1 into [a,b,c] copies c to 3 and b to 2, then sets 1, giving
        // [a,value,b,c]; "-" appends.
        int index = "-".equals(token) ? array.length() : index(token, path);
        // An index equal to the length is allowed and appends.
        if (index > array.length()) {
            throw new JSONException("Index out of range at " + path);
        }
        for (int i = array.length(); i > index; i--) {
            array.put(i, array.get(i - 1));
        }
        array.put(index, value);
    }

    private static int index(String token, String path) throws JSONException {
        try {
            // Negative numbers and non-numbers both end as JSONException, so applyPatches callers
            // face one exception type.
            int index = Integer.parseInt(token);
            if (index < 0) {
                throw new JSONException("Invalid array index at " + path);
            }
            return index;
        } catch (NumberFormatException e) {
            throw new JSONException("Invalid array index at " + path);
        }
    }
}
