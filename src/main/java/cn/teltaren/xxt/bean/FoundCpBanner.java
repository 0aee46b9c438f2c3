/*
 * Banner response holding a list of FoundCpBannerBean items and a template string, both read-only.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class FoundCpBanner {
	private List<FoundCpBannerBean> items;
	private String template;

	public List<FoundCpBannerBean> getItems() {
		return items;
	}

	public String getTemplate() {
		return template;
	}
}
