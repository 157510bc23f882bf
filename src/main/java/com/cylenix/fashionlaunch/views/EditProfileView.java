/*
 * Profile-editing screen contract adding one callback that broadcasts and pops back.
 */
package com.cylenix.fashionlaunch.views;

public interface EditProfileView extends BaseView {
    void sendBroadcastAndPopBackFragment();
}
