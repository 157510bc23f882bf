/*
 * Post screen contract that can pop back with a refresh broadcast or reset its data.
 */
package com.cylenix.fashionlaunch.views;

public interface PostView extends BaseView {
    void popBackToFragmentAndSendBroadcastToRefresh();
    void resetData();
}
