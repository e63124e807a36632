package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

/**
 * Part of the small stand-in for ActionBar-PullToRefresh (no registry serves it): told when a pull
 * starts a refresh.
 */
public interface OnRefreshListener {
    void onRefreshStarted(View view);
}
