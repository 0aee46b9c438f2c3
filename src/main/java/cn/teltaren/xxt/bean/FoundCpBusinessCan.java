/*
 * Wraps a list of FoundCpBusinessCanBean entries exposed through getItems.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class FoundCpBusinessCan {
	private List<FoundCpBusinessCanBean> items;

	public List<FoundCpBusinessCanBean> getItems() {
		return items;
	}
}
