/*
 * Covers the messages tab, ChatActivity, the notifications tab and MyFirebaseMessagingService,
 * again building server data with JobTestBase's blocking RestClient calls. Chat tests start
 * ChatActivity with the id and username extras that a tapped conversation or a notification
 * carries. Pushed messages reach the chat through the udpateMessagesList local broadcast. Push
 * tests call onMessageReceived on a Robolectric service with RemoteMessage data maps, then inspect
 * the posted notifications by id and the intents behind them. A receiver counts
 * reloadNotificationList broadcasts in the reloads field.
 */
package com.cylenix.fashionlaunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cylenix.fashionlaunch.models.networkrequest.RestClient;
import com.cylenix.fashionlaunch.models.networkrequest.WebConstants;
import com.cylenix.fashionlaunch.models.pojos.ChatMessage;
import com.cylenix.fashionlaunch.models.pojos.Post;
import com.cylenix.fashionlaunch.models.pojos.Register;
import com.cylenix.fashionlaunch.services.MyFirebaseMessagingService;
import com.cylenix.fashionlaunch.utils.GeneralFunctions;
import com.cylenix.fashionlaunch.views.activities.ChatActivity;
import com.cylenix.fashionlaunch.views.activities.HomeActivity;
import com.cylenix.fashionlaunch.views.activities.MainActivity;
import com.cylenix.fashionlaunch.views.fragments.MessageFragment;
import com.cylenix.fashionlaunch.views.fragments.NotificationFragment;
import com.cylenix.fashionlaunch.views.fragments.ProfileFragment;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Jobs 20-23: messages list, chat, notifications list, push messages.
 */
public class MessagesJobsTest extends JobTestBase {

    private static void send(Register from, Register to, String text) {
        // A blocking send of one chat message.
        RestClient.get().sendMessage("token " + from.getToken(), to.getId(), text).blockingFirst();
    }

    private static List<String> conversation(Register user, Register other) {
        List<String> texts = new ArrayList<>();
        // The other user's id, plus a trailing slash, is appended to URL_GET_CHAT_MESSAGE; the
        // texts keep the server's order.
        for (ChatMessage message : RestClient.get().getChatMessages(WebConstants.URL_GET_CHAT_MESSAGE + other.getId() + "/",
                "token " + user.getToken()).blockingFirst().body()) {
            texts.add(message.getMessage());
        }
        return texts;
    }

    @Test
    public void messagesListShowsConversationsAndATapOpensTheChat() throws Exception {
        Register me = register(unique("bea"));
        Register other = register(unique("cal"));
        HomeActivity home = home(me);
        Fragment messages = tab(home, 2);
        // Waiting for the empty label makes sure the first load is over before any data is added.
        waitFor(() -> "No messages".equals(text(messages, R.id.tvNoData)));

        send(other, me, "hello");
        ((MessageFragment) messages).onPullDownToRefresh();
        waitFor(() -> rows(messages) == 1);
        assertEquals(usernameOf(other), text(row(messages, 0), R.id.tvUserName));
        // Tapping the row starts ChatActivity with the other user's id and username, the same
        // extras chatWith builds.
        click(row(messages, 0));
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // -1 as the default, so a missing id extra fails the check.
        assertEquals(other.getId(), chat.getIntExtra("id", -1));
        assertEquals(usernameOf(other), chat.getStringExtra("username"));
    }

    private static Intent chatWith(Register other) {
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("id", other.getId()).putExtra("username", usernameOf(other));
    }

    @Test
    public void chatLoadsEarlierMessagesSendsInOrderDropsEmptyAndAddsPushedOnes() throws Exception {
        Register me = register(unique("dee"));
        Register other = register(unique("eli"));
        send(other, me, "earlier");
        // Logged in before the activity is built, as home does.
        logIn(me);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, chatWith(other)).setup();
        ChatActivity chat = controller.get();
        RecyclerView list = chat.findViewById(R.id.rvMessagesList);
        assertEquals(usernameOf(other), ((TextView) chat.findViewById(R.id.tvTitle)).getText().toString());
        // The earlier message loads asynchronously as the only item.
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        TextView message = chat.findViewById(R.id.etMessage);
        // A blank text sits between real ones: a count of 4 (the earlier message plus three) shows
        // it was dropped and the others were listed at once, before the server confirmed them.
        for (String text : new String[]{"one", "   ", "two", "three"}) {
            message.setText(text);
            click(chat.findViewById(R.id.btnSendMessage));
        }
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("", message.getText().toString());
        // Sends go out asynchronously, so the server is polled until it has all four; reading from
        // the other side then checks typing order.
        waitFor(() -> conversation(me, other).size() == 4);
        assertEquals("[earlier, one, two, three]", conversation(other, me).toString());

