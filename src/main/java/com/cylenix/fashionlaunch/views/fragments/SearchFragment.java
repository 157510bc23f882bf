/*
 * Lists all users on the search screen. setData attaches a SearchPresenter and asks it for the
 * users, which come back through updateRecyclerViewData into a UserAdapter; pulling down asks
 * again.
 */
package com.cylenix.fashionlaunch.views.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.presenters.BasePresenter;
import com.cylenix.fashionlaunch.presenters.SearchPresenter;
import com.cylenix.fashionlaunch.views.SearchView;
import com.cylenix.fashionlaunch.views.adapters.UserAdapter;

import java.util.List;

/**
 * All users on the shared base recycler layout, shown with no navigation icon.
 */
public class SearchFragment extends BaseRecyclerViewFragment implements SearchView {

    private SearchPresenter mSearchPresenter;
    private UserAdapter mUserAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_recycler_view;
    }

    @Override
    public void setData() {
        tvTitle.setText(R.string.search);
        // Runs after BaseFragment has set the back icon, so this removes it.
        toolbar.setNavigationIcon(null);
        mSearchPresenter = new SearchPresenter();
        mSearchPresenter.attachView(this);
        // The presenter exists only from here on, so getPresenter returns null until setData has
        // run, and BaseFragment's destroy step allows for that.
        mSearchPresenter.getAllUsers(true);
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        // Created lazily because init asks for the adapter before setData runs, and the same
        // instance must be returned each time so updates reach the list on screen.
        if (mUserAdapter == null) {
            mUserAdapter = new UserAdapter(this);
        }
        return mUserAdapter;
    }

    @Override
    public void updateRecyclerViewData(List<?> dataList) {
        mUserAdapter.updateList((List) dataList);
    }

    @Override
    public boolean isShowRecyclerViewDivider() {
        return false;
    }

    @Override
    public void onPullDownToRefresh() {
        mSearchPresenter.getAllUsers(false);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public BasePresenter getPresenter() {
        return mSearchPresenter;
    }
}
