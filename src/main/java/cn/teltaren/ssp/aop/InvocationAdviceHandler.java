/*
 * Returns the given object unchanged, so callers get back exactly what they pass in.
 */
package cn.teltaren.ssp.aop;

/**
 * 回调的切面入口：目前原样返回回调
 */
public class InvocationAdviceHandler {
	public static Object getInstance(Object target) {
		return target;
	}
}
