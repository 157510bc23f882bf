/*
 * Registration screen contract whose callback navigates home and registers for FCM.
 */
package com.cylenix.fashionlaunch.views;

public interface RegisterView extends BaseView {
    void navigateToHomeActivityAndRegisterFcm();
}
