/*
 * Keeps named lists of observers for logic managers and offers helpers that post work to the main
 * thread or to IoThreadManager's read and write pools. Observers live in a
 * LogicManagerObserverPool created on the first add, and every lookup or removal returns early
 * while the pool is still null. Observers are held strongly, so each stays reachable until it is
 * removed by name, by object, or through removeObservers.
 */
package com.ym.ecpark.common.framework.logic;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

abstract class BaseProtocolLogicManager implements IServerCommunicationDelegate {
    /**
     * 用来维护观察者对象列表，观察者是强引用
     */
    protected LogicManagerObserverPool mObserverPool;

    /**
     * 主线程Handler
     */
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());


    /**
     * 添加观察者
     */
    protected void addObserver(String name, Object observer) {

        // Because the pool is created lazily, a manager that never adds an observer never
        // allocates one.
        if (mObserverPool == null) {
            mObserverPool = new LogicManagerObserverPool();
        }

        LogicManagerObserver aItem = new LogicManagerObserver(observer);

        mObserverPool.addObserver(name, aItem);
    }

    /**
     * 移除观察者
     */
    protected void removeObserver(String name, Object observer) {
        if (mObserverPool == null) {
            return;
        }

        // 获取指定name的可观察者类别列表
        List<LogicManagerObserver> aList = mObserverPool.getObservers(name);
        if (aList == null) {
            return;
        }

        LogicManagerObserver aObj = null;
        for (LogicManagerObserver aItem : aList) {
            // Matches by identity, not equals, and stops at the first hit, so an object added
            // twice under one name needs two removals.
            if (observer == aItem.getObserver()) {
                aObj = aItem;
                break;
            }
        }

        if (aObj != null) {
            // 删除指定的可观察对象
            mObserverPool.removeObserver(name, aObj);
        }
    }

    /**
     * 获取对应name所有订阅者
     */
    protected List<Object> getObservers(String name) {
        // Returns a new list on each call and never null. The list is empty when there is no pool
        // or no such name, and wrapped null observers are skipped.
        List<Object> register_observers = new ArrayList<Object>();

        if (mObserverPool == null) {
            return register_observers;
        }

        // 获取指定name的可观察者类别列表
        List<LogicManagerObserver> aList = mObserverPool.getObservers(name);
        if (aList != null) {
            for (LogicManagerObserver item : aList) {
                Object obj = item.getObserver();
                if (obj != null) {
                    register_observers.add(obj);
                }
            }
        }
        return register_observers;
    }

    /**
     * 移除指定类型观察者
     */
    protected void removeObservers(String name) {
        if (mObserverPool == null) {
            return;
        }
        mObserverPool.removeObservers(name);
    }

    /**
     * 从所有name下移除指定的观察者
     */
    protected void removeObserver(Object observer) {

        if (mObserverPool == null) {
            return;
        }

        Set<String> keySet = mObserverPool.getAllKey();
        for (String key : keySet) {
            // Looping over the live key set works because removeObserver(name, observer) only
            // edits lists, never the map's keys; names left with empty lists stay as keys.
            removeObserver(key, observer);
        }
    }

    /**
     * post一个runnable到主线程
     *
     * @param runnable 线程要执行的runnable
     */
    public void postMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // The handler is bound to the main looper, so runnables run on the UI thread whichever
        // thread posts them; a null runnable is ignored.
        mMainHandler.post(runnable);
    }

    /**
     * post一个runnable入写线程池
     *
     * @param runnable 线程要执行的runnable
     */
    public void postWriteThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        IoThreadManager.getInstance().executeWriteDbTask(runnable);
    }

    /**
     * post一个runnable入读线程池
     *
     * @param runnable 线程要执行的runnable
     */
    public void postReadThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        IoThreadManager.getInstance().executeReadDbTask(runnable);
    }

}
