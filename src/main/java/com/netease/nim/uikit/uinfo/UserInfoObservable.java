/*
 * Holds the observers that want to hear which accounts' user info changed; register adds one and
 * unregister removes one.
 */
package com.netease.nim.uikit.uinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户资料变化的观察者
 */
public class UserInfoObservable {

    /**
     * A plain ArrayList, so the same observer can be added twice, and each remove takes out only
     * one copy.
     */
    private final List<UserInfoObserver> observers = new ArrayList<>();

    public void registerObserver(UserInfoObserver observer) {
        observers.add(observer);
    }

    public void unregisterObserver(UserInfoObserver observer) {
        observers.remove(observer);
    }

    public interface UserInfoObserver {

        void onUserInfoChanged(List<String> accounts);
    }
}
