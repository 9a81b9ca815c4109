/*
 * Minimal start and stop lifecycle for a statistics collector.
 */
package com.lanrelix.dvt.jieli.device.debug;

public interface IStatistics {

    void start();

    void stop();
}
