package com.brarivex.screen.event;

import com.brarivex.screen.util.EventBusUtils;

/**
 * @description 扫描二维码事件
 */

public class ScanEvent implements EventBusUtils.IEvent{
}
