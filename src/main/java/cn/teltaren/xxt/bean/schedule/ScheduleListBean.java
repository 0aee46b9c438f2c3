/*
 * Class with no fields or methods.
 */
package cn.teltaren.xxt.bean.schedule;

public class ScheduleListBean {
}
