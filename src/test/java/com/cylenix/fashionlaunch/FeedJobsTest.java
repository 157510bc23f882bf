/*
 * Drives the home tabs, news feed, post form, post detail, comments, share sheet and image screen
 * through Robolectric. Users, posts, follows and comments are created by blocking RestClient calls
 * to the server that JobTestBase starts. Each test registers users with unique names, so data left
 * by other tests cannot change its list counts. It then builds HomeActivity after logIn, reaches
 * fragments through tab and open, and polls with waitFor until the app's asynchronous answers
 * reach the main looper. Results are checked on screen and, through feedPost, against what the
 * server returns now.
 */
package com.cylenix.fashionlaunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cylenix.fashionlaunch.models.networkrequest.RestClient;
import com.cylenix.fashionlaunch.models.networkrequest.WebConstants;
import com.cylenix.fashionlaunch.models.pojos.Post;
import com.cylenix.fashionlaunch.models.pojos.Register;
import com.cylenix.fashionlaunch.views.activities.HomeActivity;
import com.cylenix.fashionlaunch.views.dialogfragments.ShareDialogFragment;
import com.cylenix.fashionlaunch.views.fragments.CommentsFragment;
import com.cylenix.fashionlaunch.views.fragments.ImageFragment;
import com.cylenix.fashionlaunch.views.fragments.MessageFragment;
import com.cylenix.fashionlaunch.views.fragments.NewsFeedFragment;
import com.cylenix.fashionlaunch.views.fragments.NotificationFragment;
import com.cylenix.fashionlaunch.views.fragments.PostDetailFragment;
import com.cylenix.fashionlaunch.views.fragments.PostFragment;
import com.cylenix.fashionlaunch.views.fragments.ProfileFragment;
import com.cylenix.fashionlaunch.views.fragments.SearchFragment;
import com.cylenix.fashionlaunch.views.fragments.UsersListFragment;
import com.cylenix.fashionlaunch.views.utils.frescozoomabledraweeview.zoomable.ZoomableDraweeView;
import com.facebook.FacebookActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.share.widget.ShareButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;

