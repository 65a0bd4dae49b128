/*
 * Dialog button handler that turns off askScope for the VideoPlayerActivity, both in the live
 * ScopeSettings object and in its SharedPreferences.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.milenor.castingplayer.randomcall.gallery.VideoPlayerActivity;

import app.settings.ScopeSettings;

public class AskScopeDisableListener implements DialogInterface.OnClickListener{
    public final VideoPlayerActivity activity;

    public AskScopeDisableListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ScopeSettings scopeSettings = activity.scopeSettings;
        scopeSettings.askScope = false;
        SharedPreferences.Editor editor = scopeSettings.preferences.edit();
        editor.putBoolean("askScope", false);
        // commit writes synchronously, so the value is stored before onClick returns.
        editor.commit();
    }
}
