/*
 * Callbacks for commenting on, and toggling like on, a list item.
 */
package com.belnelia.squaredance.interFace;

import android.view.View;

public interface CommentItemClickListener {
    void makeComment(View v, int position);

    void changeLike(View v, int position, boolean isLike);
}
