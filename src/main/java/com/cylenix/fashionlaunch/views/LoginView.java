/*
 * Login screen contract whose callback navigates home and registers for FCM.
 */
package com.cylenix.fashionlaunch.views;

public interface LoginView extends BaseView {
    void navigateToHomeActivityAndRegisterFcm();
}
