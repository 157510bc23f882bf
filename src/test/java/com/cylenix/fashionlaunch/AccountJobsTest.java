/*
 * Drives the account screens end to end against the server. Each test starts activities, types
 * into the forms and clicks, then checks the dialog or toast text, the stored preferences, the
 * in-memory session id and the next activity started. The tests assume that register creates an
 * account whose password is secret1, and unique names keep the accounts of different tests apart
 * on the same server. Server answers arrive asynchronously, so those checks use waitFor, while
 * local validation is checked straight after the click.
 */
package com.cylenix.fashionlaunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.widget.PopupMenu;

import com.cylenix.fashionlaunch.models.networkrequest.RestClient;
import com.cylenix.fashionlaunch.models.networkrequest.RetrofitRequest;
import com.cylenix.fashionlaunch.models.pojos.Register;
import com.cylenix.fashionlaunch.models.preferences.UserPrefsManager;
import com.cylenix.fashionlaunch.utils.ApplicationGlobal;
import com.cylenix.fashionlaunch.views.activities.HomeActivity;
import com.cylenix.fashionlaunch.views.activities.MainActivity;
import com.cylenix.fashionlaunch.views.dialogfragments.ChangePasswordDialogFragment;
import com.cylenix.fashionlaunch.views.dialogfragments.ForgotPasswordDialogFragment;
import com.cylenix.fashionlaunch.views.fragments.LoginFragment;
import com.cylenix.fashionlaunch.views.fragments.ProfileFragment;
import com.cylenix.fashionlaunch.views.fragments.RegisterFragment;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Jobs 1-7: log in, remembered login, register, forgot password, change password, log out, session expiry.
 */
public class AccountJobsTest extends JobTestBase {

    /**
     * A new manager over the application context is built on each call, so every check sees the
     * values currently stored.
     */
    private UserPrefsManager prefs() {
        return new UserPrefsManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Starts a new MainActivity each time, so every attempt begins on a freshly created login
     * screen.
     */
    private MainActivity loginAttempt(String email, String password) {
        MainActivity activity = start(MainActivity.class, null);
        Fragment login = top(activity);
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, password);
        click(view(login, R.id.btnLogin));
        return activity;
    }

    @Test
    public void appStartsOnTheLoginScreen() {
        assertTrue(top(start(MainActivity.class, null)) instanceof LoginFragment);
    }

    @Test
    public void logInSavesTheSessionOpensHomeAndRegistersFcm() throws Exception {
        Register user = register(unique("ann"));
        MainActivity activity = loginAttempt(emailOf(user), "secret1");
        // peek leaves the intent in place, so the following get can still read it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs().getIsLogined());
        assertEquals(user.getId(), prefs().getId());
        // After login, the session kept in memory and the one in the preferences must match.
        assertEquals(ApplicationGlobal.getSessionId(), prefs().getSessionId());
        String token = FirebaseInstanceId.getInstance().getToken();
        // Token registration happens after login, so the test waits until the server lists this
        // token for the user.
        waitFor(() -> server.getFcmRegistrationIds(user.getId()).contains(token));
    }

    @Test
    public void logInRefusesEmptyFieldsWithoutARequestAndAWrongPasswordWithItsMessage() throws Exception {
        Register user = register(unique("bob"));
        MainActivity activity = loginAttempt("", "secret1");
        // Empty fields are rejected right away, with no wait, because no request is made.
        assertEquals("Please enter your username", dialogMessage());
        activity = loginAttempt(emailOf(user), "");
        assertEquals("Please enter your password", dialogMessage());
        // No activity was started by the attempt with an empty password.
        assertNull(shadowOf(activity).getNextStartedActivity());

        loginAttempt(emailOf(user), "wrong-password");
        waitFor(() -> "Username or password is incorrect".equals(dialogMessage()));
        // A refused login stores nothing.
        assertFalse(prefs().getIsLogined());
    }

