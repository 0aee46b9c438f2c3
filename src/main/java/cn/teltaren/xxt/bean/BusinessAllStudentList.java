package cn.teltaren.xxt.bean;

import java.util.List;

/**
 * Wrapper for a list of BusinessAllStudent; the list is null until it is filled.
 */
public class BusinessAllStudentList {
	private List<BusinessAllStudent> items;

	public List<BusinessAllStudent> getItems() {
		return items;
	}
}
