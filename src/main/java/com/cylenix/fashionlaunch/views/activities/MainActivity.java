/*
 * Launcher activity with no presenter and an opaque status bar. Its init places the login fragment
 * in the fragment container.
 */
package com.cylenix.fashionlaunch.views.activities;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.presenters.BasePresenter;
import com.cylenix.fashionlaunch.views.fragments.LoginFragment;

/**
 * The launcher: shows the login screen, over which registration is added.
 */
public class MainActivity extends BaseAppCompatActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void init() {
        // When the activity is recreated, for example after a rotation, the fragment manager
        // restores the existing fragment. This check stops a second login screen from being
        // stacked on top of it.
        if (getFragmentManager().findFragmentById(R.id.flFragmentContainer) == null) {
            getFragmentManager().beginTransaction().add(R.id.flFragmentContainer, new LoginFragment()).commit();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public boolean isMakeStatusBarTransparent() {
        return false;
    }
}
