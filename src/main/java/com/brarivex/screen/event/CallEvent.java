/*
 * Event holding the phone number string passed from the page, unvalidated.
 */
package com.brarivex.screen.event;

import com.brarivex.screen.util.EventBusUtils;

/**
 * 拨打电话事件对象
 */

public class CallEvent implements EventBusUtils.IEvent {
    public String number;

    public CallEvent(String number) {
        this.number = number;
    }
}
