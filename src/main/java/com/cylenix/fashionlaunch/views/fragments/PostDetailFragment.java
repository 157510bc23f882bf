/*
 * Shows a single Post that arrives as a parcelable argument, and routes taps on its parts to other
 * screens. init reads the post, fills both images by appending the post's picture paths to
 * WebConstants.URL_IMAGE, sets the text fields, and attaches a PostDetailPresenter. onClick acts
 * on six views. The user name opens that user's profile, the like count opens a users list, the
 * comment count opens comments, and share shows a dialog that targets this fragment. The image
 * pushes another detail screen for the same post. The like icon flips a like or unlike state kept
 * in its view tag and tells the presenter.
 */
package com.cylenix.fashionlaunch.views.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.networkrequest.WebConstants;
import com.cylenix.fashionlaunch.models.pojos.Post;
import com.cylenix.fashionlaunch.presenters.BasePresenter;
import com.cylenix.fashionlaunch.presenters.PostDetailPresenter;
import com.cylenix.fashionlaunch.utils.GeneralFunctions;
import com.cylenix.fashionlaunch.views.PostDetailView;
import com.cylenix.fashionlaunch.views.dialogfragments.ShareDialogFragment;

public class PostDetailFragment extends BaseFragment implements PostDetailView {
    /**
     * Key that newInstance uses to store the Post and that init uses to read it back.
     */
    public static final String BUNDLE_EXTRA_POST = "post";
    @BindView(R.id.sdvUserImage)
    SimpleDraweeView sdvUserImage;
    @BindView(R.id.sdvImagePosted)
    SimpleDraweeView sdvImagePosted;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvNoOfLikes)
    TextView tvNoOfLikes;
    @BindView(R.id.tvNoOfComments)
    TextView tvNoOfComments;
    @BindView(R.id.ivLike)
    ImageView ivLike;
    @BindView(R.id.tvCaption)
    TextView tvCaption;
    @BindView(R.id.ivShare)
    ImageView ivShare;

    private Post post;
    private PostDetailPresenter mPostDetailPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_post_detail;
    }

    /**
     * Every click case reads post, so the fragment needs the arguments this factory sets. Without
     * them post stays null.
     */
    public static PostDetailFragment newInstance(Post post) {
        Bundle bundle = new Bundle();
        PostDetailFragment postDetailFragment = new PostDetailFragment();
        bundle.putParcelable(PostDetailFragment.BUNDLE_EXTRA_POST, post);
        postDetailFragment.setArguments(bundle);
        return postDetailFragment;
    }

    @Override
    public void init() {
        tvTitle.setText(R.string.post);
        if (getArguments() != null) {
            post = getArguments().getParcelable(BUNDLE_EXTRA_POST);
            // The profile picture and post picture paths are appended to WebConstants.URL_IMAGE to
            // form the image URIs.
            sdvUserImage.setImageURI(WebConstants.URL_IMAGE + post.getProfile_pic());
            sdvImagePosted.setImageURI(WebConstants.URL_IMAGE + post.getPost_pic());
            tvUserName.setText(post.getUsername());
            tvNoOfLikes.setText(post.getLike_count());
            tvNoOfComments.setText(post.getComment_count());
            tvCaption.setText(post.getCaption());
        }
        // The presenter is created outside the arguments check, so it exists even when no post was
        // passed.
        mPostDetailPresenter = new PostDetailPresenter();
        mPostDetailPresenter.attachView(this);
    }


    /**
     * A single handler serves all six views and dispatches on the tapped view's id.
     */
    @OnClick({R.id.ivShare, R.id.ivLike, R.id.tvUserName, R.id.sdvImagePosted, R.id.tvNoOfLikes, R.id.tvNoOfComments})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvUserName:
                // Opens the poster's profile. ProfileFragment shows the own-profile layout when
                // this user id equals the logged-in user's id.
                GeneralFunctions.addFragment(getFragmentManager(), R.animator.slide_right_in, 0, 0, R.animator.slide_right_out, ProfileFragment.newInstance(post.getUser_id()), null, R.id.flFragmentContainer);
                break;
            case R.id.ivLike:
                // The view tag holds the current like state and is toggled on each tap
                if (ivLike.getTag().equals("unlike")) {
                    ivLike.setTag("like");
                    // The tag and icon change as soon as the request is sent, without waiting for
                    // the presenter's result.
                    mPostDetailPresenter.likePost(post.getId(), "like");
                    ivLike.setImageResource(R.drawable.ic_action_favorite);
                } else if (ivLike.getTag().equals("like")) {
                    ivLike.setTag("unlike");
                    mPostDetailPresenter.likePost(post.getId(), "unlike");
                    ivLike.setImageResource(R.drawable.ic_action_favorite_white);
                }
                break;

            case R.id.tvNoOfLikes:
                // Passes -1 in the first slot, the post id in the second, and this view's id as
                // the third argument. ProfileFragment uses the same shape but with a user id first
                // and -1 second.
                GeneralFunctions.addFragment(getFragmentManager(), R.animator.slide_right_in, 0, 0, R.animator.slide_right_out, UsersListFragment.newInstance(-1, post.getId(), R.id.tvNoOfLikes), null, R.id.flFragmentContainer);
                break;
            case R.id.tvNoOfComments:
                GeneralFunctions.addFragment(getFragmentManager(), R.animator.slide_right_in, 0, 0, R.animator.slide_right_out, CommentsFragment.newInstance(post.getId()), null, R.id.flFragmentContainer);
                break;

            case R.id.ivShare:
                ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(post);
                // Makes this fragment the dialog's target with request code 300, so the dialog can
                // reach it through getTargetFragment.
                shareDialogFragment.setTargetFragment(PostDetailFragment.this, 300);
                shareDialogFragment.show(getFragmentManager(), getResources().getString(R.string.dialog));
                break;
            case R.id.sdvImagePosted:
                // Pushes a fresh PostDetailFragment for the same post on top of this one. Each tap
                // stacks one more copy.
                GeneralFunctions.addFragment(getFragmentManager(), R.animator.slide_right_in, 0, 0, R.animator.slide_right_out, newInstance(post), null, R.id.flFragmentContainer);
                break;

        }

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
