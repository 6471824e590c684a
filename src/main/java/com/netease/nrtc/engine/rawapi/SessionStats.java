package com.netease.nrtc.engine.rawapi;

/**
 * The statistics of the call in progress, which the engine gathers and hands to
 * IRtcEventHandler.onSessionStats.
 */
public final class SessionStats {
}
