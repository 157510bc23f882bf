/*
 * Shows a user's profile header above a three-column grid, in one of two modes chosen from the
 * arguments. With no arguments, or an id equal to the logged-in user's id, it shows your own
 * profile. That mode has a settings icon, no follow or message buttons, and saves the loaded
 * profile to the user prefs. Any other id shows that user's profile with a message button and
 * follow buttons set from the profile's status. setData and the update receiver run the same mode
 * branch and ask the presenter for the profile, which arrives in setProfile and
 * updateRecyclerViewData. The settings menu leads to edit profile, a change-password dialog whose
 * input comes back through changePassword, and a logout confirmation.
 * sendBroadcastToUploadNewsFeedAndProfile sends updateNewsFeed and INTENT_FILTER_UPDATE_PROFILE
 * local broadcasts, and the second one reaches the receiver this fragment registers.
 */
package com.cylenix.fashionlaunch.views.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.networkrequest.WebConstants;
import com.cylenix.fashionlaunch.models.pojos.Profile;
import com.cylenix.fashionlaunch.presenters.BasePresenter;
import com.cylenix.fashionlaunch.presenters.ProfilePresenter;
import com.cylenix.fashionlaunch.utils.Constants;
import com.cylenix.fashionlaunch.utils.GeneralFunctions;
import com.cylenix.fashionlaunch.views.ProfileView;
import com.cylenix.fashionlaunch.views.activities.ChatActivity;
import com.cylenix.fashionlaunch.views.adapters.ProfileAdapter;
import com.cylenix.fashionlaunch.views.dialogfragments.ChangePasswordDialogFragment;

import java.util.List;

public class ProfileFragment extends BaseRecyclerViewFragment implements ProfileView {

    /**
     * Argument key for the viewed user's id. The chat extras in onClick use the same literal "id".
     */
    public static final String BUNDLE_EXTRA_OTHER_USER_ID = "id";
    /**
     * Same string as the literal key used for the user name in the chat extras.
     */
    public static final String BUNDLE_EXTRA_RECEIVER_NAME = "username";
    /**
     * Action that the receiver listens for. sendBroadcastToUploadNewsFeedAndProfile sends it,
     * which makes this fragment reload itself.
     */
    public static final String INTENT_FILTER_UPDATE_PROFILE = "updateProfile";

