/*
 * Serves fragments to a view pager from a fixed list, and a null list counts as empty.
 */
package com.elbelix.Aa.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import java.util.ArrayList;

public class MyAdapter extends FragmentPagerAdapter {


    private ArrayList<Fragment> fragements;
    public MyAdapter(FragmentManager fm,ArrayList<Fragment> fragments) {
        super(fm);
        if (fragments == null) {
        	this.fragements = new ArrayList<Fragment>();
		}else{
			this.fragements = fragments;
		}
    }
    /**
     * An index past the end falls back to the first fragment. For example, with three fragments,
     * index 5 returns fragment 0.
     */
    @Override
    public Fragment getItem(int arg0) {
    	Fragment fragment;
		if (arg0 < fragements.size()) {
			fragment = fragements.get(arg0);
		}else {
			fragment = fragements.get(0);
		}
		return fragment;
    }

    @Override
    public int getCount() {
        return fragements.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
    // Only defers to the superclass; it adds no behavior.
    return super.instantiateItem(container, position);
    }

}
