/*
 * Drives a chat screen: it loads the conversation history, shows each outgoing message at once,
 * sends messages to the server one after another, and converts server timestamps from UTC into the
 * app's time zone. attachView must run before the other methods, because it creates the interactor
 * and the date formatters they use. Network calls are added to mCompositeDisposable, and their
 * callbacks skip the view when it is null or its activity is stopped. A message list and a sending
 * flag form a queue: sendUserMessage enqueues a message and starts a send only when none is in
 * flight, and each successful reply removes the head and sends the next.
 */
package com.cylenix.fashionlaunch.presenters;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.interactors.ChatInteractor;
import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RetrofitRequest;
import com.cylenix.fashionlaunch.models.pojos.ChatMessage;
import com.cylenix.fashionlaunch.models.pojos.PojoNetworkResponse;
import com.cylenix.fashionlaunch.utils.GeneralFunctions;
import com.cylenix.fashionlaunch.views.ChatView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Response;

public class ChatPresenter extends BasePresenter<ChatView> {
    private static final String CHAT_TIME_FORMAT = "h:mm a";
    private static final String CHAT_DATE_FORMAT = "d MMM, yyyy";
    // Messages waiting to be sent; they go out one at a time in order
    private List<String> messageQueue = new ArrayList<>();
    /**
     * True while a sendMessage request is in flight; it is cleared when the queue drains or a send
     * fails.
     */
    private boolean isTextMessageSending = false;
    private ChatInteractor mChatInteractor;
    private SimpleDateFormat sdfDate, sdfTime;

    @Override
    public void attachView(ChatView view) {
        super.attachView(view);
        mChatInteractor = new ChatInteractor();
        // Device-local formatters for the copy of an outgoing message shown before the server
        // replies; Locale.US keeps the digits and separators fixed whatever the device language
        // is.
        sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdfTime = new SimpleDateFormat("HH:mm:ss", Locale.US);
    }

    public void saveChatInformation(boolean isInChatScreen, Integer senderId, Integer receiverId) {
        GeneralFunctions.saveInChatScreen(isInChatScreen);
        // The leading empty string makes this string concatenation rather than addition, so sender
        // 12 and receiver 34 give "1234", not 46.
        GeneralFunctions.saveInChatConversationId("" + senderId + receiverId);
    }

    /**
     * Stays 1 until the first history load finishes; isFirstTime reads it so that only the first
     * load shows the progress loader.
     */
    private int isOldMessage = 1;

    public void getChatMessage(final Integer senderId) {
        if (isFirstTime())   getView().showProgressLoader();
        mCompositeDisposable.add(mChatInteractor.getChatMessages(senderId, new NetworkRequestCallbacks() {
            @Override
            public void onSuccess(Response<?> response) {
                if (getView() != null && !getView().getIsActivityStopped()) {
                    try {
                        getView().hideProgressLoader();
                        PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                        if (pojoNetworkResponse.isSuccess() && (response.body() != null)) {
                            getView().setMessagesList((List<ChatMessage>) response.body());
                        } else if (pojoNetworkResponse.isSessionExpired()) {
                            getView().expireUserSession();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reset after any reply that reaches an active view, even an error reply, so
                    // later reloads run without the loader.
                    isOldMessage = 0;
                }
            }

            @Override
            public void onError(Throwable t) {
                if (isFirstTime() && getView() != null && !getView().getIsActivityStopped()) {
                    // Reset only when the first load fails; failures of later loads are silent.
                    isOldMessage = 0;
                    getView().hideProgressLoader();
                }
            }
        }));
    }

    public boolean isFirstTime() {
        return 1 == isOldMessage;
    }

    public void sendUserMessage(Integer senderId, Integer receiverId, String messageBody) {
        if (messageBody.length() > 0) {
            Calendar c = Calendar.getInstance();
            // The message is added to the view before the server confirms it, stamped with the
            // device's current date and its 24-hour time.
            getView().addMessage(new ChatMessage(messageBody, sdfDate.format(c.getTime()),
                                    sdfTime.format(c.getTime()).toLowerCase().replace(".",""), senderId, receiverId));
            messageQueue.add(messageBody);
            // Only one request runs at a time. For example, if A and B are typed quickly, A is
            // sent, B waits in the queue, and B goes out from A's success callback.
            if (!isTextMessageSending) {
                isTextMessageSending = true;
                sendMessage(receiverId, messageQueue.get(0));
            }
        }
    }

    private void sendMessage(final Integer receiverId, String messageBody) {
        mCompositeDisposable.add(mChatInteractor.sendMessage(receiverId, messageBody, new NetworkRequestCallbacks() {
            @Override
            public void onSuccess(Response<?> response) {
                if (getView() != null && !getView().getIsActivityStopped()) {
                    try {
                        PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                        if (pojoNetworkResponse.isSuccess() && (response.body() != null)) {
                            // Drops the message just confirmed; the head of the queue is the one
                            // that was in flight.
                            if (messageQueue.size() > 0)   messageQueue.remove(0);
                            if (!getView().getIsActivityStopped() && messageQueue.size() > 0) {
                                sendMessage(receiverId, messageQueue.get(0));
                            } else {
                                isTextMessageSending = false;
                            }
                        } else if (pojoNetworkResponse.isSessionExpired()) {
                            getView().expireUserSession();
                        } else {
                            // The failed message stays at the head of the queue, so the next
                            // sendUserMessage call sends it again before the new one.
                            isTextMessageSending = false;
                            if(!getView().getIsActivityStopped())  getView().showMessage(0, RetrofitRequest.getErrorMessage(response.errorBody()), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isTextMessageSending = false;
                        if (!getView().getIsActivityStopped())   getView().showMessage(R.string.error_general, null, true);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // The queue is kept, so the message that failed is sent again the next time
                // sendUserMessage starts a send.
                isTextMessageSending = false;
                if (getView() != null && !getView().getIsActivityStopped())   getView().showMessage(RetrofitRequest.getRetrofitError(t), null, true);
            }
        }));
    }

    /**
     * Converts the server date and time from UTC to the zone from GeneralFunctions and mutates
     * chatMsg in place. If parsing fails, both fields keep their server values. The same object is
     * still returned.
     */
    public ChatMessage getFormattedDateTimeMsg(ChatMessage chatMsg) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(CHAT_DATE_FORMAT + " " + CHAT_TIME_FORMAT, Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The date is read with its time, so it changes only where the zone crosses midnight.
            Date serverDate = sdf.parse(chatMsg.getDate_sent() + " " + chatMsg.getTime());
            // Example: "5 Mar, 2021 11:30 PM" read as UTC, with zone Asia/Kolkata (UTC+5:30),
            // gives the date "6 Mar, 2021" and the time "5:00 am".
            sdf.setTimeZone(TimeZone.getTimeZone(GeneralFunctions.getTimeZone()));
            sdf.applyPattern(CHAT_DATE_FORMAT);
            chatMsg.setDate_sent(sdf.format(serverDate));

            SimpleDateFormat sdfTime = new SimpleDateFormat(CHAT_TIME_FORMAT, Locale.US);
            sdfTime.setTimeZone(TimeZone.getTimeZone(GeneralFunctions.getTimeZone()));
            chatMsg.setTime_sent(sdfTime.format(serverDate).toLowerCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatMsg;
    }

    @Override
    public void detachView() {
        // Dropped before the base detach; the next attachView creates a new interactor.
        mChatInteractor = null;
        super.detachView();
    }
}
