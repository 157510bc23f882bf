/*
 * Holds one field, error_description, which starts out empty rather than null.
 */
package com.cylenix.fashionlaunch.models.pojos;

/**
 * The error body the server sends with a refusal.
 */
public class Error {

    private String error_description = "";

    public String getError_description() {
        return error_description;
    }
}
