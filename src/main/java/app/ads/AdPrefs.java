/*
 * Reads ad settings from the app's private SharedPreferences file, which is named after the
 * package. The unit ids and the IronSource app key fall back to string resources when no value is
 * stored. The three ad-type getters map a stored integer to an AdProvider. setBackPressed is the
 * only method here that writes; every other key is only read.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.milenor.castingplayer.randomcall.gallery.R;

import net.idik.lib.cipher.so.CipherClient;

public class AdPrefs {


    public SharedPreferences prefs;
    public Context context;

    public AdPrefs(Context context) {
        this.prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        this.context = context;
    }

    public int getCounter() {
        // The key name comes from CipherClient.counternumber(). With no stored value, the counter
        // is 0.
        return prefs.getInt(CipherClient.counternumber(), 0);
    }

    public String getBannerId() {
        // Returns the stored ADX_BANNER id, or the am_banner resource string when that key is
        // absent.
        return prefs.getString("ADX_BANNER", this.context.getResources().getString(R.string.am_banner));
    }

    public String getFullId() {
        return prefs.getString("ADX_FULL", this.context.getResources().getString(R.string.am_interstitial));
    }

    public boolean isBackPressed() {
        return prefs.getBoolean("is_backpressed", false);
    }

    public AdProvider getBannerAdType() {
        // Stored codes map as follows: 0 gives FAN_WATERFALL, 1 gives ADX_WATERFALL, 2 gives
        // MEDIATION_AT and 3 gives MEDIATION_IRONSORCE. The default of 1, and any other value such
        // as 7, gives ADX_WATERFALL. getFullAdType and getNativeAdType use the same mapping.
        switch (prefs.getInt("ad_type_banner", 1)) {
            case 0:
                return AdProvider.FAN_WATERFALL;
            case 1:
                return AdProvider.ADX_WATERFALL;
            case 2:
                return AdProvider.MEDIATION_AT;
            case 3:
                return AdProvider.MEDIATION_IRONSORCE;
            default:
                return AdProvider.ADX_WATERFALL;
        }
    }

    public AdProvider getFullAdType() {
        switch (prefs.getInt("ad_type_full", 1)) {
            case 0:
                return AdProvider.FAN_WATERFALL;
            case 1:
                return AdProvider.ADX_WATERFALL;
            case 2:
                return AdProvider.MEDIATION_AT;
            case 3:
                return AdProvider.MEDIATION_IRONSORCE;
            default:
                return AdProvider.ADX_WATERFALL;
        }
    }

    public String getIronSourceKey() {
        return prefs.getString("IS_Appkey", this.context.getResources().getString(R.string.irs_app_key));
    }

    public AdProvider getNativeAdType() {
        switch (prefs.getInt("ad_type_native",1)) {
            case 0:
                return AdProvider.FAN_WATERFALL;
            case 1:
                return AdProvider.ADX_WATERFALL;
            case 2:
                return AdProvider.MEDIATION_AT;
            case 3:
                return AdProvider.MEDIATION_IRONSORCE;
            default:
                return AdProvider.ADX_WATERFALL;
        }
    }

    public String getNativeId(){
        return prefs.getString("pref_nat", this.context.getResources().getString(R.string.am_native));
    }

    public void setBackPressed(boolean isPressed) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later isBackPressed sees the new value right away.
        prefs.edit().putBoolean("is_backpressed", isPressed).apply();
    }


        public enum AdProvider {
            MEDIATION_AT,
            ADX_WATERFALL,
            FAN_WATERFALL,
            MEDIATION_IRONSORCE
        }
    }
