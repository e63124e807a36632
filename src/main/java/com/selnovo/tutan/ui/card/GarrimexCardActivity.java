/*
 * start opens this screen with a plain intent. onCreate inflates the layout, binds the container,
 * turns on home-up and, only on a first creation, adds the card fragment.
 */
package com.selnovo.tutan.ui.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnovo.tutan.ui.browser.BaseDialogActivity;

import cz.garrimex.sazkamobil.R;

/**
 * Hosts a GarrimexCardFragment in a container and closes as a whole, instead of popping fragments.
 */
public class GarrimexCardActivity extends BaseDialogActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, GarrimexCardActivity.class));
    }

    @BindView(R.id.garrimex_card_container)
    FrameLayout containerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garrimex_card);
        ButterKnife.bind(this);

        enableHomeUp();

        // A recreated activity keeps the card fragment the manager restored.
        if (savedInstanceState == null) {
            addCardFragment(new GarrimexCardFragment());
        }
    }

    /**
     * The container id comes from the bound view, so ButterKnife.bind must run first; the add goes
     * on the back stack under no name.
     */
    private void addCardFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(containerLayout.getId(), fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Replaces the base up navigation: the home button finishes the activity without building
        // a parent intent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.title_garrimex_card);
    }
}
