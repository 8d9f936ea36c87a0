/*
 * Draws a divider drawable between consecutive items of a RecyclerView laid out by a
 * LinearLayoutManager. The constructor takes the drawable from the theme's list divider attribute.
 * getItemOffsets then reserves a gap of the drawable's intrinsic size at the leading edge of every
 * item past adapter position 0: the top when vertical, the left when horizontal. onDraw paints the
 * drawable into exactly those gaps. Both callbacks throw IllegalStateException for any other
 * layout manager, and add nothing when the theme supplies no divider.
 */
package app.translate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private Drawable			divider;

	@SuppressWarnings("unused")
	private boolean				hasHeader	= false;
	@SuppressWarnings("unused")
	private boolean				hasFooter	= false;

	public DividerItemDecoration(Context context, AttributeSet attributeSet) {

		// Index 0 of the TypedArray is the single requested attribute; recycle returns the array
		// for reuse, so it must not be read afterwards.
		TypedArray theme = context.obtainStyledAttributes(attributeSet, new int[] { android.R.attr.listDivider });
		divider = theme.getDrawable(0);
		theme.recycle();
	}

	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

		super.getItemOffsets(outRect, view, parent, state);

		if (divider == null) {
			return;
		}

		int childPosition = parent.getChildAdapterPosition(view);

		// Position 0 gets no gap, and neither does a view with no adapter position
		// (RecyclerView.NO_POSITION, -1), such as one being removed.
		if (childPosition <= 0) {
			return;
		}

		if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
			throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
		}
		int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();

		if (orientation == LinearLayoutManager.VERTICAL) {
			outRect.top = divider.getIntrinsicHeight();
		} else {
			outRect.left = divider.getIntrinsicWidth();
		}

	}

	@Override
	public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

		if (divider == null) {
			super.onDraw(c, parent, state);
			return;
		}

		int left = 0;
		int right = 0;
		int top = 0;
		int bottom = 0;
		if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
			throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
		}
		int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
		int childCount = parent.getChildCount();
		int size;
		// Vertical dividers span the parent's width inside its padding, so only top and bottom
		// change per child; horizontal mode is the mirror case.
		if (orientation == LinearLayoutManager.VERTICAL) {
			size = divider.getIntrinsicHeight();
			left = parent.getPaddingLeft();
			right = parent.getWidth() - parent.getPaddingRight();
		} else {
			size = divider.getIntrinsicWidth();
			top = parent.getPaddingTop();
			bottom = parent.getHeight() - parent.getPaddingBottom();
		}

		// The child at adapter position 0 (or none) is skipped, as getItemOffsets gives it no gap.
		// Every other child gets a divider in the gap just outside its leading margin.
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			if (parent.getChildAdapterPosition(child) <= 0) {
				continue;
			}
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (orientation == LinearLayoutManager.VERTICAL) {
				// Example: child top 120, topMargin 8, divider height 2 gives a divider drawn from
				// 110 to 112.
				bottom = child.getTop() - layoutParams.topMargin;
				top = bottom - size;
			} else {
				// Example: child left 50, leftMargin 4, divider width 2 gives a divider from 44 to
				// 46.
				right = child.getLeft() - layoutParams.leftMargin;
				left = right - size;
			}
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}

	}
}
