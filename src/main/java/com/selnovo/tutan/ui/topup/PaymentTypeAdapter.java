/*
 * Adapts a list of payment types for a spinner, keeping only non-null types that are not disabled.
 * The filtered list is copied once at construction, so showing new types needs a new adapter,
 * which is how both top-up screens refresh their spinners. The closed spinner shows the type's
 * name, and each drop-down row adds the description in parentheses when there is one.
 */
package com.selnovo.tutan.ui.topup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnovo.tutan.model.topup.PaymentType;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;

import cz.garrimex.sazkamobil.R;

import java.util.List;

class PaymentTypeAdapter extends ArrayAdapter<PaymentType> {

    private final LayoutInflater inflater;

    /**
     * Example: a list of an enabled type A, a disabled type B and null keeps only A.
     */
    private static final Predicate<PaymentType> ENABLED_FILTER =
            new Predicate<PaymentType>() {
                @Override
                public boolean apply(PaymentType input) {
                    return isEnabled(input);
                }

                public boolean isEnabled(PaymentType input) {
                    return input != null && !input.getDisabled();
                }
            };

    public PaymentTypeAdapter(Context context, List<PaymentType> paymentTypes) {
        // Copying turns Collections2's live filtered view into a fixed immutable list that no
        // longer depends on the caller's list.
        super(context, R.layout.topup_payment_type_spinner,
                ImmutableList.copyOf(
                        Collections2.filter(paymentTypes, ENABLED_FILTER)));
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused when one is offered; a new row is inflated only when none is.
        if (view == null) {
            view = inflater.inflate(R.layout.topup_payment_type_spinner_item, parent, false);
        }
        ((TextView) view.findViewById(com.selnovo.tutan.R.id.topup_payment_type_item_name))
                .setText(getItem(position).getName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.topup_payment_type_spinner, parent, false);
        }
        TextView nameView = (TextView) view.findViewById(com.selnovo.tutan.R.id.topup_payment_type_item_name);
        PaymentType paymentType = getItem(position);
        nameView.setText(paymentType.getName());
        TextView descriptionView = (TextView) view.findViewById(com.selnovo.tutan.R.id.topup_payment_type_item_description);
        String description = paymentType.getDescription();
        // A description X is shown as "(X)". A null description hides the view, so a recycled row
        // does not keep an earlier type's text.
        if (description != null) {
            descriptionView.setText("(" + description + ")");
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        return view;
    }

}
