/*
 * Shows users as rows of picture, name and username, and opens a user's profile over the current
 * screen when a row is tapped. The adapter owns its list and replaces it whole through updateList.
 * Rows are drawn from that list by position, and the click handler reads the same list at the
 * holder's current position, so the list and the rows on screen must stay in step.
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
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.networkrequest.WebConstants;
import com.cylenix.fashionlaunch.models.pojos.User;
import com.cylenix.fashionlaunch.utils.GeneralFunctions;
import com.cylenix.fashionlaunch.views.fragments.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Fragment fragment;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty and is never null, so getItemCount is zero until updateList is first called.
     */
    private List<User> userList;

    public UserAdapter(Fragment fragment) {
        this.fragment = fragment;
        mLayoutInflater = LayoutInflater.from(fragment.getActivity());
        userList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(mLayoutInflater.inflate(R.layout.row_user, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        User user = userList.get(position);
        UserViewHolder myHolder = (UserViewHolder) holder;
        // The full picture address is WebConstants.URL_IMAGE with the user's stored picture value
        // appended.
        myHolder.sdvUserImage.setImageURI(WebConstants.URL_IMAGE + user.getProfile_pic());
        myHolder.tvName.setText(user.getName());
        myHolder.tvUserName.setText(user.getUsername());
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * Copies the given items into the adapter's own list rather than keeping the caller's list,
     * then redraws every row; an empty list clears the screen.
     */
    public void updateList(List<User> list) {
        userList.clear();
        userList.addAll(list);
        notifyDataSetChanged();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sdvUserImage)
        SimpleDraweeView sdvUserImage;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvUserName)
        TextView tvUserName;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.llUser)
        public void onClick() {
            // NO_POSITION means the row is being removed or the data changed and has not yet been
            // laid out; reading the list then could pick the wrong user or fail.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            GeneralFunctions.addFragment(fragment.getFragmentManager(), R.animator.slide_right_in, 0, 0, R.animator.slide_right_out, ProfileFragment.newInstance(userList.get(getAdapterPosition()).getUser_id()), null, R.id.flFragmentContainer);
        }
    }
}
