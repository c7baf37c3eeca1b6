// Stand-in for the wheel widget library, which no registry here serves: only what the app calls.
// It shows visibleItems rows from the current item down, the current one marked; a vertical drag
// moves one item per row height.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {
	private AbstractWheelTextAdapter adapter;
	private int visibleItems = 1, currentItem;
	private boolean cyclic, scrolling;
	private float lastY;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		showItems();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		showItems();
	}

	/**
	 * Only the flag is stored here, and the rows shown are not redrawn until the next adapter,
	 * count or item change. The library's setCyclic redraws the wheel at once.
	 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0)
			return;
		// A non-cyclic index out of range is clamped here to the first or last item. The library's
		// setCurrentItem ignores such an index instead.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			showItems();
			for (OnWheelChangedListener listener : changingListeners)
				listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void showItems() {
		removeAllViews();
		int count = adapter == null ? 0 : adapter.getItemsCount();
		for (int i = 0; i < Math.min(visibleItems, count); i++) {
			int index = cyclic ? (currentItem + i) % count : currentItem + i;
			if (index >= count)
				break;
			addView(adapter.getItem(index, null, this));
		}
		if (getChildCount() > 0)
			getChildAt(0).setBackgroundColor(0xFFFFE082);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int rowHeight = Math.max(1, getHeight() / Math.max(1, visibleItems));
			int steps = (int) ((lastY - event.getY()) / rowHeight);
			if (steps != 0 && !scrolling) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners)
					listener.onScrollingStarted(this);
			}
			lastY -= steps * rowHeight;
			for (; steps > 0; steps--)
				setCurrentItem(currentItem + 1);
			for (; steps < 0; steps++)
				setCurrentItem(currentItem - 1);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners)
					listener.onScrollingFinished(this);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
