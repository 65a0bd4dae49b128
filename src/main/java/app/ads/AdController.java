/*
 * Shows a title-less dialog with a transparent window background and the ad_show_dia layout.
 * Builder.show creates the dialog and stores it in the static dialog field. Builder.dismiss reads
 * that field, so show must run before dismiss.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.milenor.castingplayer.randomcall.gallery.R;

public class AdController {

    public static Activity activity;
    public static Dialog dialog;

    public static class Builder {
        public Activity activity;
        public boolean cancelable;

        public Builder(Activity activity) {
            this.activity = activity;
        }
        public void dismiss(){
            if(dialog.isShowing())
                dialog.dismiss();
        }
        public AdController show(){
            dialog = new Dialog(activity);
            //this line is use  for hide title and set your custom xml or not xml file
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Clears the window's default background so that only the inflated layout is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            dialog.setContentView(R.layout.ad_show_dia);
            dialog.show();
            return new AdController(this);
        }
    }

    /**
     * Copies the builder's activity into the static field that every instance shares.
     */
    private AdController(Builder builder) {
        activity = builder.activity;
    }
}
