// 替身：com.android.pc.ioc IOC/HTTP 框架的替代实现（原库无法获取），按本应用的调用写成。
// Stand-in for the com.android.pc.ioc IOC/HTTP framework, written from this app's calls.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 无参方法：Activity 每次 onResume 时调用。
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectResume {
}
