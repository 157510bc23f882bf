/*
 * Shows one picture, whose address is given at creation, in a pinch-zoomable view, with no
 * presenter.
 */
package com.cylenix.fashionlaunch.views.fragments;

import android.os.Bundle;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.presenters.BasePresenter;
import com.cylenix.fashionlaunch.views.utils.frescozoomabledraweeview.zoomable.ZoomableDraweeView;

/**
 * Full-screen zoomable picture. zdvImage is bound by the committed ImageFragment_ViewBinding, so this
 * class carries no ButterKnife annotations (the processor would generate a clashing binding).
 */
public class ImageFragment extends BaseFragment {

    private static final String BUNDLE_EXTRA_IMAGE_URL = "imageUrl";

    ZoomableDraweeView zdvImage;

    /**
     * The address travels in the arguments bundle, so it is still there when the system recreates
     * the fragment.
     */
    public static ImageFragment newInstance(String imageUrl) {
        Bundle bundle = new Bundle();
        ImageFragment imageFragment = new ImageFragment();
        bundle.putString(BUNDLE_EXTRA_IMAGE_URL, imageUrl);
        imageFragment.setArguments(bundle);
        return imageFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image;
    }

    @Override
    public void init() {
        // Reads the address saved by newInstance, so the fragment must be created through it; a
        // fragment without arguments fails here.
        zdvImage.setImageURI(getArguments().getString(BUNDLE_EXTRA_IMAGE_URL));
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
