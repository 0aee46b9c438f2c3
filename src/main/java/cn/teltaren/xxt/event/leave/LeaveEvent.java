/*
 * Immutable event carrying an action, a student name, a leave id and a list position; all fields
 * are public and final and are set once in the constructor.
 */
package cn.teltaren.xxt.event.leave;

/**
 * 批量审批时列表里一条请假被选中或拒绝，经 EventBus 发出
 */
public class LeaveEvent {
	public final LeaveEventConstants.LeaveAction action;
	/** 学生姓名 */
	public final String name;
	/** 请假 id */
	public final int id;
	/** 在列表中的位置 */
	public final int position;

	public LeaveEvent(LeaveEventConstants.LeaveAction action, String name, int id, int position) {
		this.action = action;
		this.name = name;
		this.id = id;
		this.position = position;
	}
}
