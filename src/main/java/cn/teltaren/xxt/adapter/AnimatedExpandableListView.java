package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组列表 (通讯录、按日期分组的图片). 适配器继承 GroupAdapter, 子项由 getRealChildView /
 * getRealChildrenCount 给出.
 */
public class AnimatedExpandableListView extends ExpandableListView {

	/** 展开的组, 及收起时放回容器的浮动视图 */
	public int groupPosition = -1;
	public DummyView dummyView;

	public AnimatedExpandableListView(Context context) {
		super(context);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 动画时代替一组子项的视图 */
	public static class DummyView extends View {

		public DummyView(Context context) {
			super(context);
		}
	}

	/** 一组的展开状态: 是否在动画中, 代替视图的高度 (-1 未定) */
	public static class ExpandState {
		public boolean animating;
		public int dummyHeight = -1;
	}

	public static abstract class GroupAdapter extends BaseExpandableListAdapter {

		private final SparseArray<ExpandState> states = new SparseArray<ExpandState>();

		/** 组的动画结束 */
		public void stopAnimation(int groupPosition) {
			ExpandState state = states.get(groupPosition);
			if (state != null) {
				state.animating = false;
			}
		}

		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent);

		/** 组的子项类型, 0 表示这一组没有内容 */
		public int getChildType(int groupPosition) {
			return 1;
		}

		/** 组里的子项数; 默认一组一项 (如一组图片排在一个网格里), 没有内容的组没有 */
		public int getRealChildrenCount(int groupPosition) {
			return getChildType(groupPosition) == 0 ? 0 : 1;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return getRealChildrenCount(groupPosition);
		}
	}

	/**
	 * 子项由 getChildItemView / getChildItemCount 给出的适配器
	 */
	public static abstract class AnimatedExpandableAdapter extends GroupAdapter {

		public abstract View getChildItemView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent);

		public abstract int getChildItemCount(int groupPosition);

		@Override
		public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			return getChildItemView(groupPosition, childPosition, isLastChild, convertView, parent);
		}

		@Override
		public int getRealChildrenCount(int groupPosition) {
			return getChildItemCount(groupPosition);
		}
	}
}
