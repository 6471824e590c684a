/*
 * Event task that hands the engine's sessionStats to the handler's onSessionStats, reading the
 * stats when dispatch runs, not when the task is created.
 */
package com.netease.nrtc.engine.core;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class SessionStatsNotifier extends RtcEngineImpl.EventTask {
    final StatsReporter reporter;

    SessionStatsNotifier(StatsReporter statsReporter, IRtcEventHandler iRtcEventHandler) {
        super(iRtcEventHandler);
        reporter = statsReporter;
    }

    @Override
    final void dispatch(IRtcEventHandler iRtcEventHandler) {
        iRtcEventHandler.onSessionStats(reporter.engine.sessionStats);
    }
}
