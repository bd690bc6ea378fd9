/*
 * Keeps one instance per class name. The first request creates it with the no-argument
 * constructor, and later requests return that same object.
 */
package com.ym.ecpark.common.network;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口缓存。
 */
public class ServiceCache {
    Map<String, Object> cache = new HashMap<>();

    /**
     * 通过 ServiceCache 获取接口 instance.
     * @param <T> 范型
     */
    public <T> T getOrCreate(Class<T> clazz) {
        String cacheKey = getCacheKey(clazz);
        Object rv = null;
        if (cache.containsKey(cacheKey)) {
            rv = cache.get(cacheKey);
        }

        // If construction fails, the exceptions are only printed, null is returned and nothing is
        // cached, so the next call tries again.
        if (rv == null) {
            try {
                rv = clazz.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            if (rv != null) {
                cache.put(cacheKey, rv);
            }
        }

        return (T) rv;
    }

    /**
     * Subclasses can override this to change how instances are shared. By default the key is the
     * class's fully qualified name.
     */
    protected <T> String getCacheKey(Class<T> clazz) {
        return clazz.getName();
    }
}
