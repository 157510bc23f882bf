/*
 * Composes a new post from a picture and a caption. setData attaches a PostPresenter. Tapping the
 * picture opens the base class's picture options, and the chosen file comes back through
 * onGettingImageFile. The post button hands the file and the trimmed caption to the presenter.
 * resetData clears the form. popBackToFragmentAndSendBroadcastToRefresh sends an updateNewsFeed
 * local broadcast and pops this screen.
 */
package com.cylenix.fashionlaunch.views.fragments;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.presenters.BasePresenter;
import com.cylenix.fashionlaunch.presenters.PostPresenter;
import com.cylenix.fashionlaunch.utils.Constants;
import com.cylenix.fashionlaunch.utils.GeneralFunctions;
import com.cylenix.fashionlaunch.views.PostView;

import java.io.File;

public class PostFragment extends BasePictureOptionsFragment implements PostView {
    @BindView(R.id.sdvPicPost)
    SimpleDraweeView sdvPicPost;
    @BindView(R.id.etCaption)
    EditText etCaption;

    /**
     * Null until an image is picked. resetData sets it back to null without deleting the file.
     */
    private File picPostFile = null;
    private PostPresenter mPostPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_post;
    }

    @Override
    public BasePresenter getPresenter() {
        return mPostPresenter;
    }

    @Override
    public void setData() {
        tvTitle.setText(R.string.add_post);
        mPostPresenter = new PostPresenter();
        mPostPresenter.attachView(this);
    }

    @Override
    public void onGettingImageFile(File imageFile) {
        // Deletes the previously picked file before replacing it, so repeated picks leave only the
        // latest file on disk.
        if (picPostFile != null && picPostFile.exists()) {
            picPostFile.delete();
        }
        picPostFile = imageFile;
        sdvPicPost.setImageURI(GeneralFunctions.getLocalImageUri(picPostFile));
    }


    @OnClick({R.id.sdvPicPost, R.id.btnPost})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sdvPicPost:
                // Passes the storage path constant for posted images to the picture options
                // dialog.
                showPictureOptionsDialog(Constants.LOCAL_STORAGE_BASE_PATH_FOR_POSTED_IMAGES);
                break;
            case R.id.btnPost:
                // picPostFile is still null if no image was picked, and the presenter receives it
                // as it is.
                mPostPresenter.post(picPostFile, etCaption.getText().toString().trim());
                break;
        }
    }

    @Override
    public void resetData() {
        picPostFile = null;
        sdvPicPost.setImageURI("");
        etCaption.setText("");
    }

    @Override
    public void popBackToFragmentAndSendBroadcastToRefresh() {
        // Uses the same action string that ProfileFragment sends, then pops this fragment off the
        // back stack at once.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("updateNewsFeed"));
        getFragmentManager().popBackStackImmediate();

    }
}
