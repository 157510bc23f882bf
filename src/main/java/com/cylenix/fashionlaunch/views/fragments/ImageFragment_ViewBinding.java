/*
 * Looks up the required zdvImage view for an ImageFragment after the base binding has run. On
 * unbind it clears that view before the base bindings are cleared.
 */
package com.cylenix.fashionlaunch.views.fragments;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.views.utils.frescozoomabledraweeview.zoomable.ZoomableDraweeView;

public class ImageFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ImageFragment target;

  @UiThread
  public ImageFragment_ViewBinding(ImageFragment target, View source) {
    super(target, source);

    this.target = target;

    target.zdvImage = Utils.findRequiredViewAsType(source, R.id.zdvImage, "field 'zdvImage'", ZoomableDraweeView.class);
  }

  @Override
  public void unbind() {
    ImageFragment target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zdvImage = null;

    super.unbind();
  }
}
