/*
 * Builds and immediately shows a dialog with one notification's title, text and optional image,
 * whichever constructor is used. ButterKnife fills the image, title and text fields from the
 * inflated layout, so binding has to come before any of them is written. Tapping anywhere on the
 * dialog's content opens the item's external link if it has one. Otherwise it starts MainActivity
 * with the item's view id. With neither value, the tap does nothing and the dialog stays open.
 */
package com.selnovo.tutan.ui.fcm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnovo.tutan.model.fcm.NotificationPreferenceItem;
import com.selnovo.tutan.ui.main.MainActivity;
import com.squareup.picasso.Picasso;

import cz.garrimex.sazkamobil.R;

public class NotificationDetailDialog extends AlertDialog.Builder {

    @BindView(R.id.big_image)
    ImageView image;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.text)
    TextView text;

    /**
     * Assigned only at the end of buildAndShow; the click listener reads it, and clicks can only
     * arrive once the dialog has been shown.
     */
    private AlertDialog dialog;
    private Context context;
    private NotificationPreferenceItem item;

    public NotificationDetailDialog(Context context, NotificationPreferenceItem item) {
        super(context);
        this.context = context;
        this.item = item;

        // Constructing the builder is enough to display the dialog, so callers such as
        // NotificationListAdapter keep no reference to it.
        buildAndShow();
    }

    /**
     * Same as the one-argument constructor, but the dialog uses the given theme.
     */
    public NotificationDetailDialog(Context context, NotificationPreferenceItem item, int themeResId) {
        super(context, themeResId);

        this.context = context;
        this.item = item;

        buildAndShow();
    }

    private void buildAndShow() {
        // Inflated with no parent because the dialog, through setView, becomes the view's host.
        final View view = LayoutInflater.from(context).inflate(R.layout.notification_large, null);
        setView(view);
        // Until this runs, image, title and text are null, so the setText and Picasso calls below
        // depend on it.
        ButterKnife.bind(this, view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                String link = item.getExternalLink();
                // An external link takes precedence; the view id is only consulted when the link
                // is null or empty.
                if (!TextUtils.isEmpty(link)) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                } else {
                    String id = item.getViewId();
                    if (!TextUtils.isEmpty(id)) {
                        intent = new Intent(getContext(), MainActivity.class);
                        // If MainActivity is already in the task, the activities above it are
                        // cleared rather than a second copy being stacked.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("view", id);
                    }
                }
                // Only a resolved intent dismisses the dialog, so a tap on an item with no link
                // and no view id leaves it open.
                if (intent != null) {
                    dialog.dismiss();
                    getContext().startActivity(intent);
                }
            }
        });

        title.setText(item.getTitle());
        text.setText(item.getText());

        // Without an image URL nothing is loaded and the ImageView shows whatever the layout gives
        // it.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            Picasso.get().load(item.getImageUrl()).into(image);
        }

        // create() must run before show(), and it also sets the dialog field the click listener
        // dismisses.
        dialog = create();
        dialog.show();
    }
}
