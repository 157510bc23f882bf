/*
 * Shows a one-to-one conversation. It takes the partner's id and name from the launching Intent
 * and the current user's id from stored preferences, then asks ChatPresenter for the history,
 * which comes back through setMessagesList. Sent messages go out through the presenter and return
 * through addMessage. Messages arriving from elsewhere come as local broadcasts that the receiver
 * adds to the list. The presenter is told which chat is open in init and onNewIntent, and
 * onDestroy tells it again and unregisters the receiver that init registered.
 */
package com.cylenix.fashionlaunch.views.activities;

import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.pojos.ChatMessage;
import com.cylenix.fashionlaunch.presenters.BasePresenter;
import com.cylenix.fashionlaunch.presenters.ChatPresenter;
import com.cylenix.fashionlaunch.views.ChatView;
import com.cylenix.fashionlaunch.views.adapters.ChatListAdapter;

import java.util.List;
import java.util.Objects;

/**
 * This Activity Controls the chat between two Users.
 */

public class ChatActivity extends BaseAppCompatActivity implements ChatView {

    /**
     * Intent extra keys and the local broadcast action used by this screen; the partner's id is
     * read under the literal key "id" instead.
     */
    public static final String INTENT_EXTRAS_MESSAGE = "message";
    public static final String INTENT_EXTRAS_SENDER_ID = "senderId";
    public static final String INTENT_EXTRAS_IS_FROM_NOTIFICATION = "isFromNotification";
    public static final String INTENT_FILTER_UPDATE_MESSAGES_LIST = "udpateMessagesList";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;

    @BindView(R.id.rvMessagesList)
    RecyclerView rvMessagesList;

    @BindView(R.id.etMessage)
    EditText etMessage;

    private ChatPresenter mChatPresenter;
    private ChatListAdapter mChatListAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * senderId starts as the current user's id from preferences, but onNewIntent can replace it
     * with the sender id from a new Intent.
     */
    private Integer senderId;
    private Integer receiverId;

    private boolean isActivityStopped = false;

    private String receiverName;

