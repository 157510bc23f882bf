package com.cylenix.fashionlaunch.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylenix.fashionlaunch.R;

public class NotificationAdapter$NotificationViewHolder_ViewBinding implements Unbinder {
    private NotificationAdapter.NotificationViewHolder target;
    private View rlNotificationView;

    @UiThread
    public NotificationAdapter$NotificationViewHolder_ViewBinding(final NotificationAdapter.NotificationViewHolder target, View source) {
        this.target = target;

        View view;
        target.sdvUserImage = Utils.findRequiredViewAsType(source, R.id.sdvUserImage, "field 'sdvUserImage'", SimpleDraweeView.class);
        target.tvNotificationText = Utils.findRequiredViewAsType(source, R.id.tvNotificationText, "field 'tvNotificationText'", TextView.class);
        target.tvTimeSince = Utils.findRequiredViewAsType(source, R.id.tvTimeSince, "field 'tvTimeSince'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlNotification, "field 'rlNotification' and method 'onClick'");
        target.rlNotification = Utils.castView(view, R.id.rlNotification, "field 'rlNotification'", RelativeLayout.class);
        rlNotificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationAdapter.NotificationViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sdvUserImage = null;
        target.tvNotificationText = null;
        target.tvTimeSince = null;
        target.rlNotification = null;

        rlNotificationView.setOnClickListener(null);
        rlNotificationView = null;
    }
}
