/*
 * Shows the title-less no_connection_dialog layout and wires its btn_ok button to a
 * DismissClickListener. Opening a second dialog replaces the static reference. After that, the OK
 * button of any earlier dialog dismisses the newest one instead.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.milenor.castingplayer.randomcall.gallery.R;

/**
 * dialog is static; showDialog assigns it and DismissClickListener reads it.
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

        public ConfirmDialog showDialog() {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // cancelable defaults to false, so unless it is set, the dialog closes only through
            // the OK button.
            dialog.setCancelable(cancelable);
            dialog.setContentView(R.layout.no_connection_dialog);
            dialog.findViewById(R.id.btn_ok).setOnClickListener(new DismissClickListener(this));
            dialog.show();
            return new ConfirmDialog(this);
        }
    }

    private ConfirmDialog(Builder builder) {
        activity = builder.activity;
    }
}
