package com.netease.nrtc.engine.rawapi;

/**
 * Receives the engine's events on its callback handler.
 */
public interface IRtcEventHandler {

    /**
     * Every two seconds while a call is up.
     */
    void onSessionStats(SessionStats stats);
}
