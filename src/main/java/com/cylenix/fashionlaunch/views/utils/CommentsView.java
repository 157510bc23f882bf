package com.cylenix.fashionlaunch.views.utils;

import com.cylenix.fashionlaunch.views.BaseRecyclerView;

/**
 * A recycler-list view for comments that can be told to reload them.
 */
public interface CommentsView extends BaseRecyclerView {

    /**
     * this method loads the comments again
     */
    void loadCommentsAgain();

}
