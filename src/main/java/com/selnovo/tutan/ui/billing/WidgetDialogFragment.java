/*
 * Shows a dialog for a prepaid or postpaid account, picking its background from an integer
 * argument and reporting taps on its close controls to the host activity. showPrepaid and
 * showPostpaid store 1 or 2 under "InvoicePaymentFragment_amount", and onCreate reads that into
 * paymentType. onCreateDialog inflates widget_dialog and binds cross, close and dialogLayout.
 * onActivityCreated then uses those fields, so it depends on onCreateDialog having run first. Both
 * buttons route to onClick, which hands the dialog to the OnEventListener that onAttach took from
 * the host activity.
 */
package com.selnovo.tutan.ui.billing;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnovo.android.commons.fragment.support.Fragments;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.preference.PreferenceHelper;

import cz.garrimex.sazkamobil.R;

/**
 * slouzi na zobrazeni dialogu pro prepaid/postpaid widget
 */
public class WidgetDialogFragment extends DialogFragment implements View.OnClickListener {

    private PreferenceHelper preferenceHelper;

    /**
     * 2 selects the postpaid background in onActivityCreated, and any other value selects the
     * prepaid one.
     */
    private int paymentType;

    /**
     * Set in onAttach from the host activity and used by onClick.
     */
    private OnEventListener listener;

    /**
     * The host activity must implement this interface. onClick passes it the dialog and does not
     * dismiss the dialog itself.
     */
    public interface OnEventListener {
        void onDialogClosed(DialogInterface dialogInterface);
    }

    @BindView(R.id.cross_btn)
    ImageButton cross;
    @BindView(R.id.close_btn)
    Button close;
    @BindView(R.id.layout)
    RelativeLayout dialogLayout;


    /**
     * Argument 1 takes the else branch in onActivityCreated and gives the prepaid background.
     */
    public static void showPrepaid(FragmentManager fm) {
        Fragments.withArgument(new WidgetDialogFragment(), "InvoicePaymentFragment_amount",
                1).show(fm, "WidgetDialogFragment");
    }

    /**
     * Argument 2 matches paymentType == 2 and gives the postpaid background.
     */
    public static void showPostpaid(FragmentManager fm) {
        Fragments.withArgument(new WidgetDialogFragment(), "InvoicePaymentFragment_amount",
                2).show(fm, "WidgetDialogFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the application object to be a TutanApplication, or the cast throws.
        preferenceHelper = ((TutanApplication) getActivity().getApplication()).getPreferenceHelper();
        // getArguments() is null for an instance not created through showPrepaid or showPostpaid.
        // A bundle without the key yields 0, which takes the prepaid branch.
        paymentType = getArguments().getInt("InvoicePaymentFragment_amount");
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A null root is passed because the AlertDialog supplies the parent. That is why
        // InflateParams is suppressed.
        View dialogEditView = inflater.inflate(R.layout.widget_dialog, null);
        dialogBuilder.setView(dialogEditView);
        // Binding here fills the fields that onActivityCreated later styles and wires.
        ButterKnife.bind(this, dialogEditView);
        final AlertDialog alertDialog = dialogBuilder.create();
        // Back and taps outside cancel the dialog directly, so in those cases onEventListener is
        // not called.
        setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        });
        return alertDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnEventListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnEventListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The transparent window background lets the layout's own drawable define the dialog's
        // visible shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (paymentType == 2) {
            dialogLayout.setBackgroundResource(R.drawable.dialog_widget_postpaid_bg);
        } else {
            dialogLayout.setBackgroundResource(R.drawable.dialog_widget_prepaid_bg);
        }
        close.setText(getActivity().getText(R.string.close));
        close.setOnClickListener(this);
        // Both the text button and the cross icon use this fragment's onClick.
        cross.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        listener.onDialogClosed(getDialog());
    }
}
