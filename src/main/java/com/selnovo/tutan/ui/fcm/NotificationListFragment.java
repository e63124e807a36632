/*
 * A pull-to-refresh screen that loads stored notifications in a background task and shows them
 * through a NotificationListAdapter. The task reads "ParsedNotifications" from the
 * "NotificationPreferences" shared preferences and splits it on "#parse_separator#". Each piece is
 * parsed with NotificationPreferenceItem.fromString, pieces that give null are dropped, and the
 * result is reversed so the newest comes first. getTaskIds and getTaskRegistrations both use the
 * same task id.
 */
package com.selnovo.tutan.ui.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.model.fcm.NotificationPreferenceItem;
import com.selnovo.tutan.ui.core.TutanPullToRefreshFragment;
import com.google.common.collect.Lists;

import cz.garrimex.sazkamobil.R;

import java.util.Collections;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class NotificationListFragment extends TutanPullToRefreshFragment {

    @BindView(R.id.notifications)
    ListView mNotificationList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_notification_list, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills mNotificationList, which onTaskSuccess writes to later.
        ButterKnife.bind(this, view);
    }

    @Override
    protected List<Long> getTaskIds() {

        // The same id is given to the TaskFactoryRegistration in getTaskRegistrations.
        return Lists.newArrayList(2131296803L);
    }

    @Override
    protected List<TaskFactoryRegistration> getTaskRegistrations() {

        return Lists.newArrayList(new TaskFactoryRegistration(2131296803L, new SimpleServiceTaskFactory<Void, List<NotificationPreferenceItem>>() {

            @Override
            protected List<NotificationPreferenceItem> performTask(Void aVoid) {
                Context context = NotificationListFragment.this.getContext();
                final SharedPreferences sharedPrefs = context
                        .getSharedPreferences("NotificationPreferences", Context.MODE_PRIVATE);
                // When nothing has been stored yet, the empty default leads to an empty result
                // list.
                String notificationsString = sharedPrefs.getString("ParsedNotifications", "");
                List<NotificationPreferenceItem> result = Lists.newArrayList();
                if (!TextUtils.isEmpty(notificationsString)) {
                    // split takes a regex, but this separator has no special characters, so it
                    // matches literally. Example: "A#parse_separator#C" gives ["A", "C"], and
                    // trailing empty pieces are discarded.
                    String[] notifications = notificationsString.split("#parse_separator#");
                    for (String notification : notifications) {
                        NotificationPreferenceItem item = NotificationPreferenceItem.fromString(notification);
                        if (item != null) {
                            result.add(item);
                        }
                    }
                    // Stored order is oldest first; after reversing, [A, C] becomes [C, A], the
                    // order the adapter shows.
                    Collections.reverse(result);
                }

                return result;
            }
        }));
    }

    @Override
    protected PullToRefreshLayout getRefreshLayout() {
        // Before the view exists, or after it is destroyed, there is no layout to return, so the
        // result is null.
        if (getView() != null) {
            return ((PullToRefreshLayout) getView().findViewById(com.selnovo.tutan.R.id.pull_to_refresh));
        }
        return null;
    }

    @Override
    protected void onTaskSuccess(final long taskId, final Object input, final Object result) {
        final List<NotificationPreferenceItem> notifications;
        // instanceof is already false for null; the separate null check changes nothing.
        if (result != null && result instanceof List) {
            notifications = (List) result;
            // An empty list sets no adapter, so the ListView keeps whatever adapter it had before.
            if (!notifications.isEmpty() && notifications.get(0) instanceof NotificationPreferenceItem) {
                // Removes the ListView dividers between rows.
                mNotificationList.setDivider(null);
                mNotificationList.setAdapter(new NotificationListAdapter(getContext(), notifications));
            }
        }
    }

    /**
     * Failures are ignored; the list stays as it was.
     */
    @Override
    protected void onTaskFailure(final long taskId, final Object input, final Throwable result) {

    }
}
