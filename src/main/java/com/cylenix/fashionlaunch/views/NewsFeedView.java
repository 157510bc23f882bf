/*
 * News feed list screen contract, adding nothing to BaseRecyclerView.
 */
package com.cylenix.fashionlaunch.views;

public interface NewsFeedView extends BaseRecyclerView {

}
