/*
 * Runnable that switches the engine to VoIP mode, then releases it while holding the engine's
 * switchLock.
 */
package com.netease.nrtc.engine.core;

final class ReleaseTask implements Runnable {
    final RtcEngineImpl engine;

    ReleaseTask(RtcEngineImpl rtcEngineImpl) {
        engine = rtcEngineImpl;
    }

    @Override
    public final void run() {
        engine.switchToVoipMode();
        synchronized (engine.switchLock) {
            RtcEngineImpl.releaseEngine(engine);
        }
    }
}
