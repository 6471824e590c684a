/*
 * Periodic main-handler runnable: while a call is established it gathers session stats and posts a
 * notifier, then reschedules itself every 2000 ms regardless.
 */
package com.netease.nrtc.engine.core;

final class StatsReporter implements Runnable {
    final RtcEngineImpl engine;

    StatsReporter(RtcEngineImpl engineImpl) {
        engine = engineImpl;
    }

    @Override
    public final void run() {
        if (engine.callEstablished) {
            RtcEngineImpl.gatherSessionStats(engine);
            RtcEngineImpl.postEvent(engine.callbackHandler, new SessionStatsNotifier(this, engine.eventHandler));
        }
        engine.mainHandler.postDelayed(this, 2000L);
    }
}
