/*
 * Wraps the default greenrobot EventBus. Registering and unregistering pass straight through,
 * while post defers delivery to the main looper.
 */
package com.brarivex.screen.util;

import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBus;

/**
 * @description 事件总线：JS 调用在后台线程到达，事件统一在主线程分发给 onEvent 方法
 */

public class EventBusUtils {

    /**
     * 事件对象标记接口
     */
    public interface IEvent {
    }

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(final IEvent event) {
        // Delivery runs later even when post is called on the main thread, so the poster's code
        // finishes before any subscriber runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
