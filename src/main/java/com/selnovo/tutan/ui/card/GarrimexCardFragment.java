/*
 * Inflates the card layout and binds the card view with ButterKnife. If the login controller has a
 * card number, it puts the number on the view and shows its barcode.
 */
package com.selnovo.tutan.ui.card;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnovo.tutan.TutanApplication;
import com.google.common.base.Optional;

import cz.garrimex.sazkamobil.R;

/**
 * Shows the card number of the logged-in account with its barcode.
 */
public class GarrimexCardFragment extends Fragment {

    @BindView(R.id.card)
    GarrimexCardView cardView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_garrimex_card, container, false);
        // Binding must come before cardView is used below; otherwise the field is still null.
        ButterKnife.bind(this, view);

        final Optional<String> cardNumber = TutanApplication.getInstance().getLoginController().getCardNumber();
        // Without a card number, the view is left as the layout defines it.
        if (cardNumber.isPresent()) {
            cardView.setGarrimexCardNumber(cardNumber.get());
            cardView.showBarcode();
        }
        return view;
    }
}
