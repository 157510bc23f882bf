/*
 * Edits the signed-in user's picture and short bio. setData fills the form from the stored user
 * profile; tapping the picture opens the picture options for user photos, and the picked file
 * arrives in onGettingImageFile. Saving passes the stored user id, the picked file (or null when
 * none was picked) and the trimmed bio to the presenter. sendBroadcastAndPopBackFragment then
 * notifies listeners and closes the screen.
 */
package com.cylenix.fashionlaunch.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.networkrequest.WebConstants;
import com.cylenix.fashionlaunch.presenters.BasePresenter;
import com.cylenix.fashionlaunch.presenters.EditProfilePresenter;
import com.cylenix.fashionlaunch.utils.Constants;
import com.cylenix.fashionlaunch.utils.GeneralFunctions;
import com.cylenix.fashionlaunch.views.EditProfileView;

import java.io.File;

public class EditProfileFragment extends BasePictureOptionsFragment implements EditProfileView {


    private static final String BUNDLE_EXTRA_PROFILE_PIC = "profile_pic";
    private static final String BUNDLE_EXTRAS_SHORT_BIO = "short_bio";

    @BindView(R.id.sdvUserImage)
    SimpleDraweeView sdvUserImage;
    @BindView(R.id.etShortBio)
    EditText etShortBio;
    private EditProfilePresenter mEditProfilePresenter;

    private File userImageFile = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_profile;
    }

    @Override
    public BasePresenter getPresenter() {
        return mEditProfilePresenter;
    }

    public static EditProfileFragment newInstance(String profile_pic, String short_bio) {
        final Bundle bundle = new Bundle();
        final EditProfileFragment editProfileFragment = new EditProfileFragment();
        bundle.putString(BUNDLE_EXTRA_PROFILE_PIC, profile_pic);
        bundle.putString(BUNDLE_EXTRAS_SHORT_BIO, short_bio);
        editProfileFragment.setArguments(bundle);
        return editProfileFragment;
    }


    @Override
    public void setData() {
        tvTitle.setText(R.string.edit_profile);
        mEditProfilePresenter = new EditProfilePresenter();
        mEditProfilePresenter.attachView(this);
        // The arguments only decide whether anything is filled in: a non-null profile_pic triggers
        // loading the picture, but the URL and the bio both come from the stored user profile, and
        // short_bio is not read here.
        if(getArguments()!=null){
            if(getArguments().getString(BUNDLE_EXTRA_PROFILE_PIC)!=null){
                sdvUserImage.setImageURI(WebConstants.URL_IMAGE + getUserPrefsManager().getUserProfile().getProfile_pic());
            }
            etShortBio.setText(getUserPrefsManager().getUserProfile().getAbout_me());
        }
    }

    @OnClick({R.id.sdvUserImage, R.id.btnSaveProfile})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSaveProfile:
                // userImageFile stays null until a picture is picked, so saving without a new
                // picture hands null to the presenter.
                mEditProfilePresenter.saveProfile(getUserPrefsManager().getId(), userImageFile, etShortBio.getText().toString().trim());
                break;
            case R.id.sdvUserImage:
                showPictureOptionsDialog(Constants.LOCAL_STORAGE_BASE_PATH_FOR_USER_PHOTOS);
                break;
        }
    }

    @Override
    public void onGettingImageFile(File file) {
        // The previously picked file is deleted before it is replaced, so at most one picked image
        // stays on disk while this fragment is shown.
        if (userImageFile != null && userImageFile.exists()) {
            userImageFile.delete();
        }
        userImageFile = file;
        sdvUserImage.setImageURI(GeneralFunctions.getLocalImageUri(userImageFile));
    }

    @Override
    public void sendBroadcastAndPopBackFragment() {
        // The "updateProfile" local broadcast is sent before the pop, while getActivity() is still
        // valid.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("updateProfile"));
        getFragmentManager().popBackStackImmediate();
    }
}
