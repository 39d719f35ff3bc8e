/*
 * Click handler for the apply button that GroupAdapter shows on a group row. Each click sends a
 * join request for that row's group through IMMsgCenter, and the result is reported by a fresh
 * ApplyCallback.
 */
package com.selvono.im.adapter;

import android.view.View;

import com.selvono.im.entity.Group;
import com.selvono.im.manager.IMMsgCenter;

/**
 * 点击申请加入群的监听器
 */
final class ApplyClickListener implements View.OnClickListener {

    final GroupAdapter adapter;

    private final Group group;

    /**
     * 构造函数
     * 
     * @param adapter 列表适配器
     * @param group 群对象
     */
    ApplyClickListener(GroupAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // A new callback is made per click, so repeated taps send repeated requests, each with its
        // own toast.
        IMMsgCenter.applyFixGroup(adapter.context, this.group, new ApplyCallback(adapter));
    }
}
