/*
 * Overlay that inflates the pending_panel layout into itself and by default dims what lies behind
 * it with the dim colour; setTransparent switches between that colour and a transparent
 * background. Because onTouchEvent consumes every touch that reaches it, views underneath get no
 * input while it is shown.
 */
package com.selnovo.tutan.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import cz.garrimex.sazkamobil.R;

public class PendingPanel extends FrameLayout {

    public PendingPanel(Context context) {
        super(context);
        init();
    }

    public PendingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PendingPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.pending_panel, this, true);
        setTransparent(false);
    }

    public void setTransparent(final boolean transparent) {
        if (transparent) {
            setBackgroundColor(getResources().getColor(android.R.color.transparent));
        } else {
            setBackgroundColor(getResources().getColor(R.color.dim));
        }
    }

    /**
     * Returning true claims the touch stream even when no child handles it, so taps never fall
     * through to views behind.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
