/*
 * Helpers shared by the job tests. A StubServer is started once per JVM and announced through the
 * fashionlaunch.server system property, and blocking RestClient calls create users, posts and
 * follows on it. Other helpers find fragments, views and list rows and simulate taps. All
 * asynchronous work is driven by hand: idle moves Robolectric's main looper on by 20 ms, and
 * waitFor alternates idling with real sleeps so answers from worker threads can be posted back.
 * offline takes the server down for a block of steps and gathers any error that reaches RxJava's
 * global handler.
 */
package com.cylenix.fashionlaunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cylenix.fashionlaunch.models.networkrequest.RestClient;
import com.cylenix.fashionlaunch.models.networkrequest.RetrofitUtils;
import com.cylenix.fashionlaunch.models.pojos.Post;
import com.cylenix.fashionlaunch.models.pojos.Register;
import com.cylenix.fashionlaunch.models.preferences.UserPrefsManager;
import com.cylenix.fashionlaunch.views.activities.HomeActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server on loopback, started once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    /**
     * Static, so every test class in the JVM shares one server; startServer starts it only while
     * it is still null.
     */
    static StubServer server;
    /**
     * Maps a server id to the username it was registered with, for usernameOf and emailOf.
     */
    private static final Map<Integer, String> USERNAMES = new HashMap<>();
    /**
     * Seeded from nanoTime modulo 1,000,000 so separate runs seldom repeat names; with a seed of
     * 412345, the first unique("ida") returns ida412346.
     */
    private static final AtomicInteger USER_COUNT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            // Port 0 goes to start and the actual port is read back from getPort for the property.
            server = StubServer.start(0);
            System.setProperty("fashionlaunch.server", "http://127.0.0.1:" + server.getPort());
        }
    }

    /** Lets the main looper's time go on by a frame and runs what is due. */
    static void idle() {
        // Runs everything due within the next 20 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until the condition holds, as the app's answers arrive. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 tries with a 20 ms real sleep each give about 10 s of real waiting, plus 10 s of
        // looper time, before the test fails.
        for (int i = 0; i < 500; i++) {
            idle();
            // Checked right after idling, so an answer that was already posted is seen without a
            // sleep.
            if (condition.call()) {
                return;
            }
            // A real sleep, unlike idle, gives worker threads time to finish network calls and
            // post their results.
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /**
     * Like Runnable but allowed to throw, so the steps can call helpers declared with throws
     * Exception.
     */
    interface Steps {
        void run() throws Exception;
    }

    /**
     * Takes the steps with the server down, as when the network is lost, then starts a new server on
     * its port. The app must not crash: an error that reaches RxJava's handler ends the app on a device.
     */
    static void offline(Steps steps) throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // Replaces RxJava's global error handler; errors that can no longer be delivered to a
        // subscriber end up here.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // The port is kept so the restarted server answers at the address the app already has.
        int port = server.getPort();
        server.stop();
        try {
            steps.run();
            // Ten rounds of 20 ms sleeps and looper turns give the failed requests time to come
            // back and be delivered or dropped.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(20);
                idle();
            }
        } finally {
            // In finally, so later tests get a server and the default handler even when a step
            // throws.
            server = StubServer.start(port);
            RxJavaPlugins.reset();
        }
        // The collected errors are printed in the failure message.
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    /** A username not used before in the run. */
    static String unique(String name) {
        // incrementAndGet gives each call a new value, even across threads.
        return name + USER_COUNT.incrementAndGet();
    }

    /** Registers the user on the server; the email is username@example.com, the password secret1. */
    static Register register(String username) {
        // A blocking call on the test thread; the username is passed as both of the first two
        // arguments.
        Register user = RestClient.get().registerUser(username, username, username + "@example.com", "secret1", "Male")
                .blockingFirst().body();
        // Keyed by the id the server assigned, so usernameOf works for this Register.
        USERNAMES.put(user.getId(), username);
        return user;
    }

    /** A tiny PNG, as a picture to upload. */
    static final byte[] PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

    /** Taps the picture, chooses the gallery and picks a picture there. */
    static void pickFromGallery(Activity activity, View picture) throws Exception {
        click(picture);
        // Item 1 of the picture dialog is the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real temp file, so the returned Uri can be read.
        File file = File.createTempFile("picked", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        // The answer carries the file Uri as its data, as an ACTION_GET_CONTENT result does.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    static Post post(Register user, String caption) {
        // Uploads PNG as multipart part post_pic under the name p.png, with the caption as a text
        // part, and returns the server's Post.
        return RestClient.get().post("token " + user.getToken(),
                MultipartBody.Part.createFormData("post_pic", "p.png", RequestBody.create(MediaType.parse("image/png"), PNG)),
                RetrofitUtils.stringToRequestBody(caption)).blockingFirst().body();
    }

    static void follow(Register user, Register other) {
        RestClient.get().follow("token " + user.getToken(), other.getId(), "follow").blockingFirst();
    }

    /** A row of a list, as the list lays it out on the screen. */
    static View row(Fragment fragment, int position) {
        RecyclerView list = (RecyclerView) view(fragment, R.id.recyclerView);
        // Scrolling and idling make the RecyclerView bind the row;
        // findViewHolderForAdapterPosition returns null for an unbound position, and itemView
        // would then throw NullPointerException.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(Fragment fragment) {
        // Counts adapter items, not laid-out rows, so it changes as soon as the adapter is
        // updated.
        return ((RecyclerView) view(fragment, R.id.recyclerView)).getAdapter().getItemCount();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String usernameOf(Register user) {
        // Null for a user not created through register.
        return USERNAMES.get(user.getId());
    }

    static String emailOf(Register user) {
        return usernameOf(user) + "@example.com";
    }

    /** Stores the user's login as the app's own login does. */
    static void logIn(Register user) {
        new UserPrefsManager(RuntimeEnvironment.getApplication()).saveUserIds(true, user.getToken(), user.getId());
    }

    /** The home screen of a logged-in user. */
    static HomeActivity home(Register user) {
        logIn(user);
        // A null intent, so the activity starts with no extras such as tabType.
        return start(HomeActivity.class, null);
    }

    static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    static <T extends Activity> T next(Activity from, Class<T> activityClass) {
        // Takes the next started intent from the queue; if none was started it is null and the
        // activity starts without extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start(activityClass, intent);
    }

    static View view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }

    static void type(Fragment fragment, int id, String text) {
        ((TextView) view(fragment, id)).setText(text);
    }

    /** A user's tap: ButterKnife takes one click per turn of the main looper. */
    static void click(View view) {
        // The idle before lets the previous tap's turn end; the idle after runs what this tap
        // posted.
        idle();
        view.performClick();
        idle();
    }

    static Fragment tab(Activity home, int position) {
        return ((FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter()).getItem(position);
    }

    /** Taps a view and returns the screen it added over the activity. */
    static Fragment open(Activity activity, View tapped) {
        click(tapped);
        // The tap's fragment transaction is committed asynchronously; flushing it makes the new
        // screen findable.
        activity.getFragmentManager().executePendingTransactions();
        return top(activity);
    }

    static Fragment top(Activity activity) {
        // Null while nothing sits in flFragmentContainer.
        return activity.getFragmentManager().findFragmentById(R.id.flFragmentContainer);
    }

    static String toast() {
        // Text of the most recent toast; it stays the same until another toast is shown.
        return ShadowToast.getTextOfLatestToast();
    }

    static String dialogMessage() {
        // Null when no alert dialog has been shown.
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
