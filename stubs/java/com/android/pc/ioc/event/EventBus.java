// 替身：com.android.pc.ioc IOC/HTTP 框架的替代实现（原库无法获取），按本应用的调用写成。
// Stand-in for the com.android.pc.ioc IOC/HTTP framework, written from this app's calls.
package com.android.pc.ioc.event;

/**
 * 事件总线：转交 de.greenrobot.event.EventBus.getDefault()（订阅者的 onEventMainThread(X) 方法）。
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        de.greenrobot.event.EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        de.greenrobot.event.EventBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        de.greenrobot.event.EventBus.getDefault().post(event);
    }
}
