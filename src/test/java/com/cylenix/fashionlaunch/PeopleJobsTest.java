/*
 * Drives the people screens of HomeActivity under Robolectric. Each test first registers fresh
 * users and builds the follows, posts and likes it needs, and only then opens any screen. Screens
 * are reached by switching tabs, by tapping views, or by adding fragments straight to
 * flFragmentContainer, and the newest fragment is read back with top(home). Loaded data arrives
 * asynchronously, so each check on fetched text or row counts goes through waitFor instead of
 * asserting at once.
 */
package com.cylenix.fashionlaunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.PopupMenu;

import com.cylenix.fashionlaunch.models.networkrequest.RestClient;
import com.cylenix.fashionlaunch.models.pojos.Post;
import com.cylenix.fashionlaunch.models.pojos.Register;
import com.cylenix.fashionlaunch.models.preferences.UserPrefsManager;
import com.cylenix.fashionlaunch.views.activities.ChatActivity;
import com.cylenix.fashionlaunch.views.activities.HomeActivity;
import com.cylenix.fashionlaunch.views.fragments.BaseRecyclerViewFragment;
import com.cylenix.fashionlaunch.views.fragments.EditProfileFragment;
import com.cylenix.fashionlaunch.views.fragments.PostDetailFragment;
import com.cylenix.fashionlaunch.views.fragments.ProfileFragment;
import com.cylenix.fashionlaunch.views.fragments.UsersListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;


/**
 * Jobs 15-19: search, user lists, own profile, another user's profile, edit profile.
 */
public class PeopleJobsTest extends JobTestBase {

    /**
     * Adds the user's profile on top of the container. commitNow attaches the fragment before
     * top(home) reads it, and the wait on tvName means callers get a profile whose data has
     * already loaded.
     */
    private Fragment profileOf(HomeActivity home, Register user) throws Exception {
        home.getFragmentManager().beginTransaction().add(R.id.flFragmentContainer, ProfileFragment.newInstance(user.getId())).commitNow();
        Fragment profile = top(home);
        waitFor(() -> text(profile, R.id.tvName).equals(usernameOf(user)));
        return profile;
    }

    @Test
    public void searchListsOtherUsersAndATapOpensTheirProfile() throws Exception {
        Register me = register(unique("sam"));
        Register other = register(unique("tia"));
        HomeActivity home = home(me);
        Fragment search = tab(home, 1);
        waitFor(() -> rows(search) > 0);
        // Scans every row. The signed-in user must never be listed, and found records the other
        // user's row, staying -1 if that user is absent.
        int found = -1;
        for (int i = 0; i < rows(search); i++) {
            String username = text(row(search, i), R.id.tvUserName);
            assertTrue(!username.equals(usernameOf(me)));
            if (username.equals(usernameOf(other))) {
                found = i;
            }
        }
        // Tapping the row is expected to open that user's ProfileFragment, whose name then loads
        // like any other profile.
        Fragment profile = open(home, row(search, found));
        assertTrue(profile instanceof ProfileFragment);
        waitFor(() -> text(profile, R.id.tvName).equals(usernameOf(other)));
    }

