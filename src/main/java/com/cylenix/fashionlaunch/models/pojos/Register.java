package com.cylenix.fashionlaunch.models.pojos;

/**
 * The register answer: the same token and id as a login.
 */
public class Register extends Login {
}
