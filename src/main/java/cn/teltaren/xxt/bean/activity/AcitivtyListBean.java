/*
 * Serializable wrapper around a list of ActivityBean items, which is null until the field is
 * filled.
 */
package cn.teltaren.xxt.bean.activity;

import java.io.Serializable;
import java.util.List;

public class AcitivtyListBean implements Serializable {
	private List<ActivityBean> items;

	public List<ActivityBean> getItems() {
		return items;
	}
}
