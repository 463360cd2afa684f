/*
 * Sees each touch before the grid handles it. In edit mode a press records the cell under the
 * finger, each move onto another cell moves that item within the shared list and redraws, and a
 * lift or cancel ends the drag. setArray must receive the very list the adapter shows, or the
 * moves will not appear. removeItemAnimation is separate: it fades one cell and reports when it is
 * done.
 */
package com.leo.browser.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * The home site grid. In edit mode a finger moved from one cell onto another moves the first
 * cell's item there in the shared list. The last cell, the add button, neither moves nor is moved
 * onto.
 */
public class DragGridView extends HotVideoGridView {

	/** Told when the remove animation of a cell has ended. */
	interface OnRemoveListener {
		void onRemoved();
	}

	private ArrayList mArray;
	private boolean mEditor;
	private int mDragPosition = INVALID_POSITION;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The list the adapter shows. */
	void setArray(ArrayList array) {
		mArray = array;
	}

	void setEditor(boolean editor) {
		mEditor = editor;
	}

	void stopDrag() {
		mDragPosition = INVALID_POSITION;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mEditor && mArray != null) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			int last = mArray.size() - 1;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDragPosition = position < last ? position : INVALID_POSITION;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mDragPosition != INVALID_POSITION && position != INVALID_POSITION && position != mDragPosition
						&& position < last) {
					// Removing and then inserting shifts the items in between: dragging index 1
					// onto 3 in [A,B,C,D,+] gives [A,C,D,B,+].
					mArray.add(position, mArray.remove(mDragPosition));
					// The drag follows the item to its new cell, so the next move starts from
					// there.
					mDragPosition = position;
					((BaseAdapter) getAdapter()).notifyDataSetChanged();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				break;
			}
		}
		// Events always pass on to the grid, so clicks and scrolling keep working during a drag.
		return super.dispatchTouchEvent(ev);
	}

	/** Fades the cell out, then tells the listener; at once when the cell is not shown. */
	void removeItemAnimation(int position, final OnRemoveListener listener) {
		// Child views exist only for the cells on screen, so the index is taken relative to the
		// first visible position.
		final View child = getChildAt(position - getFirstVisiblePosition());
		if (child == null) {
			listener.onRemoved();
			return;
		}
		ObjectAnimator fade = ObjectAnimator.ofFloat(child, "alpha", 1f, 0f).setDuration(200);
		fade.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Alpha goes back to 1 because the grid reuses cell views, which would otherwise
				// stay invisible.
				child.setAlpha(1f);
				listener.onRemoved();
			}
		});
		fade.start();
	}
}
