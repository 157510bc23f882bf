/*
 * Gives the app's screen fragments their common setup: it inflates the subclass layout, binds the
 * toolbar and title, sets up back navigation and then hands over to init. The remaining methods
 * forward to the host activity, which must be a BaseAppCompatActivity. The view-destroyed flag
 * lets asynchronous work check whether the screen still exists before it touches its views.
 */
package com.cylenix.fashionlaunch.views.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.preferences.UserPrefsManager;
import com.cylenix.fashionlaunch.presenters.BasePresenter;
import com.cylenix.fashionlaunch.views.activities.BaseAppCompatActivity;

/**
 * Base of every screen fragment: binds its layout with the toolbar and title, whose back icon pops
 * the screen, then calls init(). The BaseView methods go to the host activity.
 */
public abstract class BaseFragment extends Fragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private Unbinder mUnbinder;
    /**
     * True before the view exists and again after it is destroyed, so a result that arrives at
     * either time sees the screen as gone.
     */
    private boolean isViewDestroyed = true;

    public abstract int getLayoutId();

    public abstract void init();

    public abstract BasePresenter getPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        isViewDestroyed = false;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every screen gets the back icon; a subclass that wants none clears it in init, which
        // runs afterwards.
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        init();
    }

    private BaseAppCompatActivity getBaseActivity() {
        // The cast throws a ClassCastException if the fragment is hosted by any other kind of
        // activity.
        return (BaseAppCompatActivity) getActivity();
    }

    public UserPrefsManager getUserPrefsManager() {
        return getBaseActivity().getUserPrefsManager();
    }

    public void showProgressLoader() {
        getBaseActivity().showProgressLoader();
    }

    public void hideProgressLoader() {
        getBaseActivity().hideProgressLoader();
    }

    public void showMessage(int type, String message, boolean showCloseBtn) {
        getBaseActivity().showMessage(type, message, showCloseBtn);
    }

    public void dismissDialogFragment() {
        getBaseActivity().dismissDialogFragment();
    }

    public void expireUserSession() {
        getBaseActivity().expireUserSession();
    }

    public Context getActivityContext() {
        return getActivity();
    }

    public boolean isFragmentDestroyed() {
        return isViewDestroyed;
    }

    @Override
    public void onDestroyView() {
        // The flag is set and the presenter detached before unbinding, so late callbacks see the
        // screen as gone instead of touching released views; getPresenter may return null for
        // screens without one.
        isViewDestroyed = true;
        if (getPresenter() != null) {
            getPresenter().detachView();
        }
        mUnbinder.unbind();
        super.onDestroyView();
    }
}
