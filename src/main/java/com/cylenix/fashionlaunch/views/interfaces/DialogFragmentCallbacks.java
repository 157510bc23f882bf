/*
 * Lets a dialog fragment report which view inside it was clicked.
 */
package com.cylenix.fashionlaunch.views.interfaces;

import android.view.View;

public interface DialogFragmentCallbacks {
    void onDialogFragmentClickEvent(View view);
}
