// 替身：com.android.pc.ioc IOC/HTTP 框架的替代实现（原库无法获取），按本应用的调用写成。
// Stand-in for the com.android.pc.ioc IOC/HTTP framework, written from this app's calls.
package com.android.pc.ioc.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectResume;
import com.android.pc.ioc.view.listener.OnClick;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 框架入口：应用的 Application 继承它。Activity 创建时按 @InjectLayer 设置布局、
 * 把 @InjectMethod 方法设为各控件的点击监听、再调用 @InjectInit 方法；onResume 时调用 @InjectResume 方法。
 */
public class IocApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                inject(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                for (Method m : annotatedMethods(activity, InjectResume.class)) {
                    call(m, activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void inject(final Activity activity) {
        InjectLayer layer = null;
        for (Class<?> c = activity.getClass(); c != null && layer == null; c = c.getSuperclass()) {
            layer = c.getAnnotation(InjectLayer.class);
        }
        if (layer == null) {
            return; // 没有 @InjectLayer 的 Activity 不处理
        }
        activity.setContentView(layer.value());
        for (final Method m : annotatedMethods(activity, InjectMethod.class)) {
            for (InjectListener listener : m.getAnnotation(InjectMethod.class).value()) {
                if (!Arrays.asList(listener.listeners()).contains(OnClick.class)) {
                    continue;
                }
                for (int id : listener.ids()) {
                    View view = activity.findViewById(id);
                    if (view != null) {
                        view.setOnClickListener(v -> call(m, activity, v));
                    }
                }
            }
        }
        for (Method m : annotatedMethods(activity, InjectInit.class)) {
            call(m, activity);
        }
    }

    /** 本类及父类（不含 android.* 类）中带该注解的方法，父类的在前。 */
    private static List<Method> annotatedMethods(Activity activity, Class<? extends Annotation> type) {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        for (Class<?> c = activity.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            classes.add(c);
        }
        Collections.reverse(classes);
        List<Method> methods = new ArrayList<Method>();
        for (Class<?> c : classes) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(type)) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        return methods;
    }

    private static void call(Method m, Object target, Object... args) {
        try {
            m.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }
}
