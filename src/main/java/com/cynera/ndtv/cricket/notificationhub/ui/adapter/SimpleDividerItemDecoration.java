/*
 * Draws a divider drawable below every visible row of a RecyclerView, spanning the list's width
 * inside its left and right padding.
 */
package com.cynera.ndtv.cricket.notificationhub.ui.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynera.ndtv.cricket.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;



    public SimpleDividerItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.item_divider);
    }

    //OVERRIDDEN METHOD
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount ; i++) {
            View child = parent.getChildAt(i);

             RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Each divider starts just under the child's bottom margin and takes the drawable's
            // intrinsic height, so a child ending at 200 px with bottomMargin 0 and an 8 px
            // drawable gets a divider from 200 to 208; because it is drawn in onDrawOver, it
            // paints on top of the rows.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }


}
