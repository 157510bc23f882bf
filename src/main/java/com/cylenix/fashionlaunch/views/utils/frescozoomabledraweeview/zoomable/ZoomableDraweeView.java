/*
 * Feeds every touch to a scale detector, whose callback multiplies the view's current scale by
 * each pinch step and clamps the result.
 */
package com.cylenix.fashionlaunch.views.utils.frescozoomabledraweeview.zoomable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * SimpleDraweeView that zooms with a pinch, scaling the whole view between 1x and 4x.
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    private ScaleGestureDetector mScaleDetector;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is the current one times the gesture's factor, clamped to 1..4: at
                // 3.5, a factor of 1.5 gives 5.25, cut to 4; at 1.2, a factor of 0.5 gives 0.6,
                // raised to 1.
                float scale = Math.max(1f, Math.min(getScaleX() * detector.getScaleFactor(), 4f));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Returning true claims each touch, so the view keeps receiving the rest of every gesture.
        return true;
    }
}
