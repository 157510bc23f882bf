/*
 * List screen contract that also receives a Profile, refreshes it, and sends a
 * news-feed-and-profile broadcast.
 */
package com.cylenix.fashionlaunch.views;

import com.cylenix.fashionlaunch.models.pojos.Profile;

public interface ProfileView extends BaseRecyclerView {
    void setProfile(Profile profile);
    void refreshProfile();
    void sendBroadcastToUploadNewsFeedAndProfile();
}
