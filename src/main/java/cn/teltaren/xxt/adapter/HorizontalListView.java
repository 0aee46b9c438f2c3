/*
 * Lays out adapter items side by side and scrolls them horizontally, keeping as children only the
 * items that overlap the view. onLayout drives the whole cycle: it clamps the target offset nextX
 * and works out the shift dx from currentX. It then drops children pushed off either edge into a
 * recycle queue, fills gaps at the right and then the left, and positions the row. Gestures and a
 * Scroller change nextX and request layout, and while a fling runs each layout posts a
 * HorizontalListViewLayoutRequester. leftViewIndex, rightViewIndex and displayOffset must stay in
 * step with the child list.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向列表: 子项从左往右排开, 拖动或快速滑动来滚动, 只留下看得见的子项 (移出去的给 getView 复用).
 * 手势由 HorizontalListViewGestureListener 交回来, 数据变化由 HorizontalListViewDataObserver 告知.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	/** 第一个子项前面的位置: 第 i 个子项是 leftViewIndex + 1 + i */
	int leftViewIndex = -1;
	/** 最后一个子项后面的位置 */
	private int rightViewIndex = 0;
	private int currentX;
	/** 下一次布局滚到的位置, 手势改它 */
	int nextX;
	/**
	 * Unknown until the last item has been placed, so scrolling right has no limit until then.
	 */
	private int maxX = Integer.MAX_VALUE;
	/** 第一个子项左边露在外面的部分 (<= 0) */
	private int displayOffset = 0;
	boolean dataChanged = false;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Holds views removed at either edge; getView receives them as convertView, or null when the
	 * queue is empty.
	 */
	private final Queue<View> removedViews = new LinkedList<View>();
	private final DataSetObserver dataObserver = new HorizontalListViewDataObserver(this);
	OnItemSelectedListener onItemSelectedListener;
	OnItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;

	public HorizontalListView(Context context) {
		super(context);
		init();
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private synchronized void init() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), new HorizontalListViewGestureListener(this));
	}

	/** 回到最左边, 子项全部重新取 */
	synchronized void reset() {
		init();
		removeAllViewsInLayout();
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter listAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = listAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// Old children came from the previous adapter, so layout restarts at the left edge.
		reset();
		requestLayout();
	}

	/** 列表没有选中项 */
	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// 数据变了: 子项全部重新取, 停在原来的位置
		if (dataChanged) {
			// currentX is kept across init so the refill starts at the same scroll offset instead
			// of jumping back to the left.
			int oldX = currentX;
			init();
			removeAllViewsInLayout();
			nextX = oldX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		// Clamps to the range 0 to maxX and stops any fling that runs past an end.
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// Positive dx moves children right. Example: currentX 100 and nextX 130 give dx -30, so
		// every child shifts 30 px left.
		int dx = currentX - nextX;
		removeHiddenItems(dx);
		fillRight(dx);
		fillLeft(dx);
		positionItems(dx);
		currentX = nextX;
		// 快速滑动还没停, 下一帧接着布局
		if (!scroller.isFinished()) {
			post(new HorizontalListViewLayoutRequester(this));
		}
	}

	private void fillRight(int dx) {
		View last = getChildAt(getChildCount() - 1);
		int edge = last != null ? last.getRight() : 0;
		// Tests edges after this pass's shift, so items are fetched for the space the scroll is
		// about to reveal.
		while (edge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
			addAndMeasure(child, -1);
			edge += child.getMeasuredWidth();
			// 最后一项放上以后才知道能滚多远
			if (rightViewIndex == adapter.getCount() - 1) {
				// Example: currentX 0, last item's right edge at 900 and width 480 give maxX 420.
				// Content narrower than the view gives 0.
				maxX = Math.max(0, currentX + edge - getWidth());
			}
			rightViewIndex++;
		}
	}

	private void fillLeft(int dx) {
		View first = getChildAt(0);
		int edge = first != null ? first.getLeft() : 0;
		while (edge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
			// Inserted at index 0 so children stay in adapter order. displayOffset moves left by
			// the new width, so positionItems places the item before the old first child.
			addAndMeasure(child, 0);
			edge -= child.getMeasuredWidth();
			displayOffset -= child.getMeasuredWidth();
			leftViewIndex--;
		}
	}

	private void removeHiddenItems(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			// The next child becomes first, so the offset grows by the removed width to keep that
			// child where it was.
			displayOffset += child.getMeasuredWidth();
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() == 0) {
			return;
		}
		// dx is added once here; fillLeft and removeHiddenItems have already adjusted the offset
		// for the widths they added or removed.
		displayOffset += dx;
		int left = displayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			child.layout(left, 0, left + width, child.getMeasuredHeight());
			left += width;
		}
	}

	private void addAndMeasure(View child, int index) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event, even one a child consumed, and the event counts as
		// handled if either side took it.
		return gestureDetector.onTouchEvent(ev) || handled;
	}

	/** 按下时停住正在进行的滑动 */
	boolean handleDown(MotionEvent e) {
		scroller.forceFinished(true);
		return true;
	}

	boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// Velocity is negated because a finger moving right should lower the offset. The fling
			// is bounded by 0 and maxX.
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}
}
