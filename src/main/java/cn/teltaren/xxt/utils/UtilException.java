/*
 * Checked exception for utility code that carries an optional message and no cause.
 */
package cn.teltaren.xxt.utils;

/**
 * @Description :工具类里面的异常
 */
public class UtilException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * 默认构造函数
	 */
	public UtilException() {
		super();
	}

	public UtilException(String s) {
		super(s);
	}

}