    @Test
    public void userListsShowFollowersFollowingAndLikersFromTheirEndpoints() throws Exception {
        Register me = register(unique("uma"));
        Register star = register(unique("vic"));
        Register fan = register(unique("wes"));
        // This graph fixes every expected list: me follows star and star follows fan. So star has
        // one follower (me), follows one user (fan), and fan is the only liker of star's post.
        follow(me, star);
        follow(star, fan);
        Post post = post(star, "liked");
        // The like goes straight through RestClient with fan's token. blockingFirst waits for the
        // reply, so the like exists before any screen asks for it.
        RestClient.get().like("token " + fan.getToken(), post.getId(), "like").blockingFirst();
        HomeActivity home = home(me);
        Fragment profile = profileOf(home, star);

        Fragment followers = open(home, view(profile, R.id.tvNumberOfFollowers));
        assertEquals("Followers", text(followers, R.id.tvTitle));
        waitFor(() -> rows(followers) == 1);
        assertEquals(usernameOf(me), text(row(followers, 0), R.id.tvUserName));
        // Going back leaves star's profile on top, so its following count can be tapped next.
        home.getFragmentManager().popBackStackImmediate();

        Fragment following = open(home, view(profile, R.id.tvNumberOfFollowing));
        assertEquals("Following", text(following, R.id.tvTitle));
        waitFor(() -> rows(following) == 1);
        assertEquals(usernameOf(fan), text(row(following, 0), R.id.tvUserName));
        Fragment fansProfile = open(home, row(following, 0));
        waitFor(() -> text(fansProfile, R.id.tvName).equals(usernameOf(fan)));
        // fan follows nobody and me has no followers, so these two lists must show their
        // empty-state texts instead of rows.
        Fragment nobody = open(home, view(fansProfile, R.id.tvNumberOfFollowing));
        waitFor(() -> "No Following".equals(text(nobody, R.id.tvNoData)));
        Fragment noFollowers = open(home, view(profileOf(home, me), R.id.tvNumberOfFollowers));
        waitFor(() -> "No Followers".equals(text(noFollowers, R.id.tvNoData)));

        // The likers list is reached from a post detail screen: tapping its like count opens a
        // UsersListFragment with fan as the one row.
        home.getFragmentManager().beginTransaction().add(R.id.flFragmentContainer, PostDetailFragment.newInstance(post)).commitNow();
        Fragment likers = open(home, view(top(home), R.id.tvNoOfLikes));
        assertTrue(likers instanceof UsersListFragment);
        assertEquals("People who loved this", text(likers, R.id.tvTitle));
        waitFor(() -> rows(likers) == 1);
        assertEquals(usernameOf(fan), text(row(likers, 0), R.id.tvUserName));
    }

