/*
 * Lets a screen ask the user for a picture from the camera or the gallery and receive it as a file
 * in a folder the screen names. showPictureOptionsDialog records the folder and starts the chosen
 * request. onActivityResult then hands over either the camera's target file or a copy of the
 * gallery picture through onGettingImageFile. The folder and the camera file are kept in fields
 * between the request and its result, so they hold only the latest request.
 */
package com.cylenix.fashionlaunch.views.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.utils.GeneralFunctions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the screens that take a picture: the camera or the gallery puts it in a new file of the
 * given folder, which arrives through onGettingImageFile.
 */
public abstract class BasePictureOptionsFragment extends BaseFragment {

    private static final int REQUEST_CODE_CAMERA = 101;
    private static final int REQUEST_CODE_GALLERY = 102;

    private String mFolder;
    private File mCameraImageFile;

    /**
     * Subclasses do their screen setup here, because init is taken over to call it.
     */
    public abstract void setData();

    public abstract void onGettingImageFile(File file);

    @Override
    public void init() {
        setData();
    }

    public void showPictureOptionsDialog(String folder) {
        mFolder = folder;
        new AlertDialog.Builder(getActivity())
                .setItems(R.array.picture_options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 of the picture_options array is the camera; any other choice
                        // opens the gallery.
                        if (which == 0) {
                            openCamera();
                        } else {
                            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_GALLERY);
                        }
                    }
                }).show();
    }

    private void openCamera() {
        try {
            // The target file is chosen before the camera starts and kept in a field, because the
            // result is read later in onActivityResult.
            mCameraImageFile = GeneralFunctions.setUpImageFile(mFolder);
            // The camera writes through a content Uri, as newer Android versions require.
            Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", mCameraImageFile);
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CODE_CAMERA);
        } catch (IOException e) {
            e.printStackTrace();
            showMessage(R.string.error_general, null, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed request delivers nothing to the subclass.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAMERA) {
            onGettingImageFile(mCameraImageFile);
        } else if (requestCode == REQUEST_CODE_GALLERY && data != null && data.getData() != null) {
            // The picked picture is copied into a file of the folder.
            try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
                File file = GeneralFunctions.setUpImageFile(mFolder);
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies in chunks of up to 8192 bytes until read returns -1 at the end of the
                    // stream; a 20000-byte picture takes three reads of 8192, 8192 and 3616 bytes.
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                    }
                }
                onGettingImageFile(file);
            } catch (IOException e) {
                e.printStackTrace();
                showMessage(R.string.error_general, null, false);
            }
        }
    }
}
