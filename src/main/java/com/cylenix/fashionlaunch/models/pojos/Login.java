/*
 * Reply of loginUser: the account id and its token.
 */
package com.cylenix.fashionlaunch.models.pojos;

public class Login {


    private int id;
    private String token;

    public String getToken() {
        return token;
    }

    public int getId() {
        return id;
    }
}
