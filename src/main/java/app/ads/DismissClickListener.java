/*
 * Closes whatever dialog ConfirmDialog.dialog holds at click time; the builder passed to the
 * constructor is ignored.
 */
package app.ads;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        ConfirmDialog.dialog.dismiss();
    }

    public DismissClickListener(ConfirmDialog.Builder builder) {
    }
}