/**
 * Jobs 8-14: home tabs, news feed, create a post, post detail, comments, share, image screen. Native
 * graphics, as the start command runs: the window is then shown, so pictures load and draw.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedJobsTest extends JobTestBase {

    @Test
    public void homeHasFiveTabsWithIconsAndOpensOnNotificationsForTabType3() {
        HomeActivity home = home(register(unique("ida")));
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        // Expected fragment class for each pager position, in tab order; tab(home, i) asks the
        // pager adapter's getItem for each position, so this checks the adapter's mapping as well
        // as the tab icons.
        Class<?>[] screens = {NewsFeedFragment.class, SearchFragment.class, MessageFragment.class, NotificationFragment.class, ProfileFragment.class};
        for (int i = 0; i < 5; i++) {
            assertNotNull(tabs.getTabAt(i).getIcon());
            assertTrue(screens[i].isInstance(tab(home, i)));
            // A non-null view requires the fragment returned for that position to have created its
            // view during setup.
            assertNotNull(tab(home, i).getView());
        }
        assertEquals("News Feed", tabs.getTabAt(0).getText().toString());
        // home builds the activity with a null intent, so there is no tabType extra and the pager
        // must stay on page 0.
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());

        // tabType 3 must open the fourth page, notifications; MessagesJobsTest checks that the
        // push service builds this same extra for like, comment and followed pushes.
        HomeActivity notifications = start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("tabType", 3));
        assertEquals(3, ((ViewPager) notifications.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void feedShowsOwnPostsThenFollowedUsersPostsRefreshesAndLikes() throws Exception {
        Register me = register(unique("jo"));
        Register friend = register(unique("kim"));
        // Only friend is followed, so stranger's post must never reach me's feed.
        Register stranger = register(unique("lee"));
        HomeActivity home = home(me);
        Fragment feed = tab(home, 0);
        // The feed loads asynchronously, so the empty label and its visibility are polled for
        // rather than asserted at once.
        waitFor(() -> "No Posts".equals(text(feed, R.id.tvNoData)) && view(feed, R.id.tvNoData).getVisibility() == View.VISIBLE);

        // These changes happen after the first load, so the fragment sees them only after the
        // explicit refresh below.
        follow(me, friend);
        post(friend, "friend's post");
        post(me, "my post");
        post(stranger, "not followed");
        ((NewsFeedFragment) feed).onPullDownToRefresh();
        // Two rows, not three, because stranger is not followed; own posts come first, matching
        // feedPost, which lists users_post before follwoing_posts.
        waitFor(() -> rows(feed) == 2);
        assertEquals(View.GONE, view(feed, R.id.tvNoData).getVisibility());
        assertEquals("my post", text(row(feed, 0), R.id.tvCaption));
        assertEquals("friend's post", text(row(feed, 1), R.id.tvCaption));

        post(friend, "second");
        // A local updateNewsFeed broadcast is a second reload path; the third row shows the
        // fragment reacts to it.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("updateNewsFeed"));
        waitFor(() -> rows(feed) == 3);

        // Row 2 and feedPost(me, 2) must name the same post, which holds only while the screen
        // order and feedPost's order agree.
        View friendsRow = row(feed, 2);
        click(friendsRow.findViewById(R.id.ivLike));
        // Waiting for the toast makes sure the like request has finished before the server count
        // is read.
        waitFor(() -> "liked".equals(toast()));
        // The ivLike tag records the state: "like" after liking, "unlike" after the second tap.
        assertEquals("like", friendsRow.findViewById(R.id.ivLike).getTag());
        assertEquals("1", feedPost(me, 2).getLike_count());
        click(friendsRow.findViewById(R.id.ivLike));
        // No toast is awaited for the unlike, so the server count is polled instead.
        waitFor(() -> "0".equals(feedPost(me, 2).getLike_count()));
        assertEquals("unlike", friendsRow.findViewById(R.id.ivLike).getTag());
    }

    /** The post at this place of the user's feed, as the server has it now. */
    private static Post feedPost(Register user, int position) {
        // Fetches the feed with a blocking call on the test thread, bypassing the screen, and
        // joins own posts and then followed posts into one list so positions line up with the
        // rows; a position past the end throws IndexOutOfBoundsException.
        com.cylenix.fashionlaunch.models.pojos.NewsFeed feed = RestClient.get().getNewsFeed("token " + user.getToken()).blockingFirst().body();
        // The body's list is copied first, so addAll works on a list owned here.
        java.util.List<Post> posts = new java.util.ArrayList<>(feed.getUsers_post());
        posts.addAll(feed.getFollwoing_posts());
        return posts.get(position);
    }

    @Test
    public void createAPostFromTheGalleryOrCameraAndTheFeedShowsIt() throws Exception {
        Register me = register(unique("max"));
        HomeActivity home = home(me);
        Fragment feed = tab(home, 0);
        // Waiting for the empty feed makes sure the first load is done, so rows(feed) == 1 later
        // counts only the new post.
        waitFor(() -> "No Posts".equals(text(feed, R.id.tvNoData)));
        // open taps fabAdd, flushes pending fragment transactions and returns the fragment now in
        // flFragmentContainer.
        Fragment form = open(home, view(feed, R.id.fabAdd));
        assertTrue(form instanceof PostFragment);

        // With an empty caption and no picture, posting must stop at a dialog.
        type(form, R.id.etCaption, "");
        click(view(form, R.id.btnPost));
        assertEquals("Please enter a caption", dialogMessage());

        // the gallery: the picked picture is copied into a file of the post folder
        pickFromGallery(home, view(form, R.id.sdvPicPost));
        type(form, R.id.etCaption, "from the gallery");
        click(view(form, R.id.btnPost));
        // Both must hold: the new row is there and the form has removed itself after posting.
        waitFor(() -> rows(feed) == 1 && !form.isAdded());
        assertEquals("from the gallery", text(row(feed, 0), R.id.tvCaption));
        Post posted = feedPost(me, 0);
        // The stored name ends in .jpg, while the download below has exactly PNG's length in
        // bytes.
        assertTrue(posted.getPost_pic().endsWith(".jpg"));
        // Downloads the stored picture through RestClient's own OkHttp call factory, from
        // URL_IMAGE plus the path the server returned.
        assertEquals(PNG.length, RestClient.getRetrofitInstance().callFactory()
                .newCall(new okhttp3.Request.Builder().url(WebConstants.URL_IMAGE + posted.getPost_pic()).build())
                .execute().body().bytes().length);

        // the camera writes into the file it is handed
        Fragment second = open(home, view(feed, R.id.fabAdd));
        click(view(second, R.id.sdvPicPost));
        // Item 0 of the picture dialog is the camera; pickFromGallery uses item 1, the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent names its output in EXTRA_OUTPUT, and the test plays the camera by
        // writing PNG there.
        try (OutputStream out = home.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(PNG);
        }
        // The result carries null data, so the fragment can only find the picture in the file it
        // handed out.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        type(second, R.id.etCaption, "from the camera");
        click(view(second, R.id.btnPost));
        waitFor(() -> rows(feed) == 2);
        // Newest first: the camera post takes row 0 and moves the gallery post down.
        assertEquals("from the camera", text(row(feed, 0), R.id.tvCaption));
    }

    /**
     * Waits for exactly one feed row and taps its picture, returning the screen that opens; its
     * callers make only one post visible to the viewer, so row 0 is that post.
     */
    private Fragment openDetail(HomeActivity home, Fragment feed) throws Exception {
        waitFor(() -> rows(feed) == 1);
        return open(home, row(feed, 0).findViewById(R.id.sdvImagePosted));
    }

    @Test
    public void postDetailShowsThePostTogglesLikesAndOpensAuthorLikersCommentsAndShare() throws Exception {
        Register me = register(unique("ned"));
        Register author = register(unique("oli"));
        follow(me, author);
        Post post = post(author, "look");
        HomeActivity home = home(me);
        Fragment detail = openDetail(home, tab(home, 0));
        assertTrue(detail instanceof PostDetailFragment);
        assertEquals(usernameOf(author), text(detail, R.id.tvUserName));
        assertEquals("look", text(detail, R.id.tvCaption));
        assertEquals("0", text(detail, R.id.tvNoOfLikes));
        // Polled because the picture reaches the drawee on later turns of the looper.
        waitFor(() -> ((SimpleDraweeView) view(detail, R.id.sdvImagePosted)).getHierarchy().hasImage());

        click(view(detail, R.id.ivLike));
        // Feed position 0 is the author's post, the only post the viewer can see.
        waitFor(() -> "1".equals(feedPost(me, 0).getLike_count()));
        click(view(detail, R.id.ivLike));
        waitFor(() -> "0".equals(feedPost(me, 0).getLike_count()));

        // Paired arrays of the view to tap and the screen it must open; popBackStackImmediate
        // removes each screen so the next tap lands on the detail again.
        int[] taps = {R.id.tvUserName, R.id.tvNoOfLikes, R.id.tvNoOfComments};
        Class<?>[] opens = {ProfileFragment.class, UsersListFragment.class, CommentsFragment.class};
        for (int i = 0; i < taps.length; i++) {
            assertTrue(opens[i].isInstance(open(home, view(detail, taps[i]))));
            home.getFragmentManager().popBackStackImmediate();
        }
        // The share sheet is a dialog tagged "dialog", not a fragment in flFragmentContainer, so
        // it is looked up by tag after the transactions are flushed.
        click(view(detail, R.id.ivShare));
        home.getFragmentManager().executePendingTransactions();
        assertTrue(home.getFragmentManager().findFragmentByTag("dialog") instanceof ShareDialogFragment);
    }

    @Test
    public void commentsListShowsNoneThenAnAddedCommentAndRefusesAnEmptyOne() throws Exception {
        Register me = register(unique("pam"));
        Post post = post(me, "comment on me");
        HomeActivity home = home(me);
        Fragment detail = openDetail(home, tab(home, 0));
        // Tapping the comment count opens the comments screen.
        Fragment comments = open(home, view(detail, R.id.tvNoOfComments));
        waitFor(() -> "No Comments".equals(text(comments, R.id.tvNoData)));

        click(view(comments, R.id.btnAddComment));
        // An empty field is refused with a dialog.
        assertEquals("Please enter a comment", dialogMessage());
        // Surrounding spaces are trimmed before sending: the row shows "nice" and the field is
        // cleared afterwards.
        type(comments, R.id.etComment, "  nice  ");
        click(view(comments, R.id.btnAddComment));
        waitFor(() -> rows(comments) == 1);
        assertEquals("nice", text(row(comments, 0), R.id.tvComment));
        assertEquals("", text(comments, R.id.etComment));
        assertEquals(View.GONE, view(comments, R.id.tvNoData).getVisibility());

        // A comment added outside the screen appears only after the pull-to-refresh.
        RestClient.get().postComment("token " + me.getToken(), post.getId(), "another").blockingFirst();
        ((CommentsFragment) comments).onPullDownToRefresh();
        waitFor(() -> rows(comments) == 2);
    }

    @Test
    public void screensLeftBeforeTheirRequestsFailDropTheFailures() throws Exception {
        Register me = register(unique("ray"));
        post(me, "mine");
        // logIn with buildActivity, instead of home, keeps the controller so the activity can be
        // destroyed inside offline.
        logIn(me);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        Fragment feed = tab(home, 0);
        Fragment detail = openDetail(home, feed);
        Fragment comments = open(home, view(detail, R.id.tvNoOfComments));
        // The first comments load must finish while the server is up, so that only the calls made
        // inside offline fail.
        waitFor(() -> "No Comments".equals(text(comments, R.id.tvNoData)));
        // With the server down, the steps fire a comment refresh, leave comments and detail with
        // two pops, like the first feed row, refresh the feed and destroy the activity before
        // those failures come back; offline fails the test if any of them reaches RxJava's global
        // handler.
        offline(() -> {
            ((CommentsFragment) comments).onPullDownToRefresh();
            home.getFragmentManager().popBackStackImmediate();
            home.getFragmentManager().popBackStackImmediate();
            // performClick without idling, so no answer is delivered between these steps.
            row(feed, 0).findViewById(R.id.ivLike).performClick();
            ((NewsFeedFragment) feed).onPullDownToRefresh();
            controller.pause().stop().destroy();
        });
    }

    @Test
    public void shareCarriesThePostsLinkToEachTarget() throws Exception {
        Register me = register(unique("quin"));
        Post post = post(me, "share me");
        // Every share target must carry exactly this link, URL_IMAGE plus the post's post_pic.
        String link = WebConstants.URL_IMAGE + post.getPost_pic();
        HomeActivity home = home(me);
        // The sheet is shown straight from newInstance(post), without going through the detail
        // screen.
        ShareDialogFragment share = ShareDialogFragment.newInstance(post);
        share.show(home.getFragmentManager(), "dialog");
        home.getFragmentManager().executePendingTransactions();
        View sheet = share.getView();
        assertEquals(link, ((ShareButton) sheet.findViewById(R.id.btnShare)).getShareContent().getContentUrl().toString());
        // The share button starts FacebookActivity from the Facebook SDK.
        click(sheet.findViewById(R.id.btnShare));
        assertEquals(FacebookActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // With no package of that name installed, btnInsta opens a store page instead of sharing.
        click(sheet.findViewById(R.id.btnInsta));
        assertEquals("https://play.google.com/store/apps/details?id=com.instagram.android&hl=en_US",
                shadowOf(home).getNextStartedActivity().getDataString());
        // Registers a package with that name in Robolectric's package manager, so the second tap
        // finds it installed and sends the link to it.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        instagram.applicationInfo = new android.content.pm.ApplicationInfo();
        instagram.applicationInfo.packageName = instagram.packageName;
        shadowOf(home.getPackageManager()).installPackage(instagram);
        click(sheet.findViewById(R.id.btnInsta));
        Intent send = shadowOf(home).getNextStartedActivity();
        assertEquals("com.instagram.android", send.getPackage());
        // The link travels as EXTRA_STREAM on an intent bound to that package.
        assertEquals(link, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // Only the not-installed case is checked for btnPin, so the store page is expected.
        click(sheet.findViewById(R.id.btnPin));
        assertEquals("https://play.google.com/store/apps/details?id=com.pinterest", shadowOf(home).getNextStartedActivity().getDataString());
        click(sheet.findViewById(R.id.btnCopy));
        // btnCopy puts the link in the first item of the primary clip.
        assertEquals(link, ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        click(sheet.findViewById(R.id.btnTwitter));
        // The link goes as the URL-encoded url parameter, encoded with UTF-8.
        assertEquals("https://twitter.com/intent/tweet?url=" + java.net.URLEncoder.encode(link, "UTF-8"),
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void imageScreenShowsTheImageInItsZoomableView() {
        HomeActivity home = home(register(unique("ray")));
        // No post has this path: the test checks only that a controller is attached and the view
        // is visible, not that a picture loads.
        String address = WebConstants.URL_IMAGE + "/media/posts/1.png";
        ImageFragment image = ImageFragment.newInstance(address);
        // commitNow adds the fragment synchronously, so getView works right after.
        home.getFragmentManager().beginTransaction().add(R.id.flFragmentContainer, image).commitNow();
        ZoomableDraweeView zoomable = image.getView().findViewById(R.id.zdvImage);
        assertNotNull(zoomable.getController());
        assertEquals(View.VISIBLE, zoomable.getVisibility());
    }
}
