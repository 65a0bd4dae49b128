/*
 * A RecyclerView grid that matches its column count to its own width. The constructor reads the
 * standard columnWidth attribute and installs a one-column GridLayoutManager, and each measure
 * pass resets the span count.
 */
package com.milenor.castingplayer.randomcall.gallery.App_Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerAutoFit extends RecyclerView {
    public int columnWidth = -1;
    public GridLayoutManager layoutManager;

    public RecyclerAutoFit(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            int[] attrsArray = { android.R.attr.columnWidth };
            TypedArray typedArray = context.obtainStyledAttributes(attrs, attrsArray);
            columnWidth = typedArray.getDimensionPixelSize(0, -1);
            typedArray.recycle();
        }

        layoutManager = new GridLayoutManager(getContext(), 1);
        setLayoutManager(layoutManager);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (columnWidth > 0) {
            // Integer division floors the count, and the minimum of one stops a narrow view from
            // getting zero spans: 1080 px / 300 px gives 3, while 200 px / 300 px gives 0, which
            // becomes 1.
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            layoutManager.setSpanCount(spanCount);
        }
    }
}
