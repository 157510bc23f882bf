/*
 * Lists conversations, with each row showing a picture and a user name; tapping a row opens
 * ChatActivity. updateList replaces the contents. The click handler reads the row's Message by its
 * current adapter position, so it always follows the list as it stands at click time.
 */
package com.cylenix.fashionlaunch.views.adapters;

import android.content.Context;
import android.content.Intent;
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
import com.cylenix.fashionlaunch.models.pojos.Message;
import com.cylenix.fashionlaunch.views.activities.ChatActivity;

import java.util.ArrayList;
import java.util.List;

public class MessagesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to start ChatActivity from a row, so it must be a context that can start activities,
     * such as the hosting activity.
     */
    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<Message> messageList;

    public MessagesListAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        messageList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(mLayoutInflater.inflate(R.layout.row_message, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Message message = messageList.get(position);
        MessageViewHolder myHolder = (MessageViewHolder) holder;
        // The picture address is WebConstants.URL_IMAGE followed by the message's profile_pic
        // value.
        myHolder.sdvUserImage.setImageURI(WebConstants.URL_IMAGE + message.getProfile_pic());
        myHolder.tvUserName.setText(message.getReceiver_username());
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    public void updateList(List<Message> list) {
        messageList.clear();
        messageList.addAll(list);
        notifyDataSetChanged();
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sdvUserImage)
        SimpleDraweeView sdvUserImage;
        @BindView(R.id.tvUserName)
        TextView tvUserName;

        public MessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.llMessage)
        public void onClick() {
            // NO_POSITION means the row was removed, or its data changed, before the click ran;
            // using it as an index would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Message message = messageList.get(getAdapterPosition());
            // The extras ChatActivity reads: the other user's id and name
            Intent intent = new Intent(context, ChatActivity.class);
            // The id extra is added only when a sender id is present, so otherwise ChatActivity
            // receives no id extra. The value is unboxed to an int extra.
            if (message.getSender_id() != null) intent.putExtra("id", message.getSender_id().intValue());
            // The username passed is receiver_username, the same value the row displays.
            intent.putExtra("username", message.getReceiver_username());
            context.startActivity(intent);
        }
    }
}
