/*
 * Shows a post's comments as rows with the commenter's picture, name, text and time. updateList
 * replaces the whole contents: it copies the given items into the adapter's own list and redraws
 * every row.
 */
package com.cylenix.fashionlaunch.views.adapters;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.networkrequest.WebConstants;
import com.cylenix.fashionlaunch.models.pojos.Comment;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Fragment fragment;
    private LayoutInflater mLayoutInflater;
    private List<Comment> commentList;

    public CommentsAdapter(Fragment fragment) {
        this.fragment = fragment;
        // The inflater comes from the fragment's activity, so the adapter must be built while the
        // fragment is attached. Before that, getActivity() returns null.
        mLayoutInflater = LayoutInflater.from(fragment.getActivity());
        commentList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(mLayoutInflater.inflate(R.layout.row_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Comment comment = commentList.get(position);
        CommentViewHolder myHolder = (CommentViewHolder) holder;
        // The picture address is WebConstants.URL_IMAGE followed by the comment's profile_pic
        // value.
        myHolder.sdvUserImage.setImageURI(WebConstants.URL_IMAGE + comment.getProfile_pic());
        myHolder.tvUserName.setText(comment.getUsername());
        myHolder.tvComment.setText(comment.getComment());
        // Date and time are joined with one space, as received, with no reformatting.
        myHolder.tvTime.setText(comment.getDate_commented() + " " + comment.getTime_commented());
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    public void updateList(List<Comment> list) {
        // Clearing first makes this a replace rather than an append. The passed list is copied, so
        // later changes to it do not appear until updateList is called again; a null list throws
        // from addAll.
        commentList.clear();
        commentList.addAll(list);
        notifyDataSetChanged();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sdvUserImage)
        SimpleDraweeView sdvUserImage;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.tvComment)
        TextView tvComment;
        @BindView(R.id.tvTime)
        TextView tvTime;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
