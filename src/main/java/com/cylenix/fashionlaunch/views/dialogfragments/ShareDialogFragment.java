/*
 * Builds one link for a Post, the server image prefix joined to the post's picture path, and
 * offers it to several targets: a Facebook share button prepared when the view is created, an
 * Instagram send intent, the clipboard and a tweet composer, plus a store page for Pinterest. init
 * sets up both SDKs and a Facebook callback manager, and onActivityResult feeds results back into
 * that manager so the share callback fires. The fragment must be created through newInstance,
 * since init and setLinkShare both read the post from the arguments without a null check.
 */
package com.cylenix.fashionlaunch.views.dialogfragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.facebook.share.widget.ShareDialog;
import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.networkrequest.WebConstants;
import com.cylenix.fashionlaunch.models.pojos.Post;
import com.cylenix.fashionlaunch.utils.Constants;
import com.cylenix.fashionlaunch.utils.GeneralFunctions;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Full-screen share sheet for one Post read from the arguments under "post". Every target builds
 * the same link: the server address plus the post's picture path.
 */
public class ShareDialogFragment extends BaseDialogFragment {

    @BindView(R.id.btnShare)
    ShareButton btnShare;
    @BindView(R.id.btnTwitter)
    Button btnTwitter;
    private CallbackManager callbackManager;
    ShareDialog shareDialog;
    private String label;
    private Post post;
    private File file;


    @Override
    public int getLayoutId() {
        return R.layout.dialogfragment_share;
    }

    @Override
    public boolean getIsFullScreenDialog() {
        return true;
    }

    /**
     * Stores the post as a Parcelable under "post", the only key this fragment reads.
     */
    public static ShareDialogFragment newInstance(Post post) {
        final Bundle bundle = new Bundle();
        final ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        bundle.putParcelable("post", post);
        shareDialogFragment.setArguments(bundle);
        return shareDialogFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Facebook button gets its content here, once the view exists, rather than when it is
        // clicked.
        setLinkShare(view);
    }

    @Override
    public void init() {
        post = getArguments().getParcelable("post");
        // Both SDKs are initialized with the application context before any share object below is
        // built.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        Twitter.initialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Registering the callback with callbackManager only takes effect because onActivityResult
        // forwards every result to that manager.
        shareDialog.registerCallback(
                callbackManager,
                callback);
        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        tvTitle.setText(getString(R.string.share));
    }



    private void setLinkShare(View view) {
        // The post is read from the arguments again, so this method does not depend on init having
        // run first.
        post = getArguments().getParcelable("post");
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(WebConstants.URL_IMAGE + post.getPost_pic()))
                .setShareHashtag(new ShareHashtag.Builder()
                        .setHashtag("#fashionLaunch")
                        .build())
                .build();
        btnShare.setShareContent(content);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without this forwarding, Facebook share results would never reach the callback below.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Each outcome is only logged under the tag "tag"; nothing is shown to the user.
     */
    private FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {

            Log.v("tag", "Successfully posted");
        }

        @Override
        public void onCancel() {

            Log.v("tag", "Sharing cancelled");
        }

        @Override
        public void onError(FacebookException error) {

            Log.v("tag", error.getMessage());

        }
    };

    @OnClick({R.id.btnInsta, R.id.btnPin, R.id.btnCopy, R.id.btnTwitter})
    public void onClick(View view) {
        try {
            // An image file is prepared on every click, whichever button was pressed; an
            // IOException is printed and the chosen action still runs.
            file = GeneralFunctions.setUpImageFile(Constants.LOCAL_STORAGE_BASE_PATH_FOR_MEDIA);
        } catch (IOException e) {
            e.printStackTrace();
        }
        switch (view.getId()) {
            case R.id.btnInsta:
                // Instagram receives the remote link as its stream extra and is addressed by
                // package name, so this intent is started only when that package is installed.
                if (instAppInstalledOrNot()) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(WebConstants.URL_IMAGE + post.getPost_pic()));
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                } else {
                    // Instagram is missing, open its store page instead
                    String insta = "https://play.google.com/store/apps/details?id=com.instagram.android&hl=en_US";
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(insta));
                    startActivity(intent);
                }
                break;
            case R.id.btnPin:
                // This button opens the Pinterest store listing; the post link is not passed.
                String pinurl = "https://play.google.com/store/apps/details?id=com.pinterest";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(pinurl));
                startActivity(i);
                break;

            case R.id.btnCopy:

                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is the same link the other targets use: the prefix plus the
                // picture path.
                ClipData clip = ClipData.newPlainText(label, WebConstants.URL_IMAGE + post.getPost_pic());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), "Copied", Toast.LENGTH_SHORT).show();

                break;


            case R.id.btnTwitter:

                String imageUrl = WebConstants.URL_IMAGE + post.getPost_pic();
                URL url = null;
                try {
                    // A MalformedURLException leaves url null, and the composer is still built and
                    // shown with it.
                    url = new URL(imageUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                TweetComposer.Builder builder = new TweetComposer.Builder(getActivity())
                        .url(url);


                    builder.show();
                break;
        }
    }


    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, and that is the
     * only path that returns false.
     */
    private boolean instAppInstalledOrNot() {
        boolean app_installed = false;
        try {
            getActivity().getPackageManager().getApplicationInfo("com.instagram.android", 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
