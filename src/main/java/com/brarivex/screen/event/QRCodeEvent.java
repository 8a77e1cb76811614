/*
 * Event carrying a QR image URL; being Serializable, it can also be stored as an Intent or Bundle
 * extra.
 */
package com.brarivex.screen.event;

import com.brarivex.screen.util.EventBusUtils;

import java.io.Serializable;

/**
 * 二维码分享事件对象
 */

public class QRCodeEvent implements EventBusUtils.IEvent, Serializable {

    public String imageUrl;

    public QRCodeEvent(String imageUrl){
        this.imageUrl = imageUrl;
    }
}
