/*
 * Spinner adapter over the given BankCode list. It uses the simple spinner item layout for the
 * closed spinner and the dropdown layout for the open list.
 */
package com.selnovo.tutan.ui.billing;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.selnovo.tutan.model.billing.BankCode;

import cz.garrimex.sazkamobil.R;

import java.util.List;

public final class BankCodeAdapter extends ArrayAdapter<BankCode> {
	public BankCodeAdapter(final Context context, final List<BankCode> bankCodes) {
		super(context, R.layout.simple_spiner_item, bankCodes);
		this.setDropDownViewResource(R.layout.simple_spiner_dropdown_item);
	}
}
