/*
 * Hands out ids from one shared AtomicLong without locks, so callers on several threads each get a
 * distinct value.
 */
package com.ym.ecpark.common.stat.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Row ids for cached events: the current time in milliseconds, raised where needed so that each
 * id is larger than the one before.
 */
public class IdGenerator {

    private static final AtomicLong last = new AtomicLong();

    public static long nextId() {
        while (true) {
            long previous = last.get();
            // With last at 1000, a clock reading of 1000 or lower gives 1001 and a reading of 1500
            // gives 1500; a clock set back never lowers the id.
            long next = Math.max(previous + 1, System.currentTimeMillis());
            // If another thread changed last in between, the swap fails and the loop retries with
            // the fresh value.
            if (last.compareAndSet(previous, next)) {
                return next;
            }
        }
    }
}
