/*
 * Maps userId, isSend and receiveName to table sendmsgandsmsbean. The fields have no accessors,
 * and there is no id field, so rows are reached only through ORMLite reflection and cannot be
 * updated by id.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sendmsgandsmsbean")
public class SendMsgAndSmsBean {
	@DatabaseField
	private long userId;
	@DatabaseField
	private int isSend;
	@DatabaseField
	private String receiveName;
}
