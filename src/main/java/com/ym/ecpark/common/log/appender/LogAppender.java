/*
 * Contract for a log sink: start prepares it, append writes one tagged line, and stop releases it.
 */
package com.ym.ecpark.common.log.appender;

public interface LogAppender {
    void append(String tag, String logInfo);

    void start();

    void stop();
}
