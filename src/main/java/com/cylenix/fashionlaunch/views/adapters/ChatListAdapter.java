/*
 * RecyclerView adapter for one conversation. It keeps an append-only list of ChatMessage items and
 * picks the sent or received row layout by comparing each message's sender id with the id given at
 * construction. Each row then shows the message text and time. Messages arrive either a page at a
 * time or one by one through updateMessage, always at the end of the list. clearMessagesList
 * empties the list.
 */
package com.cylenix.fashionlaunch.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.pojos.ChatMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SENT = 0;
    private static final int TYPE_RECEIVED = 1;

    private LayoutInflater mLayoutInflater;
    /**
     * Messages whose sender id equals this value use the sent layout; all others use the received
     * one.
     */
    private Integer senderId;
    private List<ChatMessage> messagesList;

    public ChatListAdapter(Context context, Integer senderId) {
        mLayoutInflater = LayoutInflater.from(context);
        this.senderId = senderId;
        messagesList = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Objects.equals compares the boxed Integers by value and treats two nulls as equal, so
        // with a null senderId any message without a sender shows as sent. Using == would compare
        // references and fail for ids outside the small Integer cache.
        return Objects.equals(messagesList.get(position).getSender_id(), senderId) ? TYPE_SENT : TYPE_RECEIVED;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatViewHolder(mLayoutInflater.inflate(viewType == TYPE_SENT
                ? R.layout.row_chat_sent : R.layout.row_chat_received, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatMessage chatMessage = messagesList.get(position);
        ChatViewHolder myHolder = (ChatViewHolder) holder;
        myHolder.tvMessage.setText(chatMessage.getMessage());
        myHolder.tvTime.setText(chatMessage.getTime());
    }

    @Override
    public int getItemCount() {
        return messagesList.size();
    }

    // Exactly one of the two is non-null: a single message or a whole page of them
    public void addToMessagesList(ChatMessage message, List<ChatMessage> list) {
        // New items are always appended, so the inserted range starts at the old size. With 10
        // messages and a page of 5, positions 10 to 14 are reported.
        int start = messagesList.size();
        if (message != null) {
            messagesList.add(message);
        } else if (list != null) {
            messagesList.addAll(list);
        }
        // When both arguments are null the count is 0, and the call inserts zero items.
        notifyItemRangeInserted(start, messagesList.size() - start);
    }

    // A message pushed while the chat is open
    public void updateMessage(ChatMessage message) {
        // The pushed message is placed at the end, after the messages already shown.
        addToMessagesList(message, null);
    }

    public int getMessagesListSize() {
        return messagesList.size();
    }

    public void clearMessagesList() {
        // A full change is reported because the range of removed rows is not kept.
        messagesList.clear();
        notifyDataSetChanged();
    }

    /**
     * Both row layouts must contain tvMessage and tvTime, because this single holder type binds
     * either layout.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvMessage)
        TextView tvMessage;
        @BindView(R.id.tvTime)
        TextView tvTime;

        public ChatViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
