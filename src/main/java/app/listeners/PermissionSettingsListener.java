/*
 * Dialog button handler that closes the dialog, opens the system app-details settings screen for
 * this app and shows a short toast asking the user to grant permissions there.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.milenor.castingplayer.randomcall.gallery.StartActivity;

public class PermissionSettingsListener implements DialogInterface.OnClickListener{
    public final StartActivity activity;

    public PermissionSettingsListener(StartActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" scheme URI with this app's package name tells the settings screen which app
        // to show.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
        Toast.makeText(activity, "Go to Permissions & Grant All Permissions",Toast.LENGTH_SHORT).show();
    }
}
