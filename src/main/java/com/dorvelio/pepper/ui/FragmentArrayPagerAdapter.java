package com.dorvelio.pepper.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class FragmentArrayPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;

    public FragmentArrayPagerAdapter(FragmentManager manager, Fragment... fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
