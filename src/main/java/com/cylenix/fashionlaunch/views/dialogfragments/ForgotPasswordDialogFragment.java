package com.cylenix.fashionlaunch.views.dialogfragments;

import com.cylenix.fashionlaunch.R;

/**
 * Full-screen dialog that only sets its layout, close icon and title. It adds no actions of its
 * own.
 */
public class ForgotPasswordDialogFragment extends BaseDialogFragment {


    @Override
    public int getLayoutId() {
        return R.layout.dialogfragment_forgot_password;
    }

    @Override
    public boolean getIsFullScreenDialog() {
        return true;
    }

    @Override
    public void init() {
        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        tvTitle.setText(getString(R.string.forgot_password_title));
    }
}
