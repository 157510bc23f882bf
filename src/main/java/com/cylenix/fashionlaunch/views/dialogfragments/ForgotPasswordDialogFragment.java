package com.cylenix.fashionlaunch.views.dialogfragments;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.views.fragments.LoginFragment;

/**
 * Full-screen dialog that hands the trimmed email to the LoginFragment set as its target fragment,
 * which closes it once the email is valid.
 */
public class ForgotPasswordDialogFragment extends BaseDialogFragment {

    @BindView(R.id.etEmail)
    EditText etEmail;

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

    @OnClick(R.id.btnSend)
    public void onClick() {
        ((LoginFragment) getTargetFragment()).recoverPassword(etEmail.getText().toString().trim());
    }
}
