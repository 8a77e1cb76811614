/*
 * Event carrying the page's location callback string, unchanged, to its subscriber.
 */
package com.brarivex.screen.event;

import com.brarivex.screen.util.EventBusUtils;

/**
 * 获取定位事件
 */

public class LocationEvent implements EventBusUtils.IEvent{
    public String callBack;
    public LocationEvent(String callBack){
        this.callBack = callBack;
    }
}
