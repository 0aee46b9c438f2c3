/*
 * Wrapper around a list of CommentAndPraiseMe entries, exposed through getItems.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class CommentAndPraiseMeList {
	private List<CommentAndPraiseMe> items;

	public List<CommentAndPraiseMe> getItems() {
		return items;
	}
}