    @Test
    public void ownProfileShowsDetailsCountsGridAndSettingsAndReloads() throws Exception {
        Register me = register(unique("xan"));
        post(me, "mine");
        HomeActivity home = home(me);
        Fragment profile = tab(home, 4);
        waitFor(() -> rows(profile) == 1);
        assertEquals(usernameOf(me), text(profile, R.id.tvName));
        assertEquals("Male", text(profile, R.id.tvGender));
        // Counts show the number and label on two lines, so one post gives "1\nPosts".
        assertEquals("1\nPosts", text(profile, R.id.tvNumberOfPosts));
        // The own-profile layout shows the settings icon and hides the follow and message buttons.
        // The loaded profile is also expected to be saved in UserPrefsManager.
        assertEquals(View.VISIBLE, view(profile, R.id.ivRightIcon).getVisibility());
        assertEquals(View.GONE, view(profile, R.id.btnFollow).getVisibility());
        assertEquals(View.GONE, view(profile, R.id.btnMessage).getVisibility());
        assertEquals(usernameOf(me), new UserPrefsManager(home).getUserProfile().getUsername());

        // Two reload paths are checked in turn. Pull-to-refresh must pick up the second post (2
        // rows), and an "updateProfile" local broadcast must pick up the third (3 rows).
        post(me, "second");
        ((ProfileFragment) profile).onPullDownToRefresh();
        waitFor(() -> rows(profile) == 2);
        post(me, "third");
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("updateProfile"));
        waitFor(() -> rows(profile) == 3);
        // Row 0 is the newest post, so its detail shows the caption "third".
        Fragment detail = open(home, row(profile, 0));
        assertTrue(detail instanceof PostDetailFragment);
        assertEquals("third", text(detail, R.id.tvCaption));
    }

    @Test
    public void anotherUsersProfileFollowsUnfollowsAndMessages() throws Exception {
        Register me = register(unique("yul"));
        Register other = register(unique("zed"));
        HomeActivity home = home(me);
        Fragment profile = profileOf(home, other);
        // Before any follow, the profile offers Follow only and hides the settings icon, which
        // belongs to the own profile.
        assertEquals(View.VISIBLE, view(profile, R.id.btnFollow).getVisibility());
        assertEquals(View.GONE, view(profile, R.id.btnUnFollow).getVisibility());
        assertEquals(View.GONE, view(profile, R.id.ivRightIcon).getVisibility());

        click(view(profile, R.id.btnFollow));
        // The follower count tracks the button: 1 after Follow and 0 again after Unfollow, with
        // the two buttons swapping each time.
        waitFor(() -> "1\nFollowers".equals(text(profile, R.id.tvNumberOfFollowers)));
        assertEquals(View.VISIBLE, view(profile, R.id.btnUnFollow).getVisibility());
        assertEquals(View.GONE, view(profile, R.id.btnFollow).getVisibility());
        click(view(profile, R.id.btnUnFollow));
        waitFor(() -> "0\nFollowers".equals(text(profile, R.id.tvNumberOfFollowers)));
        assertEquals(View.VISIBLE, view(profile, R.id.btnFollow).getVisibility());

        click(view(profile, R.id.btnMessage));
        // Robolectric records the started activity instead of launching it. The intent must target
        // ChatActivity and carry the other user's id and username as extras.
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other.getId(), chat.getIntExtra("id", -1));
        assertEquals(usernameOf(other), chat.getStringExtra("username"));
    }

    /**
     * Passes when nothing is thrown. Every screen fires a request while offline, and the activity
     * is destroyed inside the same block, so any failure comes back only after the screens are
     * gone.
     */
    @Test
    public void screensClosedBeforeTheirRequestsFailDropTheFailures() throws Exception {
        Register me = register(unique("ace"));
        Register other = register(unique("bob"));
        Post post = post(other, "liked");
        logIn(me);
        // Built here so the test holds the ActivityController it uses below to pause, stop and
        // destroy the activity.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        Fragment search = tab(home, 1);
        Fragment profile = profileOf(home, other);
        Fragment followers = open(home, view(profile, R.id.tvNumberOfFollowers));
        Fragment following = open(home, view(profile, R.id.tvNumberOfFollowing));
        home.getFragmentManager().beginTransaction().add(R.id.flFragmentContainer, PostDetailFragment.newInstance(post)).commitNow();
        Fragment likers = open(home, view(top(home), R.id.tvNoOfLikes));
        // All five screens must finish their first load, so the only requests still pending later
        // are those started offline. With no follows, each list shows its empty-state text.
        waitFor(() -> rows(search) > 0 && "No Followers".equals(text(followers, R.id.tvNoData))
                && "No Following".equals(text(following, R.id.tvNoData)) && "No Followers".equals(text(likers, R.id.tvNoData)));
        offline(() -> {
            idle();
            view(profile, R.id.btnFollow).performClick();
            for (Fragment screen : new Fragment[]{search, profile, followers, following, likers}) {
                ((BaseRecyclerViewFragment) screen).onPullDownToRefresh();
            }
            // Destroying the activity inside the offline block ends it before the click's and the
            // refreshes' requests can complete.
            controller.pause().stop().destroy();
        });
    }

    @Test
    public void editProfileSavesPictureAndBioAndTheProfileShowsThem() throws Exception {
        Register me = register(unique("abe"));
        HomeActivity home = home(me);
        Fragment profile = tab(home, 4);
        waitFor(() -> text(profile, R.id.tvName).length() > 0);
        click(view(profile, R.id.ivRightIcon));
        // Robolectric does not draw the popup, so the latest PopupMenu is taken from its shadow
        // and the edit item is fed to its listener directly.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_edit_profile));
        // Runs the transaction the menu item queued, so top(home) returns the edit screen.
        home.getFragmentManager().executePendingTransactions();
        Fragment edit = top(home);
        assertTrue(edit instanceof EditProfileFragment);

        pickFromGallery(home, view(edit, R.id.sdvUserImage));
        type(edit, R.id.etShortBio, "I like hats");
        click(view(edit, R.id.btnSaveProfile));
        // Saving counts as done once the edit screen has left the fragment manager and the profile
        // shows the new bio.
        waitFor(() -> !edit.isAdded() && "I like hats".equals(text(profile, R.id.tvShortBio)));
        assertEquals("I like hats", new UserPrefsManager(home).getUserProfile().getAbout_me());
        assertTrue(new UserPrefsManager(home).getUserProfile().getProfile_pic().startsWith("/media/"));
    }
}
