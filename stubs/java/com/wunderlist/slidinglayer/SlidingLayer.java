// Stand-in for the SlidingLayer library (no reachable registry serves it): a layout that shows its
// content only while open. openLayer(smooth) opens it, closeLayer(smooth) closes it, isOpened() tells
// whether it is open.
package com.wunderlist.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {
    private boolean opened;

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * smoothAnimation is ignored. Nothing animates.
     */
    public void openLayer(boolean smoothAnimation) {
        opened = true;
        setVisibility(VISIBLE);
    }

    public void closeLayer(boolean smoothAnimation) {
        opened = false;
        setVisibility(GONE);
    }
}