    @BindView(R.id.sdvUserImage)
    SimpleDraweeView sdvUserImage;
    @BindView(R.id.tvNumberOfPosts)
    TextView tvNumberOfPosts;
    @BindView(R.id.tvNumberOfFollowers)
    TextView tvNumberOfFollowers;
    @BindView(R.id.tvNumberOfFollowing)
    TextView tvNumberOfFollowing;
    @BindView(R.id.btnFollow)
    Button btnFollow;
    @BindView(R.id.btnUnFollow)
    Button btnUnFollow;
    @BindView(R.id.btnMessage)
    Button btnMessage;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvShortBio)
    TextView tvShortBio;
    @BindView(R.id.tvGender)
    TextView tvGender;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ivRightIcon)
    ImageView ivRightIcon;

    private ProfileAdapter mProfileAdapter;
    private ProfilePresenter mProfilePresenter;
    /**
     * Starts empty, so the chat extras carry "" rather than null if Message is tapped before
     * setProfile has run.
     */
    private String username = "";
    /**
     * Filled by setProfile and handed to EditProfileFragment from the settings menu. It stays null
     * until the first profile arrives.
     */
    private String profile_pic_url;
    private String short_bio;
    /**
     * Id of the user being shown, set by the mode branch. The follow, message and follower-list
     * actions all use it.
     */
    private int userId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile;
    }

    /**
     * Always stores the id. Only a fragment created without arguments counts as "no arguments" in
     * the mode checks.
     */
    public static ProfileFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        ProfileFragment profileFragment = new ProfileFragment();
        bundle.putInt(BUNDLE_EXTRA_OTHER_USER_ID, id);
        profileFragment.setArguments(bundle);
        return profileFragment;
    }


    @Override
    public void setData() {
        mProfilePresenter = new ProfilePresenter();
        mProfilePresenter.attachView(this);

        // Own profile when no user id was passed or it matches the logged-in user
        if (getArguments() == null || getArguments().getInt(BUNDLE_EXTRA_OTHER_USER_ID) == getUserPrefsManager().getId()) {
            // Only the argument-less case drops the navigation icon. Opening your own profile
            // through newInstance keeps it.
            if (getArguments() == null) {
                toolbar.setNavigationIcon(null);
            }
            userId = getUserPrefsManager().getId();
            btnFollow.setVisibility(View.GONE);
            btnUnFollow.setVisibility(View.GONE);
            ivRightIcon.setImageResource(R.drawable.ic_settings);
            ivRightIcon.setVisibility(View.VISIBLE);
            btnMessage.setVisibility(View.GONE);
            // Example: with logged-in id 42, newInstance(42) takes this branch, while
            // newInstance(7) takes the else branch with userId 7.
            mProfilePresenter.profile(getUserPrefsManager().getId(), true);
        } else {
            // The follow buttons keep their layout visibility here until setProfile sets them from
            // the status.
            ivRightIcon.setVisibility(View.GONE);
            userId = getArguments().getInt(BUNDLE_EXTRA_OTHER_USER_ID);
            btnMessage.setVisibility(View.VISIBLE);
            mProfilePresenter.profile(userId, true);
        }
        // Registered once per view and unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(UpdateProfileBroadcastReceiver, new IntentFilter(INTENT_FILTER_UPDATE_PROFILE));
    }

    /**
     * Repeats setData's mode branch, so an update broadcast re-applies the visibilities and
     * reloads the profile with the same true flag.
     */
    private BroadcastReceiver UpdateProfileBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only context is checked. The intent is not read, because the filter matches a single
            // action.
            if (context != null) {
                if (getArguments() == null || getArguments().getInt(BUNDLE_EXTRA_OTHER_USER_ID) == getUserPrefsManager().getId()) {
                    if (getArguments() == null) {
                        toolbar.setNavigationIcon(null);
                    }
                    userId = getUserPrefsManager().getId();
                    btnFollow.setVisibility(View.GONE);
                    btnUnFollow.setVisibility(View.GONE);
                    ivRightIcon.setImageResource(R.drawable.ic_settings);
                    ivRightIcon.setVisibility(View.VISIBLE);
                    btnMessage.setVisibility(View.GONE);
                    mProfilePresenter.profile(getUserPrefsManager().getId(), true);
                } else {
                    ivRightIcon.setVisibility(View.GONE);
                    userId = getArguments().getInt(BUNDLE_EXTRA_OTHER_USER_ID);
                    btnMessage.setVisibility(View.VISIBLE);
                    mProfilePresenter.profile(userId, true);
                }


            }


        }
    };

    @Override
    public void setProfile(Profile profile) {


        // Negation of the own-profile test. If the status is neither followed nor not-followed,
        // the follow buttons keep their current state.
        if (getArguments() != null && getArguments().getInt(BUNDLE_EXTRA_OTHER_USER_ID) != getUserPrefsManager().getId()) {

            if (profile.getStatus().equals(Constants.STATUS_FOLLOWED)) {
                btnFollow.setVisibility(View.GONE);
                btnUnFollow.setVisibility(View.VISIBLE);
            } else if (profile.getStatus().equals(Constants.STATUS_NOT_FOLLOWED)) {
                btnFollow.setVisibility(View.VISIBLE);
                btnUnFollow.setVisibility(View.GONE);
            }
        } else {
            // Only your own profile is written to the user prefs.
            getUserPrefsManager().saveUserProfile(profile);
        }

        username = profile.getUsername();
        tvTitle.setText(username);
        sdvUserImage.setImageURI(WebConstants.URL_IMAGE + profile.getProfile_pic());
        // Kept so the edit-profile menu item can pass the current picture URL on.
        profile_pic_url = WebConstants.URL_IMAGE + profile.getProfile_pic();
        tvName.setText(profile.getFirst_name());
        tvGender.setText(profile.getGender());
        short_bio = profile.getAbout_me();
        tvShortBio.setText(profile.getAbout_me());
        // A newline puts the label under the number. For example, a post count of 12 shows as "12"
        // on one line and "Posts" on the next.
        tvNumberOfPosts.setText(profile.getPost_count() + "\nPosts");
        tvNumberOfFollowers.setText(profile.getFollower_count() + "\nFollowers");
        tvNumberOfFollowing.setText(profile.getFollowing_count() + "\nFollowing");
    }

    @OnClick({R.id.btnMessage, R.id.ivRightIcon, R.id.btnFollow, R.id.btnUnFollow, R.id.tvNumberOfFollowers, R.id.tvNumberOfFollowing})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btnMessage:
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                Bundle extras = new Bundle();
                // username is "" until setProfile has run.
                extras.putInt("id", userId);
                extras.putString("username", username);
                intent.putExtras(extras);
                startActivity(intent);
                break;
            case R.id.tvNumberOfFollowers:
                // Passes userId in the first slot, -1 in the second, and the tapped view's id as
                // the third argument. The following list below differs only in that third
                // argument.
                GeneralFunctions.addFragment(getFragmentManager(), R.animator.slide_right_in, 0, 0, R.animator.slide_right_out, UsersListFragment.newInstance(userId, -1, R.id.tvNumberOfFollowers), null, R.id.flFragmentContainer);
                break;
            case R.id.tvNumberOfFollowing:
                GeneralFunctions.addFragment(getFragmentManager(), R.animator.slide_right_in, 0, 0, R.animator.slide_right_out, UsersListFragment.newInstance(userId, -1, R.id.tvNumberOfFollowing), null, R.id.flFragmentContainer);
                break;
            case R.id.btnFollow:
                // The buttons flip right after the request is sent. The next setProfile sets them
                // again from the server status.
                mProfilePresenter.followOrUnfollow(userId, "follow");
                btnFollow.setVisibility(View.GONE);
                btnUnFollow.setVisibility(View.VISIBLE);
                break;

            case R.id.btnUnFollow:
                mProfilePresenter.followOrUnfollow(userId, "unfollow");
                btnUnFollow.setVisibility(View.GONE);
                btnFollow.setVisibility(View.VISIBLE);
                break;
            case R.id.ivRightIcon:
                // The menu is anchored to the settings icon, which is only visible for your own
                // profile.
                PopupMenu popup = new PopupMenu(getActivity(), view, Gravity.END);
                popup.getMenuInflater().inflate(R.menu.menu_setting, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_edit_profile:
                                popup.dismiss();
                                GeneralFunctions.addFragment(getFragmentManager(), R.animator.slide_right_in, 0, 0, R.animator.slide_right_out, EditProfileFragment.newInstance(profile_pic_url, short_bio), null, R.id.flFragmentContainer);
                                break;
                            case R.id.action_change_password:
                                popup.dismiss();
                                ChangePasswordDialogFragment changePasswordDialogFragment = new ChangePasswordDialogFragment();
                                // Makes this fragment the dialog's target, so the dialog can reach
                                // changePassword through getTargetFragment.
                                changePasswordDialogFragment.setTargetFragment(ProfileFragment.this, 0);
                                changePasswordDialogFragment.show(getFragmentManager(), getString(R.string.dialog));
                                break;
                            case R.id.action_logout:
                                popup.dismiss();
                                onCreateConfirmLogoutDialog();
                                break;
                        }
                        return false;
                    }
                });
                popup.show();
                break;

        }
    }

    /**
     * Yes triggers logout through the presenter, and cancel calls the base class's
     * dismissDialogFragment. The shown dialog is returned, and the menu handler ignores it.
     */
    public Dialog onCreateConfirmLogoutDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.are_you_sure_you_want_to_logout)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mProfilePresenter.logoutUser();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ProfileFragment.this.dismissDialogFragment();
                    }
                });
        return builder.show();
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        if (mProfileAdapter == null) {
            mProfileAdapter = new ProfileAdapter(this);
        }
        return mProfileAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Three columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        return gridLayoutManager;
    }

    @Override
    public boolean isShowRecyclerViewDivider() {
        return false;
    }

    @Override
    public void updateRecyclerViewData(List<?> dataList) {
        // Assumes getRecyclerViewAdapter has already created the adapter.
        mProfileAdapter.updateList((List) dataList);
    }

    @Override
    public void onPullDownToRefresh() {
        // Refreshes with false, unlike refreshProfile's true. In own-profile mode with arguments,
        // userId already equals the prefs id, so both branches ask for the same user.
        if (getArguments() == null) {
            mProfilePresenter.profile(getUserPrefsManager().getId(), false);
        } else {
            mProfilePresenter.profile(userId, false);
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return mProfilePresenter;
    }

    @Override
    public void refreshProfile() {
        // Same id choice as onPullDownToRefresh, but with true.
        if (getArguments() == null) {
            mProfilePresenter.profile(getUserPrefsManager().getId(), true);
        } else {
            mProfilePresenter.profile(userId, true);
        }
    }

    public void changePassword(String oldPassword, String newPassword, String confirmPassword) {
        // Forwards the three password fields unchanged to the presenter.
        mProfilePresenter.changePassword(oldPassword, newPassword, confirmPassword);
    }

    @Override
    public void sendBroadcastToUploadNewsFeedAndProfile() {
        // Sends two actions. The second one reaches this fragment's own receiver and any other
        // registered profile view.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("updateNewsFeed"));
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(ProfileFragment.INTENT_FILTER_UPDATE_PROFILE));
    }


    @Override
    public void onDestroyView() {
        // Pairs with the registration in setData and runs before the base class tears down the
        // view.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(UpdateProfileBroadcastReceiver);
        super.onDestroyView();
    }
}
