/*
 * Feed adapter. Each row shows a post's author picture and name, the posted image, the caption,
 * and the like and comment counts, plus a like button whose state is kept in the ImageView's tag.
 * Tapping the like button flips the tag and icon at once and asks NewsFeedFragment to send the new
 * state. Tapping the image or the row adds a PostDetailFragment for that post over the shared
 * fragment container. updateList replaces all posts and redraws every row.
 */
package com.cylenix.fashionlaunch.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.networkrequest.WebConstants;
import com.cylenix.fashionlaunch.models.pojos.Post;
import com.cylenix.fashionlaunch.utils.GeneralFunctions;
import com.cylenix.fashionlaunch.views.fragments.NewsFeedFragment;
import com.cylenix.fashionlaunch.views.fragments.PostDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Typed as NewsFeedFragment rather than Fragment because the like click calls its likePost.
     */
    private NewsFeedFragment fragment;
    private LayoutInflater mLayoutInflater;
    private List<Post> postList;

    public NewsFeedAdapter(NewsFeedFragment fragment) {
        this.fragment = fragment;
        // The inflater comes from the fragment's activity, so the adapter must be built while the
        // fragment is attached.
        mLayoutInflater = LayoutInflater.from(fragment.getActivity());
        postList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsFeedViewHolder(mLayoutInflater.inflate(R.layout.row_news_feed, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Post post = postList.get(position);
        NewsFeedViewHolder myHolder = (NewsFeedViewHolder) holder;
        // Both image addresses are WebConstants.URL_IMAGE followed by the post's stored value.
        myHolder.sdvUserImage.setImageURI(WebConstants.URL_IMAGE + post.getProfile_pic());
        myHolder.sdvImagePosted.setImageURI(WebConstants.URL_IMAGE + post.getPost_pic());
        myHolder.tvUserName.setText(post.getUsername());
        myHolder.tvCaption.setText(post.getCaption());
        myHolder.tvNoOfLikes.setText(post.getLike_count());
        myHolder.tvNoOfComments.setText(post.getComment_count());
        // Recycled rows start again from the layout's "unlike" state
        myHolder.ivLike.setTag("unlike");
        // The tag and the icon must change together, because the click handler reads only the tag
        // to decide which state comes next.
        myHolder.ivLike.setImageResource(R.drawable.ic_action_favorite_white);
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

    public class NewsFeedViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sdvUserImage)
        SimpleDraweeView sdvUserImage;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.sdvImagePosted)
        SimpleDraweeView sdvImagePosted;
        @BindView(R.id.tvCaption)
        TextView tvCaption;
        @BindView(R.id.tvNoOfLikes)
        TextView tvNoOfLikes;
        @BindView(R.id.tvNoOfComments)
        TextView tvNoOfComments;
        @BindView(R.id.ivLike)
        ImageView ivLike;

        public NewsFeedViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.ivLike, R.id.sdvImagePosted, R.id.llNewsFeed})
        public void onClick(View v) {
            // Ignores a click that arrives after the row's item was removed or moved, when the
            // position is NO_POSITION.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Post post = postList.get(getAdapterPosition());
            // Three views share this handler. Only the like icon toggles; the image and the row
            // both open the detail screen.
            if (v.getId() == R.id.ivLike) {
                // Same toggle as PostDetailFragment: the tag holds the current state
                if ("unlike".equals(ivLike.getTag())) {
                    ivLike.setTag("like");
                    ivLike.setImageResource(R.drawable.ic_action_favorite);
                    // The icon changes before the request is sent and does not wait for the
                    // server's answer.
                    fragment.likePost(post.getId(), "like");
                } else if ("like".equals(ivLike.getTag())) {
                    ivLike.setTag("unlike");
                    ivLike.setImageResource(R.drawable.ic_action_favorite_white);
                    fragment.likePost(post.getId(), "unlike");
                }
            } else {
                // Adds the detail fragment over R.id.flFragmentContainer in the fragment's own
                // manager, with slide animations and a null back-stack name, so Back pops it. The
                // feed stays underneath because addFragment adds rather than replaces.
                GeneralFunctions.addFragment(fragment.getFragmentManager(), R.animator.slide_right_in, 0, 0, R.animator.slide_right_out, PostDetailFragment.newInstance(post), null, R.id.flFragmentContainer);
            }
        }
    }
}
