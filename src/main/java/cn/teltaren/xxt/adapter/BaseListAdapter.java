/*
 * Keeps a typed, in-memory list of rows behind an Android BaseAdapter, so a subclass only has to
 * supply getView. The add methods append or prepend one item or a whole list and ignore a null
 * argument. Only clear() calls notifyDataSetChanged, so after add, addAll, removeAt or
 * clearWithoutNotify the caller must notify the view itself. Item ids are simply the positions.
 */
package cn.teltaren.xxt.adapter;

import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本的listAdapter
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	/*
	 * 声明基本的ImageLoader对象
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Final, and getItems hands out this same list object, so edits made through it change what
	 * the adapter shows.
	 */
	private final List<T> items = new ArrayList<T>();
	/**
	 * @return 获取第一条数据对象 如果没有那么返回空
	 */
	public T getFirstItem() {
		final List<T> items = this.items;
		return items.size() >0 ? items.get(0):null;
	}

	/**
	 * 获取最后一条数据 如果没有那么返回空
	 */
	public T getLastItem() {
		final List<T> items = this.items;
		final int count = items.size();
		return count > 0 ? items.get(count - 1):null;
	}
	/**
	 * @return 返回当前所有的数据链表
	 */
	public List<T> getItems() {
		return items;
	}
	/**
	 * 将数据加入链表
	 * @param item 需要被添加的数据
	 */
	public void add(T item){
		if (item != null) {
			items.add(item);
		}
	}
	/**
	 * 将数据加入链表最前面的位置
	 * @param item 需要被添加的数据
	 */
	public void addFirst(T item){
		if (item != null) {
			items.add(0, item);
		}
	}
	/**
	 * @param list 批量数据加入链表
	 */
	public void addAll(List<T> list){
		if (list != null) {
			items.addAll(list);
		}
	}
	/**
	 * @param list 批量数据加入链表的开始位置
	 */
	public void addAllFirst(List<T> list) {
		if (list != null) {
			items.addAll(0, list);
		}
	}
	/**
	 * 清空链表
	 */
	public void clear(){
		items.clear();
		notifyDataSetChanged();
	}

	public void clearWithoutNotify() {
		items.clear();
	}
	/**
	 * 获取链表中的数据条数
	 */
	@Override
	public int getCount() {
		return items.size();
	}
	/**
	 * 通过索引获取数据对象
	 */
	@Override
	public T getItem(int index) {
		// An out-of-range index, e.g. -1 or getCount(), returns null instead of throwing;
		// VoteListAdapter.getView checks for that null.
		return (index >= 0 && index < getCount()) ? items.get(index) : null;
	}
	/**
	 * @return 获取当前的索引的
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 删除链表的对应位置的数据
	 */
	public void removeAt(int index) {
		// Does not call notifyDataSetChanged, so the caller must do so after removing.
		if (index < getCount()) {
			items.remove(index);
		}
	}
}
