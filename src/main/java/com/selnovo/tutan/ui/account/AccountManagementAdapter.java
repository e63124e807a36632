/*
 * Feeds the account list to a ListView, one row per UserAccount, with a name and two buttons. The
 * list object is the one the caller passed in, so changes the caller makes show after
 * notifyDataSetChanged. The row buttons open an edit dialog or report a removal, and both results
 * go back through the change listener, which owns the list.
 */
package com.selnovo.tutan.ui.account;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cz.garrimex.sazkamobil.R;

import java.util.ArrayList;

public class AccountManagementAdapter extends BaseAdapter {
    private EditAccountDialog editDialog;
    private BaseAccountManagementDialog.OnAccountChangeListener listener;
    private LayoutInflater inflater;
    Context context;
    ArrayList<UserAccount> accounts;

    public AccountManagementAdapter(Context context, ArrayList<UserAccount> accounts, BaseAccountManagementDialog.OnAccountChangeListener listener) {
        super();
        this.context = context;
        this.accounts = accounts;
        this.listener = listener;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; parent is passed only for layout params, with
        // attachToRoot false.
        View rowView = inflater.inflate(R.layout.item_user_account, parent, false);
        final TextView account = (TextView) rowView.findViewById(com.selnovo.tutan.R.id.account);
        ImageButton optionsButton = (ImageButton) rowView.findViewById(com.selnovo.tutan.R.id.options_btn);
        ImageButton closeButton = (ImageButton) rowView.findViewById(com.selnovo.tutan.R.id.close);
        final UserAccount userAccount = accounts.get(position);

        account.setText(getDisplayName(userAccount));

        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the clicked row's member and fills its fields from that member's
                // saved preferences.
                editDialog = new EditAccountDialog(context, context.getString(R.string.account_management_edit), userAccount.getMember(), listener);
                // On any dismissal, saved or cancelled, the listener rereads this member's
                // preferences into the row at position.
                editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onAccountUpdated(userAccount.getMember(), position);
                    }
                });
                editDialog.show();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index this row was built for; the listener removes that index
                // from the shared list.
                listener.onAccountRemoved(userAccount.getMember(), position);
            }
        });

        // the first account cannot be removed
        if (isFirst(position)) {
            // INVISIBLE keeps the button's space, so the first row stays aligned with the others.
            closeButton.setVisibility(View.INVISIBLE);
        }

        return rowView;
    }

    private String getDisplayName(UserAccount userAccount) {
        // Falls back to the login number when the name is empty; for example, an empty name with
        // number 111222333 shows 111222333.
        return userAccount.getPersonalName().isEmpty() ? userAccount.getLoginNumber() : userAccount.getPersonalName();
    }

    private boolean isFirst(int position) {
        return position == 0;
    }
}
