/*
 * A RecyclerView decoration that reserves space after every item except the last and paints a
 * drawable into that space. In a horizontal list the divider goes to the right of each item, and
 * otherwise below it. getItemOffsets and onDraw use the same sizes and the same last-item rule, so
 * the painted divider fills exactly the gap reserved for it. Nothing is reserved or drawn until
 * setDrawable supplies a drawable.
 */
package com.obvofen.core.common.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider drawn between the items of a list in its orientation; none after the last item.
 */
public class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {

    protected Drawable mDivider;
    protected int mOrientation;

    public CustomDividerItemDecoration(Context context, int orientation) {
        // The context is not kept. Any value other than LinearLayoutManager.HORIZONTAL is treated
        // as vertical.
        mOrientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        mDivider = drawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Comparing with the adapter's last position leaves no gap after the final item.
        if (mDivider == null || parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        // Only attached children are visited, so dividers are drawn just for the rows currently
        // laid out.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                int left = child.getRight();
                mDivider.setBounds(left, child.getTop(), left + mDivider.getIntrinsicWidth(), child.getBottom());
            } else {
                int top = child.getBottom();
                mDivider.setBounds(child.getLeft(), top, child.getRight(), top + mDivider.getIntrinsicHeight());
            }
            mDivider.draw(canvas);
        }
    }
}
