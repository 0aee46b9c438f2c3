/*
 * getInstance2 hands the passed object straight back without wrapping or altering it.
 */
package cn.teltaren.ssp.aop;

/**
 * IApiCallBack2回调的切面入口：目前原样返回回调
 */
public class InvocationAdviceHandler2 {
	public static Object getInstance2(Object target) {
		return target;
	}
}
