/*
 * Turns incoming Firebase data messages into system notifications or in-app broadcasts.
 * onMessageReceived stores the payload's title and body in instance fields, creates the
 * notification manager on first use, and dispatches on the "type" value: chat messages,
 * like/comment/follow events, or anything else. Every path that posts builds its notification
 * through getNotification, which reads those shared fields and the lazily created manager, so it
 * only works after onMessageReceived has set them. After dispatch, a "reloadNotificationList"
 * local broadcast goes out.
 */
package com.cylenix.fashionlaunch.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.pojos.ChatMessage;
import com.cylenix.fashionlaunch.models.preferences.UserPrefsManager;
import com.cylenix.fashionlaunch.utils.GeneralFunctions;
import com.cylenix.fashionlaunch.views.activities.ChatActivity;
import com.cylenix.fashionlaunch.views.activities.HomeActivity;
import com.cylenix.fashionlaunch.views.activities.MainActivity;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final String CHANNEL_NAME = "Messages";
    public static final String CHANNEL_ID = "com.cylenix.fashionlaunch.messages";

    /**
     * Values matched against the payload's "type" entry to choose how a message is shown.
     */
    private static final String PUSH_TYPE_MESSAGE = "message";
    private static final String PUSH_TYPE_LIKE = "like";
    private static final String PUSH_TYPE_FOLLOWED = "followed";
    private static final String PUSH_TYPE_COMMENT = "comment";

    /**
     * Set on the first typed message; getNotification uses it for channel lookup and creation on
     * Oreo and later.
     */
    private NotificationManager mNotificationManager;
    /**
     * Title and body of the message being handled, overwritten by each message and read by
     * getNotification.
     */
    private String message_to_display, title;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String,String> data = remoteMessage.getData();

        // Only data messages with at least one entry are handled, and a payload with no "type" key
        // gets neither a notification nor a reload broadcast.
        if(data!=null && data.size()>0) {
            title = data.get("title");
            message_to_display = data.get("body");
            if(data.containsKey("type")) {
                if (mNotificationManager == null) {
                    mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                }

                switch (data.get("type")){
                    case PUSH_TYPE_MESSAGE:
                        sendMsgNotification(data);
                        break;
                    case PUSH_TYPE_FOLLOWED:
                    case PUSH_TYPE_COMMENT:
                    case PUSH_TYPE_LIKE:
                        sendNotification(data);
                        break;
                    default:
                        sendGeneralNotification(data.get("body"));
                        break;
                }
                // Sent after every typed message, even when the user is logged out and nothing was
                // posted.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("reloadNotificationList"));
            }
        }
    }

    private void sendGeneralNotification(String message) {
        Intent intent;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Logged-in users are taken to HomeActivity and everyone else to MainActivity.
        if (new UserPrefsManager(this).getIsLogined()) {
            intent = new Intent(this, HomeActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Fixed id and request code 0, so each general notification replaces the last one, and
        // FLAG_UPDATE_CURRENT refreshes the existing pending intent's extras.
        notificationManager.notify(0, getNotification(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)));
    }

    private void sendMsgNotification(Map<String,String> data) {
        // Any failure, such as a non-numeric id or unparsable chat JSON, is caught and printed, so
        // that message is dropped without a notification.
        try {
            if (new UserPrefsManager(this).getIsLogined()) {
                // getInt turns a missing or empty id into 0.
                int senderId = getInt(data.get("sender_id"));
                int receiverId = getInt(data.get("receiver_id"));
                String receiverName = title;
                // Decimal ids are concatenated, e.g. sender 12 and receiver 345 give "12345".
                String conversationId = senderId + "" + receiverId;
                // While that same conversation is on screen, the message is broadcast inside the app to it
                // instead of shown as a notification. Receivers must listen for this exact action
                // string.
                if(GeneralFunctions.isInChatScreen() && conversationId.equals(GeneralFunctions.getInChatConversationId())) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("udpateMessagesList").putExtra("message", new Gson().fromJson(data.get("chat"), ChatMessage.class)));
                } else if(PUSH_TYPE_MESSAGE.equals(data.get("type"))) {
                    NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                    Intent intent = new Intent(this, ChatActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("senderId", senderId);
                    extras.putInt("id", receiverId);
                    extras.putString("username", receiverName);
                    extras.putBoolean("isFromNotification", true);
                    intent.putExtras(extras);
                    // REORDER_TO_FRONT brings an existing ChatActivity forward rather than
                    // stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    // The parsed conversation id serves as both notification id and request code,
                    // so each sender/receiver pair keeps its own slot: "12345" becomes 12345. A
                    // concatenation above Integer.MAX_VALUE, e.g. 123456 and 78901 giving
                    // "12345678901", throws NumberFormatException and is caught below.
                    notificationManager.notify(getInt(conversationId), getNotification(PendingIntent.getActivity(this, getInt(conversationId), intent, PendingIntent.FLAG_UPDATE_CURRENT)));
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts only for logged-in users, opening HomeActivity on its notification tab.
     */
    private void sendNotification(Map<String,String> data) {
        if (new UserPrefsManager(this).getIsLogined()) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Intent intent;
            Bundle extras = new Bundle();
            // Every branch, including default, builds the same HomeActivity intent with the
            // notification tab extra.
            switch (data.get("type")){
                case PUSH_TYPE_LIKE:
                case PUSH_TYPE_COMMENT:
                case PUSH_TYPE_FOLLOWED:
                    intent = new Intent(this, HomeActivity.class);
                    extras.putInt("tabType", HomeActivity.NOTIFICATION_TAB);
                    break;
                default:
                    intent = new Intent(this, HomeActivity.class);
                    extras.putInt("tabType", HomeActivity.NOTIFICATION_TAB);
                    break;
            }
            intent.putExtras(extras);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Fixed id 99, so like, comment and follow notifications replace one another without
            // touching the general notification at id 0.
            notificationManager.notify(99, getNotification(PendingIntent.getActivity(this, 99, intent, PendingIntent.FLAG_UPDATE_CURRENT)));
        }
    }

    private Notification getNotification(PendingIntent pendingIntent) {
        // The channel is created only when the lookup finds none, and Android keeps a channel's
        // settings once it exists, so changes to these values do not reach a device that already
        // has it.
        if(isOreoDevice() && mNotificationManager.getNotificationChannel(CHANNEL_ID) == null){
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(ContextCompat.getColor(this, R.color.colorAccent));
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotificationManager.createNotificationChannel(channel);
        }


        // BigTextStyle lets a long body expand past one line, and auto-cancel removes the
        // notification when it is tapped.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message_to_display)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message_to_display))
                .setSmallIcon(getNotificationIcon())
                .setTicker(message_to_display)
                .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
    }

    /**
     * Null or empty gives 0, and any other non-numeric text throws NumberFormatException.
     */
    private int getInt(String from){
        return from != null && !from.isEmpty() ? Integer.parseInt(from) : 0;
    }

    /**
     * True on API 26 and later, where notifications need a channel.
     */
    private boolean isOreoDevice(){
        return Build.VERSION_CODES.O <= Build.VERSION.SDK_INT;
    }

    /**
     * Both branches return the launcher icon.
     */
    private int getNotificationIcon() {
        return GeneralFunctions.isAboveLollipopDevice() ? R.mipmap.ic_launcher : R.mipmap.ic_launcher;
    }
}
