/*
 * Supplies the two pages of the registration screen: position 0 is login and position 1 is
 * registration. Page titles come from string resources through the stored context.
 */
package com.pelravo.android.registration;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelravo.android.R;

public class RegistrationPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

	private Context context;

	public RegistrationPagerAdapter (FragmentManager fragmentManager,
			Context context) {
		super (fragmentManager);
		this.context = context;
	}

	@Override
	public CharSequence getPageTitle (int position) {
		switch (position) {
			case 0:
				return context.getString (R.string.LOGIN);
			case 1:
				return context.getString (R.string.REGISTER);
			default:
				return null;
		}
	}

	@Override
	public Fragment getItem (int position) {
		switch (position) {
			case 0:
				return LoginFragment.newInstance ();
			case 1:
				return RegistrationFragment2.newInstance ();
			default:
				return null;
		}
	}

	@Override
	public int getCount () {
		// The fixed count keeps the pager's positions at 0 and 1, so it does not ask for the null
		// default branches.
		return 2;
	}

}
