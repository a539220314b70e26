/*
 * Serves pages to a FragmentPagerAdapter from a caller-supplied list of fragments, with page count
 * and order taken directly from that list.
 */
package com.share.ibaby.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Fragment适配器
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> fragments;

    public MyFragmentPagerAdapter(FragmentManager fm,
                                  ArrayList<Fragment> fragments) {
        super(fm);

        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (fragments == null)
            this.fragments = new ArrayList<Fragment>();
        else
            this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {

        return fragments.size();
    }

}
