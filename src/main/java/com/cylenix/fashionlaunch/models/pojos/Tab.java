/*
 * Value object read by TabsAdapter. Each Tab supplies the fragment a page shows and the title it
 * displays.
 */
package com.cylenix.fashionlaunch.models.pojos;

import android.app.Fragment;

/**
 * One tab of the home screen: its fragment, title and icon.
 */
public class Tab {

    /**
     * The Tab keeps the fragment instance itself, so every request for this page returns the same
     * object.
     */
    private Fragment fragment;
    private String title;
    private int tabIcon;
    private boolean isSelected;

    public Tab(Fragment fragment, String title, int tabIcon, boolean isSelected) {
        this.fragment = fragment;
        this.title = title;
        this.tabIcon = tabIcon;
        this.isSelected = isSelected;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }

    public int getTabIcon() {
        return tabIcon;
    }
}
