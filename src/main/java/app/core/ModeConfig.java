package app.core;

import g.f.d.e0.b;

public class ModeConfig {

    public enum Mode {
        UI,
        BINDER,
        BACKGROUND,
    }

    @b("mode") public final Mode mode;

    public ModeConfig(UiHolder ui) {
        // The mode is copied once. Later changes on the holder are not seen.
        mode = ui.ui;
    }
}
