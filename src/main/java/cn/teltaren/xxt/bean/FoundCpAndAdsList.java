/*
 * Pairs a list of FoundAdsBean advertisements with a list of FoundCpBean items; both are null
 * until filled.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class FoundCpAndAdsList {
	private List<FoundAdsBean> advertisements;
	private List<FoundCpBean> items;

	public List<FoundAdsBean> getAdvertisements() {
		return advertisements;
	}

	public List<FoundCpBean> getItems() {
		return items;
	}
}
