/*
 * Carries a share request as an EventBusUtils event; its public fields are set once by the
 * constructors.
 */
package com.brarivex.screen.event;

import com.brarivex.screen.util.EventBusUtils;

/**
 * @description 分享事件
 */

public class ShareEvent implements EventBusUtils.IEvent {
    public String url;
    public String title;
    public String content;
    public String imageUrl;
    /* 分享面板关闭后调用的 JS 方法名 */
    public String callback;
    /* 二维码详情图片地址，有值时显示二维码项 */
    public String detailImageUrl;

    /**
     * The shorter constructors chain to the six-argument one and pass null for every field they
     * leave out, so callback and detailImageUrl may be null.
     */
    public ShareEvent(String url, String title, String content, String imageUrl) {
        this(url, title, content, imageUrl, null);
    }

    public ShareEvent(String url, String title, String content, String imageUrl, String callback) {
        this(url, title, content, imageUrl, callback, null);
    }

    public ShareEvent(String url, String title, String content, String imageUrl, String callback, String detailImageUrl) {
        this.url = url;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.callback = callback;
        this.detailImageUrl = detailImageUrl;
    }
}