        // 10:30 PM UTC on 16 Dec is 5:30 pm that day in New York, whatever the device's language
        ChatMessage pushed = new ChatMessage("pushed", "16 Dec, 2026", "10:30 PM", other.getId(), me.getId());
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        // The default zone and locale change only around the broadcast and are put back in
        // finally, so other tests keep theirs.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        Locale.setDefault(Locale.FRANCE);
        try {
            // LocalBroadcastManager hands the same object to the receiver, so the chat's
            // conversion of the time shows on pushed itself.
            LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("udpateMessagesList").putExtra("message", pushed));
            waitFor(() -> list.getAdapter().getItemCount() == 5);
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
        assertEquals("5:30 pm", pushed.getTime());
        // The date is left as it was sent.
        assertEquals("16 Dec, 2026", pushed.getDate_sent());

        // reused for another conversation, from a notification
        Register third = register(unique("fox"));
        send(third, me, "from the third");
        // newIntent reuses the same activity; the list must reload to hold only the third user's
        // message.
        controller.newIntent(chatWith(third).putExtra("senderId", me.getId()));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The id is the senderId and the other id joined as strings; with ids 7 and 12 it would be
        // "712".
        assertEquals(me.getId() + "" + third.getId(), GeneralFunctions.getInChatConversationId());
    }

    @Test
    public void listsClosedBeforeTheirRequestsFailDropTheFailures() throws Exception {
        logIn(register(unique("ada")));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Fragment messages = tab(controller.get(), 2);
        Fragment notifications = tab(controller.get(), 3);
        // Both lists finish their first load while the server is up, so only the refreshes inside
        // offline fail, after the activity is destroyed.
        waitFor(() -> "No messages".equals(text(messages, R.id.tvNoData)) && "No notification".equals(text(notifications, R.id.tvNoData)));
        offline(() -> {
            ((MessageFragment) messages).onPullDownToRefresh();
            ((NotificationFragment) notifications).onPullDownToRefresh();
            controller.pause().stop().destroy();
        });
    }

    @Test
    public void notificationsListShowsWhoDidWhatAndATapOpensTheirProfile() throws Exception {
        Register me = register(unique("gil"));
        Register fan = register(unique("hob"));
        Post post = post(me, "notice me");
        HomeActivity home = home(me);
        Fragment notifications = tab(home, 3);
        waitFor(() -> "No notification".equals(text(notifications, R.id.tvNoData)));

        RestClient.get().like("token " + fan.getToken(), post.getId(), "like").blockingFirst();
        RestClient.get().postComment("token " + fan.getToken(), post.getId(), "nice").blockingFirst();
        // Three actions by fan; newest first, row 0 is the follow and row 2 the like, so row 1 is
        // the comment.
        follow(fan, me);
        // The broadcast the push service sends makes the list reload.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("reloadNotificationList"));
        waitFor(() -> rows(notifications) == 3);
        assertEquals(usernameOf(fan) + " started following you", text(row(notifications, 0), R.id.tvNotificationText));
        assertEquals(usernameOf(fan) + " liked your post", text(row(notifications, 2), R.id.tvNotificationText));
        // The time shows as two-digit hours and minutes with AM or PM.
        assertTrue(text(row(notifications, 0), R.id.tvTimeSince).matches("\\d\\d:\\d\\d [AP]M"));

        // Tapping the comment row opens the fan's profile.
        Fragment profile = open(home, row(notifications, 1));
        assertTrue(profile instanceof ProfileFragment);
        waitFor(() -> usernameOf(fan).equals(text(profile, R.id.tvName)));
    }

    /**
     * A field, because the anonymous receiver cannot assign a local variable.
     */
    private int reloads;

    /**
     * Every push carries a type, a title and a body; a chat notification turns the title into its
     * username extra.
     */
    private Map<String, String> push(String type) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("title", "eve");
        data.put("body", "something happened");
        return data;
    }

    private MyFirebaseMessagingService service() {
        // Registered before the service is set up, so every reloadNotificationList broadcast it
        // sends is counted.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloads++;
            }
        }, new IntentFilter("reloadNotificationList"));
        // setupService creates the service and runs its onCreate.
        return Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    private static Notification shown(int id) {
        // The notification posted with that id, or null.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(id);
    }

    private static Intent opens(Notification notification) {
        // The intent saved in the notification's PendingIntent, which a tap would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushesBecomeNotificationsByTypeOrTheOpenChatsBroadcast() throws Exception {
        logIn(register(unique("ian")));
        MyFirebaseMessagingService service = service();

        Map<String, String> message = push("message");
        // Sender 12 and receiver 34 give notification id 1234, the two joined as strings.
        message.put("sender_id", "12");
        message.put("receiver_id", "34");
        message.put("chat", "{\"message\":\"hi\",\"date_sent\":\"16 Dec, 2026\",\"time_sent\":\"10:30 PM\",\"sender_id\":34,\"receiver_id\":12}");
        service.onMessageReceived(new RemoteMessage(message));
        Intent chat = opens(shown(1234));
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The notification opens the conversation with receiver_id as the other user and sender_id
        // as senderId.
        assertEquals(34, chat.getIntExtra("id", 0));
        assertEquals(12, chat.getIntExtra("senderId", 0));
        assertEquals("eve", chat.getStringExtra("username"));
        assertTrue(chat.getBooleanExtra("isFromNotification", false));

        // the same conversation open: the message goes to it instead
        GeneralFunctions.saveInChatScreen(true);
        // Conversation 1234, the same join, is marked as open, so the same push is broadcast to
        // the chat instead of posted.
        GeneralFunctions.saveInChatConversationId("1234");
        // Clears the earlier activities and notifications, so the null check below sees only this
        // push.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        List<ChatMessage> pushed = new ArrayList<>();
        LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pushed.add(intent.getParcelableExtra("message"));
            }
        }, new IntentFilter("udpateMessagesList"));
        service.onMessageReceived(new RemoteMessage(message));
        assertNull(shown(1234));
        // Local broadcasts arrive on a later turn of the main looper, hence the idle before
        // reading.
        idle();
        assertEquals("hi", pushed.get(0).getMessage());
        GeneralFunctions.saveInChatScreen(false);

        // like, comment and followed each post id 99, which opens HomeActivity on tab 3.
        for (String type : new String[]{"like", "comment", "followed"}) {
            service.onMessageReceived(new RemoteMessage(push(type)));
            Intent home = opens(shown(99));
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            assertEquals(3, home.getIntExtra("tabType", 0));
        }
        // Any other type posts id 0, with the body as its text.
        service.onMessageReceived(new RemoteMessage(push("news")));
        assertEquals(HomeActivity.class.getName(), opens(shown(0)).getComponent().getClassName());
        assertEquals("something happened", shadowOf(shown(0)).getContentText().toString());
        idle();
        // Six pushes so far and six reloads, so each of them sent a reloadNotificationList
        // broadcast.
        assertEquals(6, reloads);

        Map<String, String> untyped = push("like");
        untyped.remove("type");
        // A push with no type sends no reload, so the count stays at 6.
        service.onMessageReceived(new RemoteMessage(untyped));
        idle();
        assertEquals(6, reloads);
    }

    @Test
    public void pushesWhileLoggedOutShowOnlyTheGeneralNotification() {
        // No logIn, so the service runs logged out.
        MyFirebaseMessagingService service = service();
        Map<String, String> message = push("message");
        message.put("sender_id", "5");
        message.put("receiver_id", "6");
        service.onMessageReceived(new RemoteMessage(message));
        service.onMessageReceived(new RemoteMessage(push("like")));
        // Logged out, neither the message push (sender 5 and receiver 6, so id 56) nor the like
        // push (id 99) posts anything.
        assertNull(shown(56));
        assertNull(shown(99));
        service.onMessageReceived(new RemoteMessage(push("news")));
        // Logged out, the general notification opens MainActivity instead of HomeActivity.
        assertEquals(MainActivity.class.getName(), opens(shown(0)).getComponent().getClassName());
        assertNotNull(shown(0));
    }
}
