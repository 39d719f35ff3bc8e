/*
 * Drives vertical dragging of a ScrollLayout's main layout, so the month calendar can be pushed up
 * until only its last row shows. It reads and writes the layout's package-private fields:
 * monthView height, count and line give the bounds, and the current top goes into scrollOffset,
 * which the layout's onLayout uses. While dragging it shows or hides the week view as the chosen
 * row crosses the top. On release it settles either open at topLimit or collapsed.
 */
package com.rentario.datepicker;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

final class ScrollDragCallback extends ViewDragHelper.Callback {
    final ScrollLayout layout;
    ScrollDragCallback(ScrollLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public final void onViewReleased(View releasedChild, float xvel,
                                     float yvel) {
        // The collapsed top is -h*(count-1)/count; with h=600 and count=6 that is -500, which
        // leaves one 100px row. Released above it with no upward speed, the view settles open.
        // Released above it while moving up, it settles collapsed. At or past that top, the view
        // stays where it is.
        if (releasedChild.getTop() > -layout.monthView.getHeight() * (layout.count - 1) / layout.count && yvel >= 0) {
            layout.dragHelper.settleCapturedViewAt(0, layout.topLimit);
            // Starts the redraw loop in which ScrollLayout.computeScroll advances the settle
            // animation.
            layout.invalidate();
        } else if (releasedChild.getTop() > -layout.monthView.getHeight() * (layout.count - 1)
                / layout.count && yvel < 0) {
            layout.dragHelper.settleCapturedViewAt(0, -layout.monthView.getHeight() * (layout.count - 1) / layout.count);
            layout.invalidate();

        }
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        // Only mainLayout can be captured, so touches on other children never start a drag.
        return child == layout.mainLayout;
    }

    @Override
    public final int clampViewPositionVertical(View child, int top, int dy) {
        // Stops the view from being dragged below its open position.
        if (top >= layout.topLimit) {
            return layout.topLimit;
        }
        // Short content stops at the collapsed top. Content taller than the collapse distance may
        // go up to minus its own height, so the rest of it can be dragged into view.
        if (layout.contentLayout.getMeasuredHeight() <= layout.monthView.getHeight() * (layout.count - 1)
                / layout.count) {
            return Math.max(top, -layout.monthView.getHeight() * (layout.count - 1) / layout.count);
        } else {
            return Math.max(top, -layout.contentLayout.getMeasuredHeight());
        }
    }

    @Override
    public final int getViewVerticalDragRange(View child) {
        // A nonzero range lets the helper treat the gesture as a vertical drag.
        return layout.monthView.getHeight();
    }

    @Override
    public final void onViewPositionChanged(View changedView, int left, int top,
                                            int dx, int dy) {
        // The stored offset never goes past the collapsed top, even when content lets the view go
        // higher, so a later layout pass keeps the calendar at one row.
        layout.scrollOffset = top;
        if (top <= -layout.monthView.getHeight() * (layout.count - 1)
                / layout.count) {
            layout.scrollOffset = -layout.monthView.getHeight() * (layout.count - 1)
                    / layout.count;
        }
        // -h*line/count is where the chosen row reaches the top; with h=600, count=6 and line=2
        // that is -200. Passing it upward fills the week view from the month view and shows it.
        // Passing it downward hides it, keeping its space.
        if ((top <= -layout.monthView.getHeight() * layout.line / layout.count) && dy < 0) {
            layout.weekView.setChooseDay(layout.monthView.getChooseDay());
            layout.weekView.setChooseMonth(layout.monthView.getChooseMonth());
            layout.weekView.setVisibility(android.view.View.VISIBLE);
        } else if ((top >= -layout.monthView.getHeight() * layout.line / layout.count) && dy > 0) {
            layout.weekView.setVisibility(android.view.View.INVISIBLE);
        }
        if (top <= -layout.monthView.getHeight()
                * (layout.count - 1) / layout.count) {
            // Once collapsed, the week text is laid out directly under the month view's full
            // measured height, keeping its x and size.
            layout.weekTextView.layout((int) layout.weekTextView.getX(), layout.monthView.getMeasuredHeight(), (int) layout.weekTextView.getX() + layout.weekTextView.getWidth(), layout.monthView.getMeasuredHeight() + layout.weekTextView.getHeight());
        }
    }
}
