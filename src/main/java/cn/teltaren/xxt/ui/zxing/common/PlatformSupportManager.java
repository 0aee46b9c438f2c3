/*
 * Chooses an implementation of T by platform level. Subclasses register class names with
 * addImplementationClass, then build walks them from the highest minimum version down and creates
 * the first one whose minimum is at most the running SDK, through its no-argument constructor,
 * falling back to the default object.
 */
package cn.teltaren.xxt.ui.zxing.common;

import android.os.Build;

import java.util.Map;
import java.util.TreeMap;

/**
 * 按系统版本挑选接口实现：取注册的、所需版本不高于当前系统的最高版本那个类，找不到或加载失败时用默认实现
 */
public abstract class PlatformSupportManager<T> {

	private final Class<T> managedInterface;
	private final T defaultImplementation;
	private final TreeMap<Integer, String> implementations = new TreeMap<Integer, String>();

	protected PlatformSupportManager(Class<T> managedInterface, T defaultImplementation) {
		this.managedInterface = managedInterface;
		this.defaultImplementation = defaultImplementation;
	}

	protected final void addImplementationClass(int minVersion, String className) {
		// Registering the same minVersion twice keeps only the last class name.
		implementations.put(minVersion, className);
	}

	public final T build() {
		for (Map.Entry<Integer, String> entry : implementations.descendingMap().entrySet()) {
			if (Build.VERSION.SDK_INT >= entry.getKey()) {
				try {
					// A failed load or cast is logged and the loop moves to the next lower
					// version; with entries 9 and 14 on SDK 11, only 9 is tried.
					return Class.forName(entry.getValue()).asSubclass(managedInterface).newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return defaultImplementation;
	}
}
