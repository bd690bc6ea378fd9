/*
 * Maps each observer name to a list of wrapped observers, creating the list on the first add for
 * that name. Lists keep insertion order and allow duplicates. getObservers and getAllKey return
 * the live list and key set, so changes made through them change the pool itself.
 */
package com.ym.ecpark.common.framework.logic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class LogicManagerObserverPool {

    /**
     * 观察者缓存池
     */
    protected Map<String, List<LogicManagerObserver>> mObserverMap = new HashMap<String, List<LogicManagerObserver>>();

    public LogicManagerObserverPool() {
    }

    /**
     * 添加观察者
     */
    public void addObserver(String name, LogicManagerObserver observer) {
        List<LogicManagerObserver> aList = getObservers(name);

        if (aList == null) {
            aList = new ArrayList<LogicManagerObserver>();
            mObserverMap.put(name, aList);
        }

        aList.add(observer);
    }

    /**
     * 移除观察者
     */
    public void removeObserver(String name, LogicManagerObserver observer) {
        List<LogicManagerObserver> aList = getObservers(name);

        if (aList != null) {
            // List.remove drops the first entry equal to the wrapper. With no equals override,
            // that means the same wrapper instance, and the list stays in the map even when
            // emptied.
            aList.remove(observer);
        }
    }

    /**
     * 获取观察者列表
     */
    public List<LogicManagerObserver> getObservers(String name) {
        List<LogicManagerObserver> aList = mObserverMap.get(name);

        return aList;
    }

    /**
     * 移除指定类型观察者
     */
    public void removeObservers(String name) {
        mObserverMap.remove(name);
    }

    /**
     * 获取所有的key
     */
    public Set<String> getAllKey() {
        return mObserverMap.keySet();
    }

    /**
     * 从所有类型中移除指定的观察者
     */
    public void removeObserver(LogicManagerObserver observer) {

        Set<String> keySet = mObserverMap.keySet();
        for (String temName : keySet) {
            List<LogicManagerObserver> aList = mObserverMap.get(temName);
            aList.remove(observer);
        }
    }
}
