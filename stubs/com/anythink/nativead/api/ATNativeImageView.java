// Stand-in for the TopOn (AnyThink) SDK, which no package registry serves: loads answer "no fill".
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A plain image view; setImage loads nothing. */
public class ATNativeImageView extends ImageView {

    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
    }
}
