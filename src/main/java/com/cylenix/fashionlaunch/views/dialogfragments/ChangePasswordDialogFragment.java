/*
 * Full-screen dialog that collects the old, new and confirmation passwords, trims them, passes all
 * three to the ProfileFragment set as its target fragment, and then dismisses itself. It keeps no
 * state beyond the three bound fields, so the caller must set the target fragment before showing
 * it.
 */
package com.cylenix.fashionlaunch.views.dialogfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.views.fragments.ProfileFragment;

public class ChangePasswordDialogFragment extends BaseDialogFragment {


    @BindView(R.id.etOldPassword)
    EditText etOldPassword;
    @BindView(R.id.etNewPassword)
    EditText etNewPassword;
    @BindView(R.id.etConfirmPassword)
    EditText etConfirmPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_change_password, container, false);
    }

    @Override
    public boolean getIsFullScreenDialog() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_change_password;
    }

    @Override
    public void init() {
        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        tvTitle.setText(getString(R.string.change_passsword));
    }

    @OnClick(R.id.btnChangePassword)
    public void onClick() {
        // If the target is not a ProfileFragment, the cast throws, the exception is caught and
        // this stays null; a missing target also gives null, and in both cases the click does
        // nothing and the dialog stays open.
        ProfileFragment mProfileFragment = null;
        try {
            mProfileFragment = (ProfileFragment) getTargetFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mProfileFragment != null) {
            mProfileFragment.changePassword(etOldPassword.getText().toString().trim(),etNewPassword.getText().toString().trim(),
                    etConfirmPassword.getText().toString().trim());
            dismiss();
        }
    }

}
