package com.cylenix.fashionlaunch.views.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.presenters.BasePresenter;
import com.cylenix.fashionlaunch.presenters.UserListPresenter;
import com.cylenix.fashionlaunch.views.UserView;
import com.cylenix.fashionlaunch.views.adapters.UserAdapter;

import java.util.List;

/**
 * Class to handle Users List
 */
public class UsersListFragment extends BaseRecyclerViewFragment implements UserView {

    /**
     * One fragment serves three lists: users who liked a post, followers and following. viewId
     * selects which one.
     */
    private UserListPresenter mUserListPresenter;
    private UserAdapter mUserAdapter;

    private int viewId;
    private static final String BUNDLE_EXTRA_VIEW_ID = "viewId";
    private static final String BUNDLE_EXTRA_POST_ID = "postId";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_recycler_view;
    }

    /**
     * This method is to create new instance of this fragment
     *
     * @param userId user id to get list of followers/followings
     * @param postId post id to get list of users who liked a post
     * @param viewId view id to differentiate between followers/following and user who liked a post
     * @return usersListFragment object
     */
    public static UsersListFragment newInstance(int userId, int postId, int viewId) {
        // Both ids are always stored, but only the one matching viewId is ever read.
        Bundle bundle = new Bundle();
        UsersListFragment usersListFragment = new UsersListFragment();
        // The "id" key is a literal here and in both readers, so all three places must change
        // together.
        bundle.putInt("id", userId);
        bundle.putInt(BUNDLE_EXTRA_POST_ID, postId);
        bundle.putInt(BUNDLE_EXTRA_VIEW_ID, viewId);
        usersListFragment.setArguments(bundle);
        return usersListFragment;
    }

    /**
     * This method to set data as per viewId passed in arguments
     */
    @Override
    public void setData() {
        mUserListPresenter = new UserListPresenter();
        mUserListPresenter.attachView(this);
        // With no arguments viewId stays 0, which matches no case. No title is set and no list is
        // requested, now or on refresh.
        if (getArguments() != null) {

            // viewId is kept in a field so onPullDownToRefresh repeats the same branch.
            viewId = getArguments().getInt(BUNDLE_EXTRA_VIEW_ID);

            switch (viewId) {

                // The second argument is true on this first load and false on pull-down refresh.
                case R.id.tvNoOfLikes:
                    // Set Title
                    tvTitle.setText(R.string.people_who_loved_this);
                    // CAll API for user list
                    mUserListPresenter.getUsersLikesList(getArguments().getInt(BUNDLE_EXTRA_POST_ID), true);
                    break;

                case R.id.tvNumberOfFollowers:
                    // Set Title
                    tvTitle.setText(R.string.followers);
                    // CAll API for user list
                    mUserListPresenter.getFollowers(getArguments().getInt("id"), true);
                    break;

                case R.id.tvNumberOfFollowing:
                    // Set Title
                    tvTitle.setText(R.string.following);
                    // CAll API for user list
                    mUserListPresenter.getFollowingList(getArguments().getInt("id"), true);
                    break;
            }
        }
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        // Created lazily and only once, so every call returns the same adapter.
        if (mUserAdapter == null) {
            mUserAdapter = new UserAdapter(this);
        }
        return mUserAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

    @Override
    public boolean isShowRecyclerViewDivider() {
        return false;
    }

    @Override
    public void updateRecyclerViewData(List<?> dataList) {
        // This relies on getRecyclerViewAdapter having run first; before that mUserAdapter is
        // null.
        mUserAdapter.updateList((List) dataList);
    }

    @Override
    public void onPullDownToRefresh() {
        // These cases mirror the switch in setData; a new list type must be added to both.
        switch (viewId) {

            case R.id.tvNoOfLikes:

                // CAll API for user list
                mUserListPresenter.getUsersLikesList(getArguments().getInt(BUNDLE_EXTRA_POST_ID), false);
                break;

            case R.id.tvNumberOfFollowers:

                // CAll API for user list
                mUserListPresenter.getFollowers(getArguments().getInt("id"), false);
                break;

            case R.id.tvNumberOfFollowing:

                // CAll API for user list
                mUserListPresenter.getFollowingList(getArguments().getInt("id"), false);
                break;
        }

    }


    @Override
    public BasePresenter getPresenter() {
        return mUserListPresenter;
    }
}
