/*
 * Two skins, each carrying a numeric id: 0 and 1 in declaration order.
 */
package cn.teltaren.ssp.config;

/**
 * 皮肤：老师蓝、家长紫
 */
public enum SkinEnum {
	TEACHER_BLUE(0), PARENT_PURPLE(1);

	private int skinId;

	private SkinEnum(int skinId) {
		this.skinId = skinId;
	}

	public int getSkinId() {
		return skinId;
	}
}
