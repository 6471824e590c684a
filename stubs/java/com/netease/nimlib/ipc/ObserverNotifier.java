// Part of the NetEase IM SDK stand-in (served by no registry): hands what the SDK notifies under a name
// ("<service class>/<method>") to the observers registered for that name, on the main looper as the SDK's observers
// get it.
package com.netease.nimlib.ipc;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObserverNotifier {

    private static final Map<String, List<Observer<Object>>> observers = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static void observe(String name, Observer<?> observer, boolean register) {
        List<Observer<Object>> named = observers.computeIfAbsent(name, key -> new CopyOnWriteArrayList<>());
        if (register) {
            named.add((Observer<Object>) observer);
        } else {
            named.remove(observer);
        }
    }

    public static void notifyObservers(String name, final Object data) {
        final List<Observer<Object>> named = observers.get(name);
        if (named == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Observer<Object> observer : named) {
                    observer.onEvent(data);
                }
            }
        });
    }
}
