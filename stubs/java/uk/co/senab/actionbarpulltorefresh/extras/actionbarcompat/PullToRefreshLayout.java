package uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Part of the small stand-in for ActionBar-PullToRefresh: a layout whose downward pull, past the
 * set share of its height, calls the listener once; setRefreshComplete ends the refresh.
 */
public class PullToRefreshLayout extends FrameLayout {

    private float scrollDistance;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float startY = -1;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(float scrollDistance, OnRefreshListener listener) {
        this.scrollDistance = scrollDistance;
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (listener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
        }
        return listener != null && isPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null && isPull(event) && !refreshing) {
            setRefreshing(true);
            listener.onRefreshStarted(this);
        }
        return listener != null;
    }

    private boolean isPull(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && startY >= 0
                && event.getY() - startY > getHeight() * scrollDistance;
    }

    public void setRefreshing(boolean refreshing) {
        // Only the flag changes, whereas the library also shows or hides its refresh header.
        this.refreshing = refreshing;
    }

    public void setRefreshComplete() {
        refreshing = false;
        startY = -1;
    }
}
