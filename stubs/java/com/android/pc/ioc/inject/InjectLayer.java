// 替身：com.android.pc.ioc IOC/HTTP 框架的替代实现（原库无法获取），按本应用的调用写成。
// Stand-in for the com.android.pc.ioc IOC/HTTP framework, written from this app's calls.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Activity 的布局：创建时 setContentView(value)。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectLayer {
    int value();
}
