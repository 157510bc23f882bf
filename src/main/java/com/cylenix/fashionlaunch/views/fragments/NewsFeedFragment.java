/*
 * News feed screen. setData attaches a new presenter, loads the feed and registers a local
 * receiver for "updateNewsFeed", which reloads the feed whenever that broadcast is sent. Rows come
 * back through updateRecyclerViewData, likes go to the presenter through likePost, and the add
 * button opens PostFragment. The receiver is registered in setData and removed in onDestroyView.
 */
package com.cylenix.fashionlaunch.views.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import butterknife.OnClick;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.presenters.BasePresenter;
import com.cylenix.fashionlaunch.presenters.NewsFeedPresenter;
import com.cylenix.fashionlaunch.utils.GeneralFunctions;
import com.cylenix.fashionlaunch.views.NewsFeedView;
import com.cylenix.fashionlaunch.views.adapters.NewsFeedAdapter;

import java.util.List;

public class NewsFeedFragment extends BaseRecyclerViewFragment implements NewsFeedView {


    public static final String INTENT_FILTER_UPDATE_NEWS_FEED = "updateNewsFeed";
    private NewsFeedPresenter mNewsFeedPresenter;
    private NewsFeedAdapter mNewsFeedAdapter;

    private BroadcastReceiver updateNewsFeedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast reload passes true, as the first load does, while a pull-down passes
            // false.
            if (context != null) {
                mNewsFeedPresenter.getNewsFeed(true);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_feed;
    }


    @Override
    public void setData() {
        toolbar.setTitle("NewsFeed");
        toolbar.setNavigationIcon(null);
        mNewsFeedPresenter = new NewsFeedPresenter();
        mNewsFeedPresenter.attachView(this);
        mNewsFeedPresenter.getNewsFeed(true);
        // The receiver is registered after the presenter exists, since onReceive calls the
        // presenter.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateNewsFeedBroadcastReceiver, new IntentFilter(INTENT_FILTER_UPDATE_NEWS_FEED));
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        if (mNewsFeedAdapter == null) {
            mNewsFeedAdapter = new NewsFeedAdapter(this);
        }
        return mNewsFeedAdapter;
    }

    @Override
    public void updateRecyclerViewData(List<?> dataList) {
        // Relies on getRecyclerViewAdapter having created the adapter first.
        mNewsFeedAdapter.updateList((List) dataList);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

    @Override
    public boolean isShowRecyclerViewDivider() {
        return false;
    }


    public void likePost(int postId, String type) {
        // The post id and type are forwarded unchanged; callers decide the type's values.
        mNewsFeedPresenter.like(postId, type);
    }


    @Override
    public void onPullDownToRefresh() {
        mNewsFeedPresenter.getNewsFeed(false);
    }

    @Override
    public BasePresenter getPresenter() {
        return mNewsFeedPresenter;
    }


    @OnClick(R.id.fabAdd)
    public void onClick() {
        // PostFragment slides in and out with no animation on the screen beneath it, as the two 0
        // animation ids request.
        GeneralFunctions.addFragment(getFragmentManager(), R.animator.slide_right_in, 0, 0, R.animator.slide_right_out, new PostFragment(), null, R.id.flFragmentContainer);
    }


    @Override
    public void onDestroyView() {
        // The receiver is unregistered before super.onDestroyView, while getActivity() can still
        // supply the LocalBroadcastManager, so broadcast reloads stop once the view is gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateNewsFeedBroadcastReceiver);
        super.onDestroyView();
    }
}
