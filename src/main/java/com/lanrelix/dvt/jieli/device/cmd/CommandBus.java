/*
 * Process-wide broadcaster of CmdInfo objects: observers register on the single instance, and
 * notify hands each command to every registered observer in turn, on the calling thread.
 * Registration, removal and dispatch share one lock, so a registration from another thread waits
 * until a dispatch in progress finishes.
 */
package com.lanrelix.dvt.jieli.device.cmd;

import com.jieli.lib.dv.control.json.bean.CmdInfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class CommandBus implements IObservable<CmdInfo> {

    private final Set<IObserver<CmdInfo>> mObservers = new CopyOnWriteArraySet<>();

    /**
     * Holder class: the instance is created on the first getInstance call, made thread-safe by
     * class initialization.
     */
    private static class Singleton {
        private static final CommandBus sInstance = new CommandBus();
    }

    public static CommandBus getInstance() {
        return Singleton.sInstance;
    }

    @Override
    public void register(IObserver<CmdInfo> observer) {
        synchronized (mObservers) {
            mObservers.add(observer);
        }
    }

    @Override
    public void unregister(IObserver<CmdInfo> observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    @Override
    public void unregisterAll() {
        synchronized (mObservers) {
            mObservers.clear();
        }
    }

    @Override
    public void notify(CmdInfo cmd) {
        synchronized (mObservers) {
            for (IObserver<CmdInfo> o : mObservers) {
                o.onCommand(cmd);
            }
        }
    }
}
