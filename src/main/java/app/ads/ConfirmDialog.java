package app.ads;

import android.app.Activity;
import android.app.Dialog;

/**
 * dialog is static and never assigned here; DismissClickListener reads it.
 */
public class ConfirmDialog {

    public static Activity activity;
    public static Dialog dialog;

    public static class Builder {
        public Activity activity;
        public boolean cancelable;

        public Builder(Activity activity) {
            this.activity = activity;
        }

    }

    private ConfirmDialog(Builder builder) {
        activity = builder.activity;
    }
}
