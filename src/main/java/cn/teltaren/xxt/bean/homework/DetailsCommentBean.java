/*
 * Read-only holder of a single long dt value.
 */
package cn.teltaren.xxt.bean.homework;

public class DetailsCommentBean {
	private long dt;

	public long getDt() {
		return dt;
	}
}
