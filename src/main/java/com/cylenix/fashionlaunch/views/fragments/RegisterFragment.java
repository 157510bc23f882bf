/*
 * Collects a registration form and a gender choice and hands them to a presenter, then moves to
 * the home screen. init creates the presenter and attaches this fragment as its view, and
 * getPresenter exposes it to the base class. A register click sends every field, trimmed, to
 * registerUser. navigateToHomeActivityAndRegisterFcm registers the push token, starts HomeActivity
 * and finishes the host activity.
 */
package com.cylenix.fashionlaunch.views.fragments;

import android.content.Intent;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.presenters.BasePresenter;
import com.cylenix.fashionlaunch.presenters.RegisterPresenter;
import com.cylenix.fashionlaunch.views.RegisterView;
import com.cylenix.fashionlaunch.views.activities.HomeActivity;

public class RegisterFragment extends BaseFragment implements RegisterView {

    private RegisterPresenter mRegisterPresenter;

    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etUsername)
    EditText etUsername;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etConfirmPassword)
    EditText etConfirmPassword;
    @BindView(R.id.tvGender)
    TextView tvGender;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    public void init() {
        tvTitle.setText("Register");
        // The presenter must exist before any click or navigation call, since both use it without
        // a null check.
        mRegisterPresenter = new RegisterPresenter();
        mRegisterPresenter.attachView(this);

    }

    @Override
    public BasePresenter getPresenter() {
        return mRegisterPresenter;
    }

    @OnClick({R.id.btnRegister, R.id.tvGender})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btnRegister:
                // Each value is trimmed, so a whitespace-only field arrives as an empty string.
                // Gender comes from the label text, which holds whatever the popup last set.
                mRegisterPresenter.registerUser(etName.getText().toString().trim(),
                        etUsername.getText().toString().trim(), etEmail.getText().toString().trim(),
                        etPassword.getText().toString().trim(), etConfirmPassword.getText().toString().trim(), tvGender.getText().toString().trim());
                break;
            case R.id.tvGender:
                // The popup is anchored to the clicked gender label and aligned to its end edge.
                final PopupMenu popup = new PopupMenu(getActivity(), view, Gravity.END);
                popup.getMenuInflater().inflate(R.menu.menu_gender, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_male:
                                popup.dismiss();
                                tvGender.setText(R.string.male);
                                break;
                            case R.id.action_female:
                                popup.dismiss();
                                tvGender.setText(R.string.female);
                                break;
                        }
                        // False marks the click as not consumed. The popup was already dismissed
                        // in the matching case, and an unmatched item changes nothing.
                        return false;
                    }
                });
                popup.show();
                break;
        }
    }

    @Override
    public void navigateToHomeActivityAndRegisterFcm() {
        // Register fcm token
         mRegisterPresenter.registerFcm();
        startActivity(new Intent(getActivity(), HomeActivity.class));
        // Finishing the host activity drops it from the back stack, so Back does not return to
        // registration.
        getActivity().finish();
    }
}
