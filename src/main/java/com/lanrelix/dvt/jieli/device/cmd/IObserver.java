/*
 * Single callback through which a subject delivers each broadcast value.
 */
package com.lanrelix.dvt.jieli.device.cmd;

public interface IObserver<T> {
    void onCommand(T cmd);
}
