package cn.teltaren.xxt.bean.homework;

public class HomeworkAccessBean {
	private String readedItems;
	private String notReadedItems;

	public String getReadedItems() {
		return readedItems;
	}

	public void setReadedItems(String readedItems) {
		this.readedItems = readedItems;
	}

	public String getNotReadedItems() {
		return notReadedItems;
	}

	public void setNotReadedItems(String notReadedItems) {
		this.notReadedItems = notReadedItems;
	}
}
