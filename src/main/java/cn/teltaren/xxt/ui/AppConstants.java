/*
 * Holds fixed app identifiers and a set of channel codes, each enum constant pairing a name with a
 * short lowercase code.
 */
package cn.teltaren.xxt.ui;

public class AppConstants {
	public static final int APP_CODE = 103;

	public static final String VERSION_FLAG = "1";

	public static final String TYPE_FLAG = "2";

	public static final String APP_NAME = "示例平台";

	public static final String SERVICE_CODE = "YOUR_APP_ID";

	/**
	 * Computed from the enum when the class loads, so DEFAULT_CHANNEL is "nr" and follows any
	 * change to AXW_NR's code.
	 */
	public static final String DEFAULT_CHANNEL = AxwChannel.AXW_NR.getCode();

	/**
	 * Every code is distinct, so each code string maps back to exactly one of the 24 constants.
	 */
	public enum AxwChannel {
		AXW_NR("nr"),
		AXW_ZW("zw"),
		AXW_PC("pc"),
		AXW_TC("tc"),
		AXW_X360("x360"),
		AXW_BD("bd"),
		AXW_WD("wd"),
		AXW_XQT("xqt"),
		AXW_DS("ds"),
		AXW_HD("hd"),
		AXW_SJ("sj"),
		AXW_XZ("xz"),
		AXW_FX("fx"),
		AXW_XXZ("xxz"),
		AXW_ZFX("zfx"),
		AXW_WXZ("wxz"),
		AXW_WFX("wfx"),
		AXW_HDT("hdt"),
		AXW_HDJ("hdj"),
		AXW_JZX("jzx"),
		AXW_AZ("az"),
		AXW_TG("tg"),
		AXW_QT("qt"),
		AXW_LX("lx");

		AxwChannel(String code) {
			this.code = code;
		}

		private String code;

		public String getCode() {
			return code;
		}
	}
}
