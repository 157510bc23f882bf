/*
 * Reply body for calls that return only a message string, defaulting to empty.
 */
package com.cylenix.fashionlaunch.models.pojos;

public class PojoCommon {

    private String message = "";

    public String getMessage() {
        return message;
    }
}
