package cn.teltaren.xxt.bean.homework;

public class DetailsCommentBean {
	private long dt;

	public long getDt() {
		return dt;
	}

	public void setDt(long dt) {
		this.dt = dt;
	}
}
