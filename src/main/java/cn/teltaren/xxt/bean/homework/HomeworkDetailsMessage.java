/*
 * Pairs a list of HomeworkDetailsElapsed with a list of HomeworkDetailsDifficulty, both made of
 * id/title items.
 */
package cn.teltaren.xxt.bean.homework;

import java.util.List;

public class HomeworkDetailsMessage {
	private List<HomeworkDetailsElapsed> elapsed;
	private List<HomeworkDetailsDifficulty> difficulty;

	public List<HomeworkDetailsElapsed> getElapsed() {
		return elapsed;
	}

	public List<HomeworkDetailsDifficulty> getDifficulty() {
		return difficulty;
	}
}
