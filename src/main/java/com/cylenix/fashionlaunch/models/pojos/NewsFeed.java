/*
 * Reply of getNewsFeed, split into posts from followed users and the user's own posts.
 */
package com.cylenix.fashionlaunch.models.pojos;

import java.util.List;

public class NewsFeed {


    /**
     * Both lists start null, so a feed missing either key gives null rather than an empty list;
     * callers must check.
     */
    private List<Post> follwoing_posts = null;
    private List<Post> users_post = null;

    public List<Post> getFollwoing_posts() {
        return follwoing_posts;
    }

    public void setFollwoing_posts(List<Post> follwoing_posts) {
        this.follwoing_posts = follwoing_posts;
    }

    public List<Post> getUsers_post() {
        return users_post;
    }

    public void setUsers_post(List<Post> users_post) {
        this.users_post = users_post;
    }


}
