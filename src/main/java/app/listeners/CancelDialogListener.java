/*
 * Dialog button handler whose one action is cancelling the clicked dialog; this also fires any
 * cancel listener set on that dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.milenor.castingplayer.randomcall.gallery.StartActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener{
    public final StartActivity activity;

    public CancelDialogListener(StartActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
