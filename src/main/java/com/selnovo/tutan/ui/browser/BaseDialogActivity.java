/*
 * Base for dialog-like screens that turns the toolbar home button into up navigation to the
 * declared parent activity; subclasses call enableHomeUp to show that button.
 */
package com.selnovo.tutan.ui.browser;

import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.selnovo.tutan.ui.core.BaseActivity;

import cz.garrimex.sazkamobil.R;

public class BaseDialogActivity extends BaseActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // With no parent declared the intent is null, so back navigation runs instead, and control
        // still reaches super below rather than returning true.
        if (item.getItemId() == android.R.id.home) {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if (upIntent != null) {
                // CLEAR_TOP with SINGLE_TOP reuses a parent instance already in the back stack
                // instead of stacking a new copy.
                upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                NavUtils.navigateUpTo(this, upIntent);
                return true;
            }
            else {
                onBackPressed();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    protected void enableHomeUp()
    {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setHomeActionContentDescription(R.string.action_back);
        }
    }
}
