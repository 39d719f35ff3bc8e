package com.selvono.im.adapter;

import com.selvono.im.entity.Notice;

/**
 * 通知列表点击监听器接口定义
 */
public interface NoticeListener {
    /**
     * 同意点击事件
     *
     * @param notice 通知消息
     */
    void onAccept(Notice notice);

    /**
     * 拒绝点击事件
     *
     * @param notice 通知消息
     */
    void onReject(Notice notice);
}
