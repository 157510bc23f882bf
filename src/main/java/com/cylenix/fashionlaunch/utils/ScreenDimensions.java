/*
 * Reports the default display's width and height in pixels and a height percentage. Each getter
 * asks the WindowManager once, using getSize on API 13 and later and the older getWidth/getHeight
 * before that, then caches the result in static fields shared by every instance.
 */
package com.cylenix.fashionlaunch.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class ScreenDimensions {

    /**
     * Zero means not yet measured, and because the cache is static, a later rotation or display
     * change is not picked up.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    /**
     * Used only to look up the window manager on the first read.
     */
    private Context mContext;

    public ScreenDimensions(Context context){
        mContext = context;
    }

    public int getScreenWidth() {
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Display.getSize(Point) is available from HONEYCOMB_MR2.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
                Point size = new Point();
                display.getSize(size);
                screenWidth = size.x;
            }else{
                screenWidth = display.getWidth();
            }
            return screenWidth;
        } else {
            return screenWidth;
        }
    }

    public int getScreenHeight() {
        if (screenHeight == 0) {
            WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
                Point size = new Point();
                display.getSize(size);
                screenHeight = size.y;
            }else{
                screenHeight = display.getHeight();
            }
            return screenHeight;
        } else {
            return screenHeight;
        }
    }

    /**
     * Integer arithmetic truncates, e.g. height 1920 at 33 percent gives 63360 / 100 = 633.
     */
    public int getHeightWithGivenPercentage(int percentage){
        if(screenHeight==0){
            screenHeight = getScreenHeight();
        }

        return screenHeight*percentage/100;
    }

}
