/*
 * ORMLite-mapped table whose only column is an id the database generates on insert.
 */
package cn.teltaren.xxt.bean.homework;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "homeworkdraftbean")
public class HomeworkDraftBean {
	@DatabaseField(generatedId = true)
	private int id;
}
