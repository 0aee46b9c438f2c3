/*
 * ORMLite table foundadsbean holding an advertisement entry with a caller-supplied string key,
 * name, thumbnail and url, all read-only here; FoundCpAndAdsList carries lists of these.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "foundadsbean")
public class FoundAdsBean {
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String thumb;
	@DatabaseField
	private String url;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getThumb() {
		return thumb;
	}

	public String getUrl() {
		return url;
	}
}
