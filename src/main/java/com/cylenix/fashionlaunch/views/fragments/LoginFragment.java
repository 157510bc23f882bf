/*
 * Login screen that passes the trimmed email and password to the presenter and opens either
 * registration or the forgot-password dialog. It moves to HomeActivity when
 * navigateToHomeActivityAndRegisterFcm is called. init creates the presenter and asks it to check
 * the login status right away.
 */
package com.cylenix.fashionlaunch.views.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.presenters.BasePresenter;
import com.cylenix.fashionlaunch.presenters.LoginPresenter;
import com.cylenix.fashionlaunch.utils.GeneralFunctions;
import com.cylenix.fashionlaunch.views.LoginView;
import com.cylenix.fashionlaunch.views.activities.HomeActivity;
import com.cylenix.fashionlaunch.views.dialogfragments.ForgotPasswordDialogFragment;

public class LoginFragment extends BaseFragment implements LoginView {


    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    private LoginPresenter mLoginPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void init() {
        mLoginPresenter = new LoginPresenter();
        mLoginPresenter.attachView(this);
        // The status check runs as soon as the presenter is attached, before the user has entered
        // anything.
        mLoginPresenter.checkForLoginStatus();

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @OnClick({R.id.btnLogin, R.id.tvRegisterHere, R.id.tvForgotPassword})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                mLoginPresenter.loginUser(etEmail.getText().toString().trim(), etPassword.getText().toString().trim());
                break;
            case R.id.tvRegisterHere:
                // The registration screen is added in flFragmentContainer with slide and fade
                // animations for entering, leaving and going back.
                GeneralFunctions.addFragment(getFragmentManager(), R.animator.slide_right_in, R.animator.fade_out, R.animator.fade_in, R.animator.slide_right_out, new RegisterFragment(), null, R.id.flFragmentContainer);
                break;
            case R.id.tvForgotPassword:
                ForgotPasswordDialogFragment forgotPasswordDialogFragment = new ForgotPasswordDialogFragment();
                // Setting this fragment as the target is what lets the dialog cast
                // getTargetFragment() back to LoginFragment and call recoverPassword.
                forgotPasswordDialogFragment.setTargetFragment(this, 0);
                forgotPasswordDialogFragment.show(getFragmentManager(), getString(R.string.dialog));
                break;
        }

    }

    /**
     * The forgot-password dialog hands its email here; it is closed only once the email is valid.
     */
    public void recoverPassword(String email) {
        mLoginPresenter.recoverPassword(email);
    }

    @Override
    public void navigateToHomeActivityAndRegisterFcm() {
        // FCM registration is requested before leaving, and finishing the activity keeps the back
        // button from returning to the login screen.
        mLoginPresenter.registerFcm();
        startActivity(new Intent(getActivity(), HomeActivity.class));
        getActivity().finish();
    }



}
