/*
 * Lists saved family-member logins and lets the user add, edit or remove them. Each member kind
 * keeps its name and number in preferences under its own keys, and an account counts as saved when
 * its number is non-empty. The fragment builds the list from preferences once per view and shares
 * it with the adapter. On each dialog callback it rereads preferences, edits the list in place,
 * and refreshes the adapter and the add button.
 */
package com.selnovo.tutan.ui.account;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.preference.PreferenceHelper;
import com.selnovo.tutan.ui.login.familyMembers.ChildMember;
import com.selnovo.tutan.ui.login.familyMembers.FamilyMember;
import com.selnovo.tutan.ui.login.familyMembers.FatherMember;
import com.selnovo.tutan.ui.login.familyMembers.GrandpaMember;
import com.selnovo.tutan.ui.login.familyMembers.MotherMember;

import cz.garrimex.sazkamobil.R;

import java.util.ArrayList;

public class AccountManagementFragment extends Fragment implements BaseAccountManagementDialog.OnAccountChangeListener {

    private PreferenceHelper preferences;
    /**
     * Matches the four member kinds; when the list reaches this size, the add button is hidden.
     */
    private static int maxAccounts = 4;

    private FatherMember father;
    private MotherMember mother;
    private ChildMember child;
    private GrandpaMember grandpa;
    private ArrayList<UserAccount> accounts;
    private AccountManagementAdapter adapter;
    private SaveAccountDialog saveDialog;
    @BindView(R.id.list_of_users)
    ListView mUsersList;
    @BindView(R.id.add_account)
    FloatingActionButton addAccount;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences come from the application object, so they are ready before onViewCreated
        // loads the accounts.
        preferences = ((TutanApplication)getActivity().getApplication()).getPreferenceHelper();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_management, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        this.father = new FatherMember();
        this.mother = new MotherMember();
        this.child = new ChildMember();
        this.grandpa = new GrandpaMember();
        // The adapter keeps this same list, so the callbacks below only edit it and call
        // notifyDataSetChanged.
        this.accounts = loadAccounts();
        this.adapter = new AccountManagementAdapter(getActivity(), accounts, this);
        this.mUsersList.setAdapter(adapter);
        this.mUsersList.setDivider(null);
        this.addAccount.setOnClickListener(getAddAccountListener());
    }

    public View.OnClickListener getAddAccountListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAvailableMember decides which member's keys the new login is stored under.
                saveDialog = new SaveAccountDialog(getActivity(), getString(R.string.account_management_add_new), getAvailableMember(), AccountManagementFragment.this);
                saveDialog.show();
            }
        };
    }

    /**
     * Builds rows in the fixed order father, mother, child, grandpa and skips any without a saved
     * number; for example, father and child saved gives two rows, father first.
     */
    private ArrayList<UserAccount> loadAccounts() {
        ArrayList<UserAccount> accounts = new ArrayList<>();

        if (hasSavedAccount(father)) {
            accounts.add(new UserAccount(getLoginNumber(father), getPersonalName(father), father));
        }
        if (hasSavedAccount(mother)) {
            accounts.add(new UserAccount(getLoginNumber(mother), getPersonalName(mother), mother));
        }
        if (hasSavedAccount(child)) {
            accounts.add(new UserAccount(getLoginNumber(child), getPersonalName(child), child));
        }
        if (hasSavedAccount(grandpa)) {
            accounts.add(new UserAccount(getLoginNumber(grandpa), getPersonalName(grandpa), grandpa));
        }
        return accounts;
    }

    /**
     * Checks mother, child and grandpa in that order and returns the first without a saved number;
     * for example, mother saved and child not returns child. Father is never returned.
     */
    private FamilyMember getAvailableMember() {
        if (!hasSavedAccount(mother)) {
            return mother;
        } else if (!hasSavedAccount(child)) {
            return child;
        } else if (!hasSavedAccount(grandpa)) {
            return grandpa;
        }
        throw new IllegalStateException("has not empty family member");
    }

    public boolean hasSavedAccount(FamilyMember member) {
        // A missing key and an empty stored number are treated the same, as no account.
        return !preferences.getString(member.getUserNumberPreference(), "").isEmpty();
    }

    public String getPersonalName(FamilyMember member) {
        return preferences.getString(member.getUserNamePreference(), "");
    }

    public String getLoginNumber(FamilyMember member) {
        return preferences.getString(member.getUserNumberPreference(), "");
    }

    public void removeCredentials(FamilyMember member) {
        // Writes empty strings rather than deleting keys; hasSavedAccount then reports false
        // because it reads only the number.
        preferences.putString(member.getUserNamePreference(), "");
        preferences.putString(member.getUserNumberPreference(), "");
    }

    @Override
    public void onAccountAdded(FamilyMember member) {
        // Reads back what the save dialog just stored, so the dialog must write preferences before
        // calling this.
        accounts.add(new UserAccount(getLoginNumber(member), getPersonalName(member), member));
        adapter.notifyDataSetChanged();
        updateAddButtonVisibility();
    }

    @Override
    public void onAccountRemoved(FamilyMember member, int position) {
        // position must be the row index in accounts; clearing preferences first keeps a later
        // load from restoring the row.
        removeCredentials(member);
        accounts.remove(position);
        adapter.notifyDataSetChanged();
        updateAddButtonVisibility();
    }

    @Override
    public void onAccountUpdated(FamilyMember member, int position) {
        // Rereads the member's stored name and number into the existing row instead of rebuilding
        // the list.
        accounts.get(position).setMember(member);
        accounts.get(position).setLoginNumber(getLoginNumber(member));
        accounts.get(position).setPersonalName(getPersonalName(member));
        adapter.notifyDataSetChanged();
    }

    private void updateAddButtonVisibility() {
        // Exact equality: three rows plus one added gives four and hides the button, and removing
        // one shows it again.
        if (accounts.size() == maxAccounts) {
            addAccount.setVisibility(View.GONE);
        } else {
            addAccount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The button's first state is set here, because onViewCreated does not call this.
        updateAddButtonVisibility();
    }

}
