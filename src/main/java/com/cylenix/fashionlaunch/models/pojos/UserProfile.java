/*
 * Declares no fields, so a PojoUserLogin profile carries no data.
 */
package com.cylenix.fashionlaunch.models.pojos;

public class UserProfile {
}
