package cn.teltaren.xxt.bean.homework;

import java.util.List;

public class HomeworkBaseListBean {
	private List<HomeworkBaseBean> readed;
	private List<HomeworkBaseBean> finished;
	private List<HomeworkBaseBean> elapsed;
	private List<HomeworkBaseBean> difficulty;

	public List<HomeworkBaseBean> getReaded() {
		return readed;
	}

	public void setReaded(List<HomeworkBaseBean> readed) {
		this.readed = readed;
	}

	public List<HomeworkBaseBean> getFinished() {
		return finished;
	}

	public void setFinished(List<HomeworkBaseBean> finished) {
		this.finished = finished;
	}

	public List<HomeworkBaseBean> getElapsed() {
		return elapsed;
	}

	public void setElapsed(List<HomeworkBaseBean> elapsed) {
		this.elapsed = elapsed;
	}

	public List<HomeworkBaseBean> getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(List<HomeworkBaseBean> difficulty) {
		this.difficulty = difficulty;
	}
}
