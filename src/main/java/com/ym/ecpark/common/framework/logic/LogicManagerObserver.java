/*
 * Wraps one observer in a strong reference; BaseProtocolLogicManager unwraps it to match observers
 * by identity.
 */
package com.ym.ecpark.common.framework.logic;

class LogicManagerObserver {
    /**
     * 外部可观察者的强引用对象
     */
    private Object mReferenceObserver = null;

    public LogicManagerObserver(Object observer) {
        mReferenceObserver = observer;
    }

    public Object getObserver() {
        return mReferenceObserver;
    }
}
