// Small working replacement of the android-spinnerwheel vertical wheel: shows the current item's text and steps through the items.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

/**
 * A wheel that shows only its current item (as its one child TextView, from the adapter).
 * scroll(items, ms) moves the current item at once (no animation), wrapping round when cyclic.
 * The wheel takes the whole touch gesture, so an OnTouchListener also sees ACTION_UP.
 */
public class WheelVerticalView extends FrameLayout {

	private AbstractWheelTextAdapter viewAdapter;
	private boolean cyclic;
	private int visibleItems = 1;
	private int currentItem;

	public WheelVerticalView(Context context) {
		super(context);
	}

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	/** Kept for the caller; the wheel always shows the current item only. */
	public void setVisibleItems(int count) {
		this.visibleItems = count;
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		currentItem = 0;
		showCurrentItem();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves by the given number of items; the time is not used (the move is immediate). */
	public void scroll(int itemsToScroll, int time) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int item = currentItem + itemsToScroll;
		if (cyclic) {
			item = ((item % count) + count) % count;
		} else {
			item = Math.max(0, Math.min(count - 1, item));
		}
		currentItem = item;
		showCurrentItem();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void showCurrentItem() {
		int count = getItemsCount();
		if (count == 0) {
			removeAllViews();
			return;
		}
		if (currentItem >= count) {
			currentItem = count - 1;
		}
		View old = getChildCount() > 0 ? getChildAt(0) : null;
		View item = viewAdapter.getItem(currentItem, old, this);
		if (item != old) {
			removeAllViews();
			addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