    /**
     * Takes the ChatMessage parcelled under INTENT_EXTRAS_MESSAGE and has the presenter format its
     * date and time. It then hands the message to the adapter and scrolls only if the user is
     * already near the bottom.
     */
    private BroadcastReceiver updateMessagesBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent != null) {
                ChatMessage chatMessage =
                        intent.getParcelableExtra(INTENT_EXTRAS_MESSAGE);

                if (chatMessage != null) {
                    mChatListAdapter.updateMessage(mChatPresenter.getFormattedDateTimeMsg(chatMessage));
                    setReyclerViewSelection();
                }
            }
        }
    };

    @Override
    public boolean isMakeStatusBarTransparent() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void init() {

        // Getting the Extras passed into the Intent
        Bundle bundle = getIntent().getExtras();
        senderId = getUserPrefsManager().getId();
        // getInt gives 0 when the "id" extra is missing, and a missing name gives an empty title.
        receiverId = bundle.getInt("id");
        receiverName = bundle.getString("username", "");

        mChatPresenter = new ChatPresenter();
        // The presenter is attached before any request so that its callbacks have a view to reach.
        mChatPresenter.attachView(this);

        if (!getIsActivityStopped()) {
            mChatPresenter.saveChatInformation(true, senderId, receiverId);
        }

        // Showing toolbar and its views
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        tvTitle.setText(receiverName);


        // Making the RecyclerView stay at the end every time it loads
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setStackFromEnd(true);
        rvMessagesList.setLayoutManager(mLinearLayoutManager);
        mChatListAdapter = new ChatListAdapter(this, senderId);
        rvMessagesList.setAdapter(mChatListAdapter);

        // The layout manager and adapter are created before the history request because its result
        // lands in setMessagesList, which uses both.
        mChatPresenter.saveChatInformation(true, senderId, receiverId);
        mChatPresenter.getChatMessage(receiverId);

        /** Registering a BroadcastReceiver to listen to received messages */
        LocalBroadcastManager.getInstance(this).registerReceiver(updateMessagesBroadcastReceiver,
                new IntentFilter(ChatActivity.INTENT_FILTER_UPDATE_MESSAGES_LIST));
    }

    @Override
    public BasePresenter getPresenter() {
        return mChatPresenter;
    }

    @Override
    public boolean getIsActivityStopped() {
        return isActivityStopped;
    }


    @Override
    public void setMessagesList(List<ChatMessage> list) {
        // An empty result changes nothing. On the first load the view jumps to index list.size() -
        // 1, e.g. 19 for 20 messages; later loads scroll only under the near-bottom rule of
        // setReyclerViewSelection.
        if (list.size() > 0) {
            mChatListAdapter.addToMessagesList(null, list);

            //Scrolling to last Item on the RecyclerView
            if (mChatPresenter.isFirstTime()) {
                mLinearLayoutManager.scrollToPosition(list.size() - 1);
            } else {
                setReyclerViewSelection();
            }
        }
    }


    /**
     * Selecting the last Item of RecyclerView
     */
    private void setReyclerViewSelection() {
        // Scrolls only when the first fully visible row is within the last ten messages, so
        // reading older history is not interrupted. With 50 messages, a first row of 42 is at
        // least 40 and the list jumps to 49; a first row of 20 leaves it in place.
        if ((mChatListAdapter.getMessagesListSize() - 10) <=
                mLinearLayoutManager.findFirstCompletelyVisibleItemPosition()) {
            mLinearLayoutManager.scrollToPosition(mChatListAdapter.getMessagesListSize() - 1);
        }
    }


    @Override
    public void addMessage(ChatMessage chatMessage) {
        // addToMessagesList takes either one message or a list, with the other argument null. A
        // message added here always scrolls to the end, unlike broadcast ones.
        mChatListAdapter.addToMessagesList(chatMessage, null);
        mLinearLayoutManager.scrollToPosition(mChatListAdapter.getMessagesListSize() - 1);
    }


    @OnClick({
            R.id.btnSendMessage
    })
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnSendMessage:
                // The trimmed text is sent with both ids, and the field is cleared right after the
                // hand-off.
                mChatPresenter.sendUserMessage(senderId, receiverId, etMessage.getText()
                        .toString().trim());
                etMessage.setText("");
                break;
        }
    }

    /**
     * Reloads the conversation when the activity is reused for another chat.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Objects.equals boxes the bundle ints, so the ids are compared by value. Only a different
        // pair clears the list, stores the new ids, tells the presenter and reloads the history;
        // the same conversation is kept as it is.
        if (!Objects.equals(senderId, bundle.getInt(INTENT_EXTRAS_SENDER_ID)) ||
                !Objects.equals(receiverId, bundle.getInt("id"))) {

            mChatListAdapter.clearMessagesList();
            senderId = bundle.getInt(INTENT_EXTRAS_SENDER_ID);
            receiverId = bundle.getInt("id");
            mChatPresenter.saveChatInformation(true, senderId, receiverId);
            mChatPresenter.getChatMessage(receiverId);

        }
        super.onNewIntent(intent);
    }

    /**
     * Dismissing Dialog Fragment
     **/
    @Override
    public void dismissDialogFragment() {
        // The dialog is found by the tag in R.string.dialog; nothing happens when no such dialog
        // is showing.
        DialogFragment dialogFragment = (DialogFragment)
                getFragmentManager()
                        .findFragmentByTag(getString(R.string.dialog));
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    private void closeActivity() {
        // Opened from a notification, the chat starts HomeActivity as the root of a fresh task, so
        // finishing lands the user on the home screen instead of leaving the app.
        if (getIntent().getBooleanExtra(INTENT_EXTRAS_IS_FROM_NOTIFICATION, false)) {
            startActivity(new Intent(this, HomeActivity.class).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        finish();
    }


    /**
     * Called when the activity has detected the user's press of the back
     * key.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStackImmediate();
        } else {
            closeActivity();
            super.onBackPressed();
        }
    }


    /**
     * Called before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        isActivityStopped = true;
        // Unregistering here stops LocalBroadcastManager from holding on to this destroyed
        // activity and delivering messages to it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateMessagesBroadcastReceiver);
        mChatPresenter.saveChatInformation(false, -1, -1);
        super.onDestroy();
    }
}
