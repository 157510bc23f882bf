/*
 * Builds the main screen as five swipeable tabs (news feed, search, messages, notifications,
 * profile), with a TabLayout driven by the ViewPager. When the Intent carries a tab type extra, it
 * broadcasts a request to reload the notification list. If that type equals NOTIFICATION_TAB, the
 * screen opens on that tab.
 */
package com.cylenix.fashionlaunch.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.pojos.Tab;
import com.cylenix.fashionlaunch.presenters.BasePresenter;
import com.cylenix.fashionlaunch.views.adapters.TabsAdapter;
import com.cylenix.fashionlaunch.views.fragments.MessageFragment;
import com.cylenix.fashionlaunch.views.fragments.NewsFeedFragment;
import com.cylenix.fashionlaunch.views.fragments.NotificationFragment;
import com.cylenix.fashionlaunch.views.fragments.ProfileFragment;
import com.cylenix.fashionlaunch.views.fragments.SearchFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseAppCompatActivity {

    public static final String INTENT_EXTRAS_TAB_TYPE = "tabType";
    /**
     * Matches the notification fragment's index in the tab list built in init: the fourth entry,
     * counting from 0.
     */
    public static final int NOTIFICATION_TAB = 3;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    private Bundle extras;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public boolean isMakeStatusBarTransparent() {
        return false;
    }

    @Override
    public void init() {

        if (getIntent().hasExtra(INTENT_EXTRAS_TAB_TYPE)) {
            // extras is assigned only when the tab type extra is present, which is why the later
            // tab check repeats hasExtra before reading it.
            extras = getIntent().getExtras();

            // sending a broadcast to reload notifications list if present
            LocalBroadcastManager.getInstance(getActivityContext()).sendBroadcast(
                    new Intent("reloadNotificationList"));
        }

        List<Tab> tabsList = new ArrayList<>();
        tabsList.add(new Tab(new NewsFeedFragment(), getString(R.string.news_feed), R.drawable.drawable_home_tab_icon_selector, false));
        tabsList.add(new Tab(new SearchFragment(), getString(R.string.search), R.drawable.drawable_search_tab_icon_selector, false));
        tabsList.add(new Tab(new MessageFragment(), getString(R.string.messages), R.drawable.drawable_message_tab_icon_selector, false));
        tabsList.add(new Tab(new NotificationFragment(), getString(R.string.notification), R.drawable.drawable_notification_tab_icon_selector, false));
        tabsList.add(new Tab(new ProfileFragment(), getString(R.string.profile), R.drawable.drawable_profile_tab_icon_selector, false));

        // A limit of 5 covers all four other pages of the five tabs, so every tab fragment stays
        // alive while switching.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(new TabsAdapter(getFragmentManager(), tabsList));

        // opening notification tab
        if (getIntent().hasExtra(INTENT_EXTRAS_TAB_TYPE) && extras.getInt(INTENT_EXTRAS_TAB_TYPE) == NOTIFICATION_TAB) {
            viewPager.setCurrentItem(NOTIFICATION_TAB);
        }

        // setupWithViewPager builds the tabs from the adapter, so icons can only be set
        // afterwards; tab i takes the icon of tabsList entry i.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setIcon(tabsList.get(i).getTabIcon());
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter backs this screen.
        return null;
    }
}
