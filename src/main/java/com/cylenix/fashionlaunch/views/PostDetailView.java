/*
 * Post detail screen contract with only the base view operations.
 */
package com.cylenix.fashionlaunch.views;

public interface PostDetailView extends BaseView{
}
