/*
 * Hands a ViewPager a list of fragments, one page per entry, reporting zero pages when the list is
 * null.
 */
package com.share.ibaby.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.List;

public class NewsViewPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private List<Fragment>  fragments;
    private FragmentTransaction transaction;

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null && fragmentManager != null) {
            transaction = fragmentManager.beginTransaction();
        }
    }

    protected NewsViewPagerAdapter() {
        super(null);
    }
}
