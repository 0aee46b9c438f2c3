/*
 * Read-only record of an account's id, name, thumb and latest PublicAccountMesBean; it has no
 * setters, so its values come only from direct field filling.
 */
package cn.teltaren.xxt.bean;

import cn.teltaren.xxt.bean.publicnumber.PublicAccountMesBean;

public class AccoutLatestMsgBean {
	private long id;
	private PublicAccountMesBean latestMsg;
	private String name;
	private String thumb;

	public long getId() {
		return id;
	}

	public PublicAccountMesBean getLatestMsg() {
		return latestMsg;
	}

	public String getName() {
		return name;
	}

	public String getThumb() {
		return thumb;
	}
}
