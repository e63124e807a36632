/*
 * Lists stored notifications, building every row from scratch from the item at its position.
 * Tapping a row's content or image opens a NotificationDetailDialog for that item. The delete icon
 * removes the item and rewrites the whole "ParsedNotifications" string in the
 * "NotificationPreferences" shared preferences, then reloads the adapter. That string is the
 * items' toString output joined by "#parse_separator#", the same format NotificationListFragment
 * splits when loading, so the two files have to agree on it.
 */
package com.selnovo.tutan.ui.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovo.tutan.model.fcm.NotificationPreferenceItem;
import com.google.common.collect.Lists;
import com.squareup.picasso.Picasso;

import cz.garrimex.sazkamobil.R;

import java.util.List;

public class NotificationListAdapter extends ArrayAdapter<NotificationPreferenceItem> {
    private final LayoutInflater inflater;

    public NotificationListAdapter(final Context context, final List<NotificationPreferenceItem> items) {
        // getView never calls super, so rows come from notification_list_item and this resource is
        // not used for them.
        super(context, R.layout.notification_small, items);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        // convertView is ignored: each call inflates a new row, so no recycled row can carry a
        // stale image or listener.
        return createItemView(position, parent, R.layout.notification_list_item);
    }

    private View createItemView(final int position, final ViewGroup parent, int layout) {
        final View view = inflater.inflate(layout, parent, false);
        TextView title = (TextView) view.findViewById(com.selnovo.tutan.R.id.title);
        TextView text = (TextView) view.findViewById(com.selnovo.tutan.R.id.text);
        ImageView image = (ImageView) view.findViewById(com.selnovo.tutan.R.id.big_image);
        TextView time = (TextView) view.findViewById(com.selnovo.tutan.R.id.time);
        ImageView delete = (ImageView) view.findViewById(com.selnovo.tutan.R.id.delete);
        LinearLayout wrapper = (LinearLayout) view.findViewById(com.selnovo.tutan.R.id.notification_content_wrapper);

        // The item and position are captured by the click listeners below, tying each row's
        // actions to that item.
        final NotificationPreferenceItem item = getItem(position);

        title.setText(item.getTitle());
        text.setText(item.getText());

        if (!TextUtils.isEmpty(item.getImageUrl())) {
            Picasso.get().load(item.getImageUrl()).into(image);
        }

        // Items with an empty or null time get the generic "unknown" label instead of the
        // formatted one.
        if (!TextUtils.isEmpty(item.getTime())) {
            time.setText(getContext().getString(R.string.notification_received, item.getTime()));
        } else {
            time.setText(getContext().getString(R.string.notification_received_unknown));
        }

        View.OnClickListener notificationClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Below API 21 the dialog uses the default theme; from Lollipop on it uses
                // AlertDialogStyle.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    new NotificationDetailDialog(getContext(), item);
                } else {
                    new NotificationDetailDialog(getContext(), item, R.style.AlertDialogStyle);
                }
            }
        };

        wrapper.setOnClickListener(notificationClickListener);
        image.setOnClickListener(notificationClickListener);

        delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the adapter's current contents so the removal and the rewrite work on
                    // a plain list.
                    List<NotificationPreferenceItem> oldList = Lists.newArrayList();
                    for (int i = 0; i < getCount(); ++i) {
                        oldList.add(getItem(i));
                    }
                    // remove(int) removes by index, using the position captured when this row was
                    // built.
                    oldList.remove(position);

                    // the list shows the newest first, the stored string keeps the oldest first
                    String joined = "";
                    // Example: the adapter shows [C, B, A] and B is deleted, leaving [C, A];
                    // walking backwards gives "A#parse_separator#C", with a separator only between
                    // items and none at the end.
                    for (int i = oldList.size() - 1; i >= 0; --i) {
                        joined += oldList.get(i).toString();
                        if (i > 0) {
                            joined += "#parse_separator#";
                        }
                    }

                    // Same file and key that NotificationListFragment reads, so the next load
                    // shows the list without the deleted item.
                    final SharedPreferences sharedPrefs = getContext()
                            .getSharedPreferences("NotificationPreferences", Context.MODE_PRIVATE);
                    // apply() writes asynchronously; the on-screen list is updated directly below
                    // rather than reloaded from storage.
                    sharedPrefs.edit()
                            .putString("ParsedNotifications", joined)
                            .apply();

                    // clear and addAll make the ArrayAdapter notify the ListView, so rows are
                    // rebuilt and every row's captured position matches the shortened list.
                    // Deleting the last item stores an empty string, which the loader reads as no
                    // notifications.
                    clear();
                    addAll(oldList);

                }
            });


        return view;
    }

}
