/*
 * Shows the comments of one post, identified by an int stored in the arguments under "postId", and
 * lets the user add a comment. setData creates the presenter, attaches this view and loads the
 * list; rows come back through updateRecyclerViewData, and loadCommentsAgain clears the input and
 * reloads. Every method reads getArguments() without a null check, so the fragment must be built
 * with newInstance.
 */
package com.cylenix.fashionlaunch.views.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.presenters.BasePresenter;
import com.cylenix.fashionlaunch.presenters.CommentsPresenter;
import com.cylenix.fashionlaunch.views.adapters.CommentsAdapter;
import com.cylenix.fashionlaunch.views.utils.CommentsView;

import java.util.List;

public class CommentsFragment extends BaseRecyclerViewFragment implements CommentsView {

    public static final String BUNDLE_EXTRA_POST_ID = "postId";

    @BindView(R.id.etComment)
    EditText etComment;

    private CommentsPresenter mCommentsPresenter;

    private CommentsAdapter mCommentsAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_comments;
    }

    public CommentsFragment() {
        // Required empty public constructor
    }


    public static CommentsFragment newInstance(int postId) {
        final Bundle bundle = new Bundle();
        final CommentsFragment commentsFragment = new CommentsFragment();
        bundle.putInt(BUNDLE_EXTRA_POST_ID, postId);
        commentsFragment.setArguments(bundle);
        return commentsFragment;
    }

    @Override
    public void setData() {
        tvTitle.setText(getResources().getString(R.string.comments));
        mCommentsPresenter = new CommentsPresenter();
        mCommentsPresenter.attachView(this);
        // The second argument is true for the initial load and for the reload in
        // loadCommentsAgain, and false only for pull-to-refresh.
        mCommentsPresenter.getComments(getArguments().getInt(BUNDLE_EXTRA_POST_ID), true);
    }

    @OnClick(R.id.btnAddComment)
    public void onClick() {
        // The trimmed text goes to the presenter as it is; the input field is cleared only in
        // loadCommentsAgain.
        mCommentsPresenter.postComment(getArguments().getInt(BUNDLE_EXTRA_POST_ID), etComment.getText().toString().trim());
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        // The adapter is created once and then reused, so updateRecyclerViewData must not run
        // before this method has been called.
        if (mCommentsAdapter == null) {
            mCommentsAdapter = new CommentsAdapter(this);
        }
        return mCommentsAdapter;
    }

    @Override
    public void updateRecyclerViewData(List<?> dataList) {
        mCommentsAdapter.updateList((List) dataList);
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
    public void onPullDownToRefresh() {
        mCommentsPresenter.getComments(getArguments().getInt(BUNDLE_EXTRA_POST_ID), false);
    }

    @Override
    public BasePresenter getPresenter() {
        return mCommentsPresenter;
    }

    @Override
    public void loadCommentsAgain() {
        // The input is cleared before reloading, which leaves the field empty for the next
        // comment.
        etComment.setText("");
        mCommentsPresenter.getComments(getArguments().getInt(BUNDLE_EXTRA_POST_ID), true);
    }
}
