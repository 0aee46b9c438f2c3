/*
 * Wraps a list of FoundCpTypeBean entries, exposed through getItems.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class FoundCpTypeList {
	private List<FoundCpTypeBean> items;

	public List<FoundCpTypeBean> getItems() {
		return items;
	}
}
