/*
 * Singleton keeping a list of observers for friend and blacklist changes. A single method both
 * registers and unregisters an observer, chosen by the boolean.
 */
package com.netease.nim.uikit.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友数据的缓存, 好友和黑名单变化时通知观察者
 */
public class FriendDataCache {

    private static final FriendDataCache instance = new FriendDataCache();

    private final List<FriendDataChangedObserver> friendObservers = new ArrayList<>();

    public static FriendDataCache getInstance() {
        return instance;
    }

    /**
     * Passing register=true twice adds the observer twice, and false removes only the first
     * matching entry, found by equals.
     */
    public void registerFriendDataChangedObserver(FriendDataChangedObserver o, boolean register) {
        if (register) {
            friendObservers.add(o);
        } else {
            friendObservers.remove(o);
        }
    }

    public interface FriendDataChangedObserver {

        void onAddedOrUpdatedFriends(List<String> accounts);

        void onDeletedFriends(List<String> accounts);

        void onAddUserToBlackList(List<String> account);

        void onRemoveUserFromBlackList(List<String> account);
    }
}
