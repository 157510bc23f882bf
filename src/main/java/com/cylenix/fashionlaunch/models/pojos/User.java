/*
 * Short user entry returned by getAllUsers and by the followers, following and likers lists;
 * getName returns first_name.
 */
package com.cylenix.fashionlaunch.models.pojos;

public class User {


    private int user_id;
    private String username = "";
    private String first_name = "";
    private String profile_pic = "";

    public String getUsername() {
        return username;
    }

    public String getName() {
        return first_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getProfile_pic() {
        return profile_pic;
    }
}
