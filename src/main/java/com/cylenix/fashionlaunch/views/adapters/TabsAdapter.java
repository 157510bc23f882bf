/*
 * Pager adapter that serves fragments and page titles from a list of Tab objects.
 */
package com.cylenix.fashionlaunch.views.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.cylenix.fashionlaunch.models.pojos.Tab;

import java.util.List;

public class TabsAdapter extends FragmentPagerAdapter {

    private List<Tab> tabsList;

    public TabsAdapter(FragmentManager fm, List<Tab> tabs) {
        super(fm);
        // The list is held rather than copied, so any change to it must be followed by
        // notifyDataSetChanged.
        tabsList = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the Tab's stored instance rather than a new one. FragmentPagerAdapter calls
        // getItem only when no fragment is already added for that position.
        return tabsList.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return tabsList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabsList.get(position).getTitle();
    }
}
