/*
 * Contract for a subject that registers observers and broadcasts values to them.
 */
package com.lanrelix.dvt.jieli.device.cmd;

public interface IObservable<T> {

    void register(IObserver<T> observer);

    void unregister(IObserver<T> observer);

    void unregisterAll();

    void notify(T cmd);
}
