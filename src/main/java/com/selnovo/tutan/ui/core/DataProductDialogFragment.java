/*
 * Shows a dialog about data packages in one of two variants, prepaid or postpaid, chosen by an int
 * argument (1 or 2) that the static show methods pass under the key "DataProductDialogFragment".
 * The dialog view is inflated and bound in onCreateDialog, which runs before onCreateView and
 * onActivityCreated, so both can use the bound fields to set the SIM image, title and text. Close
 * and cross only dismiss; the confirm button calls the host activity, which must implement
 * OnDataPackageDialogListener, and then dismisses.
 */
package com.selnovo.tutan.ui.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnovo.android.commons.fragment.support.Fragments;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.preference.PreferenceHelper;

import cz.garrimex.sazkamobil.R;

/**
 * DialogFragment to show info about prepaid or postpaid data packages.
 */
public class DataProductDialogFragment extends DialogFragment {
    @BindView(R.id.btn_cross)
    ImageButton cross;

    @BindView(R.id.btn_close)
    TextView close;

    @BindView(R.id.btn_right_here)
    Button rightHere;

    @BindView(R.id.datapackage_dialog_title)
    TextView mDialogTitle;

    @BindView(R.id.datapackage_dialog_text)
    TextView mDialogText;

    @BindView(R.id.card)
    ImageView mSimCard;

    /**
     * Set from the host activity in onAttach and used only by the confirm button.
     */
    private OnDataPackageDialogListener listener;
    private PreferenceHelper preferenceHelper;

    /**
     * 1 means prepaid; any other value, including 0 for a missing key, is treated as postpaid.
     */
    private int productType;

    public interface OnDataPackageDialogListener {
        /**
         * Called when Right here is clicked
         */
        void onConfirmed();
    }

    /**
     * Show dialog for PREPAID plans.
     * @param manager fragment manager
     */
    public static void showPrepaid(FragmentManager manager) {
        DataProductDialogFragment dialog = Fragments.withArgument(new DataProductDialogFragment(), "DataProductDialogFragment", 1);
        dialog.show(manager, "DataProductDialogFragment");
    }

    /**
     * Show dialog for POSTPAID plans.
     * @param manager fragment manager
     */
    public static void showPostpaid(FragmentManager manager) {
        DataProductDialogFragment dialog = Fragments.withArgument(new DataProductDialogFragment(), "DataProductDialogFragment", 2);
        dialog.show(manager, "DataProductDialogFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = TutanApplication.getInstance().getPreferenceHelper();
        // Arguments come from showPrepaid or showPostpaid; a fragment created without arguments
        // fails here.
        productType = getArguments().getInt("DataProductDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        View view = getActivity().getLayoutInflater().inflate(R.layout.datapackage_dialog, null);

        builder.setView(view);

        // Binding here fills the annotated fields before onCreateView and onActivityCreated read
        // them.
        ButterKnife.bind(this, view);

        AlertDialog dialog = builder.create();
        // Back still cancels the dialog, while the following call stops taps outside it from doing
        // so.
        setCancelable(true);

        // Set on touch outside dialog
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AlertDialog d = (AlertDialog) dialog;
                Button positiveButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        });

        return dialog;
    }

    /**
     * mSimCard is already bound, because the dialog and its view are created before this method
     * runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Depending on product type, load a different icon
        if (isPrepaid()) {
            mSimCard.setImageResource(R.drawable.simglasses);
        } else {
            mSimCard.setImageResource(R.drawable.simmobile);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isPrepaid()) {
            // Prepaid text
            mDialogTitle.setText(R.string.datapackage_dialog_title_prepaid);
            mDialogText.setText(R.string.datapackage_dialog_text_prepaid);
        } else {
            // Postpaid text
            mDialogTitle.setText(R.string.datapackage_dialog_title_postpaid);
            mDialogText.setText(R.string.datapackage_dialog_text_postpaid);
        }
    }

    @Override
    public void onResume() {

        // getDialog() is non-null here because the dialog is created before the fragment resumes.
        super.onResume();
        // Transparent dialog background
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setStyle(STYLE_NO_FRAME, android.R.style.Theme);
    }

    /**
     * A host that does not implement the listener makes attach fail with a ClassCastException
     * naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnDataPackageDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnEventListener");
        }
    }

    private boolean isPrepaid() {
        return productType == 1;

    }

    @OnClick(R.id.btn_close)
    public void onCloseClicked() {
        dismiss();
    }

    @OnClick(R.id.btn_cross)
    public void onCrossClicked() {
        dismiss();
    }

    /**
     * The host is notified before the dialog is dismissed.
     */
    @OnClick(R.id.btn_right_here)
    public void onRightHereClicked() {
        listener.onConfirmed();
        dismiss();
    }
}
