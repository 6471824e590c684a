/*
 * Plain holders for optional call settings, with public fields and no logic. Video and audio each
 * carry one CodecBitrate per network type. The network group carries on/off flags for p2p and
 * dTunnel.
 */
package com.netease.nrtc.engine.rawapi;

/**
 * Optional call settings that a session config hands down.
 */
public final class RtcConfig {

    /**
     * operation: 0 force, 1 upper, 2 lower bound; value: the bitrate.
     */
    public static class CodecBitrate {
        public int operation;
        public int value;
    }

    public static class VideoOptionalParam {
        public CodecBitrate bitrateCellular;
        public CodecBitrate bitrateEthernet;
        public CodecBitrate bitrateWifi;
    }

    public static class AudioOptionalParam {
        public CodecBitrate bitrate2G;
        public CodecBitrate bitrate3G;
        public CodecBitrate bitrate4G;
        public CodecBitrate bitrateWifi;
    }

    public static class NetOptionalParam {
        public P2PStatus p2p;
        public DTunnel dTunnel;

        public static class P2PStatus {
            public boolean enable;
        }

        public static class DTunnel {
            public boolean enable;
        }
    }
}
