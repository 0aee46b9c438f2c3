/*
 * Serializable holder of one comment's content text.
 */
package cn.teltaren.xxt.bean.gz;

import java.io.Serializable;

public class Comments implements Serializable {
	private String content;

	public String getContent() {
		return content;
	}
}
