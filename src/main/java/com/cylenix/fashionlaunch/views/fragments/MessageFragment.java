/*
 * Lists messages in the generic recycler layout. setData sets the title, removes the navigation
 * icon, attaches a new presenter and loads the list with true. The presenter delivers rows through
 * updateRecyclerViewData, and a pull-down reloads with false instead.
 */
package com.cylenix.fashionlaunch.views.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.presenters.BasePresenter;
import com.cylenix.fashionlaunch.presenters.MessagePresenter;
import com.cylenix.fashionlaunch.views.MessageView;
import com.cylenix.fashionlaunch.views.adapters.MessagesListAdapter;

import java.util.List;

public class MessageFragment extends BaseRecyclerViewFragment implements MessageView {


    private MessagePresenter mMessagePresenter;
    private MessagesListAdapter mMessagesListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_recycler_view;
    }

    @Override
    public void setData() {
        tvTitle.setText(R.string.messages);
        toolbar.setNavigationIcon(null);
        mMessagePresenter = new MessagePresenter();
        mMessagePresenter.attachView(this);
        mMessagePresenter.getMessageListing(true);
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        // The adapter is created with the activity context on first request and reused after that;
        // updateRecyclerViewData relies on it already existing.
        if (mMessagesListAdapter == null) {
            mMessagesListAdapter = new MessagesListAdapter(getActivityContext());
        }
        return mMessagesListAdapter;
    }

    @Override
    public void updateRecyclerViewData(List<?> dataList) {
        mMessagesListAdapter.updateList((List) dataList);
    }

    @Override
    public boolean isShowRecyclerViewDivider() {
        return false;
    }

    @Override
    public void onPullDownToRefresh() {
        mMessagePresenter.getMessageListing(false);

    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Unlike the comments and news feed screens, this one supplies a vertical
        // LinearLayoutManager, and a new one is created on each call.
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public BasePresenter getPresenter() {
        return mMessagePresenter;
    }


}
