/*
 * Holds the mode taken from a UiHolder, which Gson writes under the key "mode".
 */
package app.core;

import com.google.gson.annotations.SerializedName;

public class ModeConfig {

    public enum Mode {
        UI,
        BINDER,
        BACKGROUND,
    }

    @SerializedName("mode") public final Mode mode;

    public ModeConfig(UiHolder ui) {
        mode = ui.ui;
    }
}
