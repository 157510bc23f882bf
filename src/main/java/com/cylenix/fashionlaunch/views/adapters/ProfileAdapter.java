/*
 * Grid adapter for a user's posts. Each cell shows one post image with its height set to a third
 * of the screen width, and tapping a cell adds a PostDetailFragment for that post. updateList
 * replaces the whole list and redraws every cell.
 */
package com.cylenix.fashionlaunch.views.adapters;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.networkrequest.WebConstants;
import com.cylenix.fashionlaunch.models.pojos.Post;
import com.cylenix.fashionlaunch.utils.GeneralFunctions;
import com.cylenix.fashionlaunch.utils.ScreenDimensions;
import com.cylenix.fashionlaunch.views.fragments.PostDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Fragment fragment;
    private LayoutInflater mLayoutInflater;
    private List<Post> postList;
    /**
     * Integer division of the screen width by 3. A width of 1080 px gives 360, and so does 1081,
     * so three cells can fall up to 2 px short of the full width.
     */
    private int cellSize;

    public ProfileAdapter(Fragment fragment) {
        this.fragment = fragment;
        mLayoutInflater = LayoutInflater.from(fragment.getActivity());
        postList = new ArrayList<>();
        // Three square cells per row
        cellSize = new ScreenDimensions(fragment.getActivity()).getScreenWidth() / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.row_profile_post, parent, false);
        // Only the height is set here, and the width is whatever the layout and grid give it. A
        // zero size leaves the height declared in row_profile_post.
        if (cellSize > 0) {
            view.getLayoutParams().height = cellSize;
        }
        return new ProfileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ProfileViewHolder) holder).sdvPost.setImageURI(WebConstants.URL_IMAGE + postList.get(position).getPost_pic());
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    public void updateList(List<Post> list) {
        postList.clear();
        postList.addAll(list);
        notifyDataSetChanged();
    }

    public class ProfileViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sdvPost)
        SimpleDraweeView sdvPost;

        public ProfileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.sdvPost)
        public void onClick() {
            // Skips clicks on rows that no longer have a position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Same navigation as a tap in the feed: the detail fragment is added over
            // R.id.flFragmentContainer and pushed onto the back stack.
            GeneralFunctions.addFragment(fragment.getFragmentManager(), R.animator.slide_right_in, 0, 0, R.animator.slide_right_out, PostDetailFragment.newInstance(postList.get(getAdapterPosition())), null, R.id.flFragmentContainer);
        }
    }
}
