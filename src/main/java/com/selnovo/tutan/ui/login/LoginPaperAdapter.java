/*
 * Supplies four login pages, each a LoginFragment built for a different family member, in a fixed
 * order from index 0 to 3.
 */
package com.selnovo.tutan.ui.login;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.selnovo.tutan.ui.login.familyMembers.ChildMember;
import com.selnovo.tutan.ui.login.familyMembers.FatherMember;
import com.selnovo.tutan.ui.login.familyMembers.GrandpaMember;
import com.selnovo.tutan.ui.login.familyMembers.MotherMember;

public class LoginPaperAdapter extends FragmentPagerAdapter {

	public LoginPaperAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		switch (index) {
			case 0:
				return LoginFragment.newInstance(new FatherMember());
			case 1:
				return LoginFragment.newInstance(new MotherMember());
			case 2:
				return LoginFragment.newInstance(new ChildMember());
			case 3:
				return LoginFragment.newInstance(new GrandpaMember());
		}

		// Any index outside 0 to 3 throws; getCount returning 4 keeps the pager from asking for
		// one.
		throw new IllegalArgumentException("Invalid position");
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every existing page as stale on each notifyDataSetChanged, so the
		// pager rebuilds pages instead of reusing them.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public int getCount() {
		return 4;
	}

}