    @Test
    public void rememberedLoginSkipsToHomeWithTheStoredToken() throws Exception {
        Register user = register(unique("cat"));
        logIn(user);
        // the app is started again: the process's memory is gone, the preferences stay
        ApplicationGlobal.setSessionId("");
        // Re-running the application's onCreate must reload the token from the preferences into
        // ApplicationGlobal.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(user.getToken(), ApplicationGlobal.getSessionId());

        MainActivity main = start(MainActivity.class, null);
        // With a stored login, MainActivity moves straight on to HomeActivity.
        HomeActivity home = next(main, HomeActivity.class);
        Fragment feed = tab(home, 0);
        // The feed's empty state appears once its request succeeds with the restored token; no
        // further activity means the session was not treated as expired.
        waitFor(() -> "No Posts".equals(text(feed, R.id.tvNoData)));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void registerWithGenderFromThePopupOpensHomeAndATakenUsernameShowsTheServersError() throws Exception {
        String username = unique("dan");
        MainActivity activity = start(MainActivity.class, null);
        Fragment form = open(activity, view(top(activity), R.id.tvRegisterHere));
        assertTrue(form instanceof RegisterFragment);
        fill(form, "Dan", username, username + "@example.com", "secret1", "secret1");
        click(view(form, R.id.tvGender));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the male item, as a tap on it would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_male));
        assertEquals("Male", text(form, R.id.tvGender));
        click(view(form, R.id.btnRegister));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs().getIsLogined());

        MainActivity again = start(MainActivity.class, null);
        Fragment second = open(again, view(top(again), R.id.tvRegisterHere));
        // Only the username repeats; the new email leaves the server's username check as the
        // reason for refusal.
        fill(second, "Dan", username, "other" + username + "@example.com", "secret1", "secret1");
        // This time the gender is typed into the field instead of picked from the popup.
        type(second, R.id.tvGender, "Male");
        click(view(second, R.id.btnRegister));
        waitFor(() -> "A user with that username already exists.".equals(dialogMessage()));
    }

    @Test
    public void registerChecksEachFieldInOrder() {
        MainActivity activity = start(MainActivity.class, null);
        Fragment form = open(activity, view(top(activity), R.id.tvRegisterHere));
        // Each row is valid except for one field, so it shows the first check that fails, and the
        // rows move that field forward to prove the order. The columns are name, username, email,
        // password, confirmation, gender and expected message. The password short has 5
        // characters, one under the minimum of 6.
        String[][] cases = {
                {"", "u", "u@example.com", "secret1", "secret1", "Male", "Please enter your name"},
                {"N", "", "u@example.com", "secret1", "secret1", "Male", "Please enter a username"},
                {"N", "u", "", "secret1", "secret1", "Male", "Please enter your email"},
                {"N", "u", "not-an-email", "secret1", "secret1", "Male", "Please enter a valid email"},
                {"N", "u", "u@example.com", "", "", "Male", "Please enter your password"},
                {"N", "u", "u@example.com", "short", "short", "Male", "Password must be at least 6 characters long"},
                {"N", "u", "u@example.com", "secret1", "secret2", "Male", "Passwords do not match"},
                {"N", "u", "u@example.com", "secret1", "secret1", "", "Please select your gender"},
        };
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2], c[3], c[4]);
            type(form, R.id.tvGender, c[5]);
            click(view(form, R.id.btnRegister));
            assertEquals(c[6], dialogMessage());
        }
        // Every row failed locally, so no screen was opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void fill(Fragment form, String name, String username, String email, String password, String confirm) {
        type(form, R.id.etName, name);
        type(form, R.id.etUsername, username);
        type(form, R.id.etEmail, email);
        type(form, R.id.etPassword, password);
        type(form, R.id.etConfirmPassword, confirm);
    }

    private DialogFragment openForgotPassword(MainActivity activity) {
        click(view(top(activity), R.id.tvForgotPassword));
        activity.getFragmentManager().executePendingTransactions();
        // Running pending transactions first makes the dialog that was just shown findable by its
        // tag.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
    }

    private void send(DialogFragment dialog, String email) {
        type(dialog, R.id.etEmail, email);
        click(view(dialog, R.id.btnSend));
    }

    @Test
    public void forgotPasswordChecksTheEmailThenClosesAndShowsTheServersAnswer() throws Exception {
        Register user = register(unique("eve"));
        MainActivity activity = start(MainActivity.class, null);
        DialogFragment dialog = openForgotPassword(activity);
        assertTrue(dialog instanceof ForgotPasswordDialogFragment);
        send(dialog, "");
        // Email errors here come as toasts, not dialogs, and leave the dialog open.
        assertEquals("Please enter your email", toast());
        send(dialog, "not-an-email");
        assertEquals("Please enter a valid email", toast());
        assertTrue(dialog.isAdded());

        send(dialog, emailOf(user));
        // A valid email closes the dialog at once, before the server answers; the answer then
        // arrives as a toast.
        activity.getFragmentManager().executePendingTransactions();
        assertFalse(dialog.isAdded());
        waitFor(() -> toast().equals("A password reset link has been sent to " + emailOf(user) + "."));

        // A new dialog is opened because the previous one was closed; an unknown email gets the
        // server's error text.
        send(openForgotPassword(activity), "nobody@example.com");
        waitFor(() -> toast().equals("No account is registered with this email."));
    }

    private void chooseSetting(HomeActivity home, int itemId) throws Exception {
        // Tab 4 is the profile, and its menu is used only after the name has loaded.
        Fragment profile = tab(home, 4);
        waitFor(() -> text(profile, R.id.tvName).length() > 0);
        click(view(profile, R.id.ivRightIcon));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        // Running pending transactions lets the caller find a dialog that the menu item showed.
        home.getFragmentManager().executePendingTransactions();
    }

    private void changePassword(HomeActivity home, String oldPassword, String newPassword, String confirm) throws Exception {
        chooseSetting(home, R.id.action_change_password);
        DialogFragment dialog = (DialogFragment) home.getFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog instanceof ChangePasswordDialogFragment);
        assertTrue(dialog.getTargetFragment() instanceof ProfileFragment);
        type(dialog, R.id.etOldPassword, oldPassword);
        type(dialog, R.id.etNewPassword, newPassword);
        type(dialog, R.id.etConfirmPassword, confirm);
        click(view(dialog, R.id.btnChangePassword));
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheServerDecides() throws Exception {
        Register user = register(unique("fay"));
        HomeActivity home = home(user);
        // Each call opens a new dialog from the menu. The three local checks run in the order old
        // password, new length, match, and none of them sends a request.
        changePassword(home, "", "newsecret", "newsecret");
        assertEquals("Please enter your password", dialogMessage());
        changePassword(home, "secret1", "short", "short");
        assertEquals("Password must be at least 6 characters long", dialogMessage());
        changePassword(home, "secret1", "newsecret", "other12");
        assertEquals("Passwords do not match", dialogMessage());
        changePassword(home, "wrong-old", "newsecret", "newsecret");
        // A wrong old password passes the local checks and is refused by the server.
        waitFor(() -> "Old password is incorrect.".equals(dialogMessage()));

        changePassword(home, "secret1", "newsecret", "newsecret");
        waitFor(() -> "Password changed successfully.".equals(dialogMessage()));
        String email = emailOf(user);
        // Logging in directly through RestClient shows the server made the change: the old
        // password now gets 404 and the new one 200.
        assertEquals(404, RestClient.get().loginUser(email, "secret1").blockingFirst().code());
        assertEquals(200, RestClient.get().loginUser(email, "newsecret").blockingFirst().code());
    }

    @Test
    public void logOutAsksFirstThenClearsPreferencesAndShowsLogin() throws Exception {
        Register user = register(unique("gus"));
        HomeActivity home = home(user);
        chooseSetting(home, R.id.action_logout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to logout?", shadowOf(confirm).getMessage().toString());
        // Cancelling keeps the user logged in and opens nothing.
        click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(prefs().getIsLogined());
        assertNull(shadowOf(home).getNextStartedActivity());

        chooseSetting(home, R.id.action_logout);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(prefs().getIsLogined());
        // Logging out leaves an empty stored session id, not null.
        assertEquals("", prefs().getSessionId());
        MainActivity main = next(home, MainActivity.class);
        assertTrue(top(main) instanceof LoginFragment);
    }

    @Test
    public void aRequestAnswered403ClearsPreferencesAndShowsLogin() throws Exception {
        Register user = register(unique("hal"));
        logIn(user);
        // the session is no longer known to the server
        new UserPrefsManager(RuntimeEnvironment.getApplication()).saveUserIds(true, "expired-token", user.getId());
        // HomeActivity starts with the replaced token, whose first request is answered with 403.
        HomeActivity home = start(HomeActivity.class, null);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The 403 makes HomeActivity go back to MainActivity, and both the preferences and the
        // in-memory session are cleared.
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs().getIsLogined());
        assertEquals("", ApplicationGlobal.getSessionId());
    }

    @Test
    public void responseCodesMeanSuccessExpiredSessionOrAnError() {
        // 200 is success, 403 an expired session, and 404 neither, an ordinary error.
        assertTrue(RetrofitRequest.checkForResponseCode(200).isSuccess());
        assertFalse(RetrofitRequest.checkForResponseCode(200).isSessionExpired());
        assertTrue(RetrofitRequest.checkForResponseCode(403).isSessionExpired());
        assertFalse(RetrofitRequest.checkForResponseCode(403).isSuccess());
        assertFalse(RetrofitRequest.checkForResponseCode(404).isSuccess());
        assertFalse(RetrofitRequest.checkForResponseCode(404).isSessionExpired());
    }
}
