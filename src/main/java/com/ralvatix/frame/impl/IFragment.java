package com.ralvatix.frame.impl;

import com.ralvatix.frame.mvp.bean.EventBean;

/**
 * Fragment配置
 */
public interface IFragment {


    /**
     * 是否连着父View
     */
    boolean isWithParentLayout();

    /**
     * 通用初始化
     */
    void initCommon();

    /**
     * 是否注册事件总线
     */
    boolean isRegisterEventBus();

    /**
     * 接收事件
     */
    void receiveEvent(EventBean eventBean);

    /**
     * 接收粘性事件
     */
    void receiveStickyEvent(EventBean eventBean);
}
