/*
 * Serves pager pages from a list of fragments passed in by the caller: each page index maps
 * straight to a list index, and the page count is the list size.
 */
package com.zenletix.reader.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
	List fragments = new ArrayList();

	public FragmentAdapter(FragmentManager fm, List fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int index) {
		return (Fragment)fragments.get(index);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
