/*
 * Dialog with a title, a message and an update button that opens the app's store page via
 * IntentUtils. show puts the message and title into the fragment's arguments. onCreateDialog
 * inflates the layout and binds the text views, and onActivityCreated, which runs after that,
 * copies the arguments into them.
 */
package com.selnovo.tutan.ui.core;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnovo.android.commons.fragment.support.Fragments;
import com.selnovo.tutan.utils.IntentUtils;
import com.google.common.base.Optional;

import cz.garrimex.sazkamobil.R;

public class VersionUnsupportedDialogFragment extends DialogFragment {

    /**
     * Argument keys shared by show and onActivityCreated.
     */
    private static final String KEY_MESSAGE = "KEY_MESSAGE";
    private static final String KEY_TITLE = "KEY_TITLE";

    @BindView(R.id.warning_title)
    TextView warrningTitle;
    @BindView(R.id.warning_info)
    TextView warrningInfo;
    /**
     * Absent until onActivityCreated reads the arguments.
     */
    Optional<String> title = Optional.absent();
    Optional<String> message = Optional.absent();

    public static void show(FragmentManager fragmentManager, String message, String title) {
        Fragments.withArguments(new VersionUnsupportedDialogFragment(), KEY_MESSAGE, message, KEY_TITLE, title)
                .show(fragmentManager, "VersionUnsupportedDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.app_version_dialog, null);
        dialogBuilder.setView(dialogView);

        ButterKnife.bind(this, dialogView);

        AlertDialog alertDialog = dialogBuilder.create();
        setCancelable(true);

        return alertDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are already bound here, since the dialog and its layout are built before
        // onActivityCreated.
        title = Optional.fromNullable(getArguments().getString(KEY_TITLE));
        message = Optional.fromNullable(getArguments().getString(KEY_MESSAGE));

        // An absent title or message leaves the layout's own text in place.
        if (title.isPresent())
            warrningTitle.setText(title.get());
        if (message.isPresent())
            warrningInfo.setText(message.get());
    }

    /**
     * Opens the store page without closing the dialog.
     */
    @OnClick(R.id.update_app)
    public void updateApp() {
        IntentUtils.openStorePage(getActivity());
    }
}
