/*
 * Template for the app's activities. onCreate may make the status bar translucent, then sets the
 * subclass's layout, binds its ButterKnife views and calls init(), so init can use the bound
 * fields. The class lazily creates a preferences manager and one reusable progress dialog, and
 * shows messages as a dialog or a toast. On destroy it hides the loader and detaches the
 * presenter. expireUserSession clears the stored preferences and restarts at MainActivity in a
 * fresh task.
 */
package com.cylenix.fashionlaunch.views.activities;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.preferences.UserPrefsManager;
import com.cylenix.fashionlaunch.presenters.BasePresenter;

/**
 * Base of every activity: sets and binds the layout, then calls init(); supplies the BaseView
 * methods that the screens share.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    private UserPrefsManager mUserPrefsManager;
    private ProgressDialog mProgressDialog;

    public abstract int getLayoutId();

    public abstract void init();

    public abstract BasePresenter getPresenter();

    public abstract boolean isMakeStatusBarTransparent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isMakeStatusBarTransparent()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(getLayoutId());
        // Binding must come after setContentView, because ButterKnife looks up views in the
        // inflated layout. init() runs last so subclasses see their fields already bound.
        ButterKnife.bind(this);
        init();
    }

    public UserPrefsManager getUserPrefsManager() {
        if (mUserPrefsManager == null) {
            mUserPrefsManager = new UserPrefsManager(this);
        }
        return mUserPrefsManager;
    }

    public Context getActivityContext() {
        return this;
    }

    public void showProgressLoader() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            // The dialog is not cancelable, so Back does not close it; only hideProgressLoader,
            // including the call from onDestroy, does.
            mProgressDialog.setCancelable(false);
        }
        // The same dialog is reused, so repeated show calls still give one dialog, and one hide
        // closes it.
        mProgressDialog.show();
    }

    public void hideProgressLoader() {
        // Does nothing when the loader was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * type is a string resource, or 0 to show message itself. With showCloseBtn the message stays
     * until it is closed; without it, it shows briefly.
     */
    public void showMessage(int type, String message, boolean showCloseBtn) {
        // With type 0 the message string is used as it is. Any other value is looked up as a
        // string resource, and message is then ignored.
        String text = type == 0 ? message : getString(type);
        if (showCloseBtn) {
            new AlertDialog.Builder(this).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
        } else {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void dismissDialogFragment() {
        // Finds the dialog by the tag string R.string.dialog, so a DialogFragment shown under any
        // other tag stays open. The cast throws if a fragment that is not a DialogFragment holds
        // that tag.
        DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag(getString(R.string.dialog));
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    public void expireUserSession() {
        getUserPrefsManager().clearUserPrefs();
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back cannot
        // return to a screen opened before the session ended.
        startActivity(new Intent(this, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    public boolean isFragmentDestroyed() {
        // Reports the Activity's destroyed state, which is true once destruction has begun.
        // Callers can use it to skip view updates after the screen is gone.
        return isDestroyed();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving its window.
        hideProgressLoader();
        // getPresenter may return null, as MainActivity's does. Detaching clears the view
        // reference and disposes the pending requests.
        if (getPresenter() != null) {
            getPresenter().detachView();
        }
        super.onDestroy();
    }
}
