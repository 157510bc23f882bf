/*
 * Shows notifications in a RecyclerView. Each row has the user's picture, the username followed by
 * the notification text, and a reformatted time. The owning Fragment supplies both the inflater
 * and the fragment manager. The list is replaced as a whole through updateList, and tapping a row
 * opens that user's ProfileFragment.
 */
package com.cylenix.fashionlaunch.views.adapters;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.networkrequest.WebConstants;
import com.cylenix.fashionlaunch.models.pojos.Notification;
import com.cylenix.fashionlaunch.utils.GeneralFunctions;
import com.cylenix.fashionlaunch.views.fragments.ProfileFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Fragment fragment;
    private LayoutInflater mLayoutInflater;
    private List<Notification> notificationList;

    public NotificationAdapter(Fragment fragment) {
        this.fragment = fragment;
        // The fragment must already be attached, since its activity provides the inflater.
        mLayoutInflater = LayoutInflater.from(fragment.getActivity());
        notificationList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationViewHolder(mLayoutInflater.inflate(R.layout.row_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Notification notificationItem = notificationList.get(position);
        NotificationViewHolder myHolder = (NotificationViewHolder) holder;
        // The image address is WebConstants.URL_IMAGE with the notification's profile picture path
        // appended.
        myHolder.sdvUserImage.setImageURI(WebConstants.URL_IMAGE + notificationItem.getProfile_pic());
        myHolder.tvNotificationText.setText(notificationItem.getUsername() + " " + notificationItem.getNotification_text());

        Calendar.getInstance();
        // The stored time is parsed with the pattern hh:mm:ss and shown as hh:mm followed by an
        // AM/PM marker.
        myHolder.tvTimeSince.setText(GeneralFunctions.changeDateFormat(notificationItem.getTime_notified(), "hh:mm:ss", "hh:mm a"));
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * Replaces the whole list instead of appending, then redraws every row.
     */
    public void updateList(List<Notification> list) {
        notificationList.clear();
        notificationList.addAll(list);
        notifyDataSetChanged();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sdvUserImage)
        SimpleDraweeView sdvUserImage;
        @BindView(R.id.tvNotificationText)
        TextView tvNotificationText;
        @BindView(R.id.tvTimeSince)
        TextView tvTimeSince;
        @BindView(R.id.rlNotification)
        RelativeLayout rlNotification;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({
                R.id.rlNotification
        })
        public void onClick() {
            // The position is read at tap time through getAdapterPosition so it matches the
            // current list. The profile is added to flFragmentContainer with slide-in and
            // slide-out animators.
            Notification notificationItem = notificationList.get(getAdapterPosition());
            GeneralFunctions.addFragment(fragment.getFragmentManager(), R.animator.slide_right_in, 0, 0, R.animator.slide_right_out, ProfileFragment.newInstance(notificationItem.getProfile_id()), null, R.id.flFragmentContainer);
        }
    }
}
