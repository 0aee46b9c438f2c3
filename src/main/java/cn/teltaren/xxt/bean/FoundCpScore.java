/*
 * Wraps a list of FoundCpScoreBean entries, exposed through getItems.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class FoundCpScore {
	private List<FoundCpScoreBean> items;

	public List<FoundCpScoreBean> getItems() {
		return items;
	}
}
