package com.brarivex.screen.event;

import com.brarivex.screen.util.EventBusUtils;

/**
 * @description 注销账户事件
 */

public class LogoutEvent implements EventBusUtils.IEvent{
}
