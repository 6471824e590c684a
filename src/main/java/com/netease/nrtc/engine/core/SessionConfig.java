/*
 * Parses a session configuration JSON reply into public fields: status code, call id, token, relay
 * and proxy address lists, and optional per-network bitrates and network flags. Any code other
 * than 200 stops parsing after desc and leaves the other fields at their defaults. Required keys
 * (code, cid, token, ips with turnaddrs) raise JSONException. The proxy list and the config
 * section are parsed leniently, printing errors and keeping what was read. parseConfig collects
 * bitrates in a map keyed by network name, then copies the names it recognizes into the RtcConfig
 * parameter objects.
 */
package com.netease.nrtc.engine.core;

import com.netease.nrtc.base.StringChecks;
import com.netease.nrtc.engine.rawapi.RtcConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionConfig {
    public int code;
    /**
     * Stays empty unless a non-200 reply carries a non-null desc.
     */
    public String desc = "";
    public int source;
    // info
    public long cid;
    public String token;
    // ips
    public List<List<String>> turnAddrs;
    public List<String> proxyAddrs;
    // config
    public RtcConfig.VideoOptionalParam videoParam;
    public RtcConfig.AudioOptionalParam audioParam;
    public RtcConfig.NetOptionalParam netParam;
    public boolean record = false;

    public SessionConfig(String json) throws JSONException {
        // Input flagged by StringChecks.isEmpty fails here with IllegalArgumentException, before
        // any JSON parsing.
        if (StringChecks.isEmpty(json)) {
            throw new IllegalArgumentException("config json is empty!");
        }

        try {
            JSONObject object = new JSONObject(json);
            this.code = object.getInt("code");
            if (this.code != 200) {
                if (!object.isNull("desc")) {
                    this.desc = object.getString("desc");
                }
                return;
            }
            // info
            this.source = object.optInt("source", 0);
            this.cid = object.getLong("cid");
            this.token = object.getString("token");
            // ips
            parseIps(object.getJSONObject("ips"));
            // config
            if (!object.isNull("config"))
                parseConfig(object.getJSONObject("config"));
        } catch (Exception e) {
            throw e;
        }
    }

    private void parseIps(JSONObject object) throws JSONException {
        // Each entry is a group of addresses; empty groups are dropped, and turnAddrs stays null
        // when no group has entries, so [[], ["a"]] yields one group.
        JSONArray turns = object.getJSONArray("turnaddrs");
        List<List<String>> temp = new ArrayList<List<String>>();
        for (int i = 0; i < turns.length(); i++) {
            List<String> sub = new ArrayList<String>();
            JSONArray addrs = turns.getJSONArray(i);
            for (int j = 0; j < addrs.length(); j++) {
                sub.add(addrs.getString(j));
            }
            if (sub.size() > 0) {
                temp.add(sub);
            }
        }
        if (temp.size() > 0) {
            this.turnAddrs = temp;
        }

        // proxy address
        try {
            if (!object.isNull("proxyaddrs")) {
                List<String> proxies = new ArrayList<String>();
                JSONArray addrs = object.getJSONArray("proxyaddrs");
                for (int j = 0; j < addrs.length(); j++) {
                    proxies.add(addrs.getString(j));
                }
                if (proxies.size() > 0) {
                    this.proxyAddrs = proxies;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseConfig(JSONObject object) {
        // Maps "video" and "audio" to maps from network name to CodecBitrate; only sections fully
        // parsed before any JSONException are applied below.
        Map<String, Object> config = new HashMap<String, Object>();
        if (object != null) try {
            if (!object.isNull("video")) {
                // video
                JSONArray jvideo = object.getJSONArray("video");
                Map<String, Object> rates = new HashMap<String, Object>();
                for (int i = 0; i < jvideo.length(); ++i) {
                    JSONObject item = jvideo.getJSONObject(i);
                    if (item != null) {
                        RtcConfig.CodecBitrate rate = new RtcConfig.CodecBitrate();
                        rate.operation = parseOperation(item.getString("op"));
                        rate.value = item.getInt("rate");
                        // A repeated net name overwrites the earlier entry, so the last one wins;
                        // {"op":"upper","rate":600,"net":"wifi"} stores wifi with operation 1 and
                        // value 600.
                        rates.put(item.getString("net"), rate);
                    }
                }
                config.put("video", rates);
            }
            if (!object.isNull("audio")) {
                // audio
                JSONArray jaudio = object.getJSONArray("audio");
                Map<String, Object> rates = new HashMap<String, Object>();
                for (int i = 0; i < jaudio.length(); ++i) {
                    JSONObject item = jaudio.getJSONObject(i);
                    if (item != null) {
                        RtcConfig.CodecBitrate rate = new RtcConfig.CodecBitrate();
                        rate.operation = parseOperation(item.getString("op"));
                        rate.value = item.getInt("rate");
                        rates.put(item.getString("net"), rate);
                    }
                }
                config.put("audio", rates);
            }
            if (!object.isNull("net")) {
                // p2p
                JSONObject network = object.getJSONObject("net");
                if (!network.isNull("p2p")) {
                    // netParam is created only when a p2p or dtunnel key is present.
                    if (this.netParam == null)
                        this.netParam = new RtcConfig.NetOptionalParam();
                    this.netParam.p2p = new RtcConfig.NetOptionalParam.P2PStatus();
                    this.netParam.p2p.enable = network.getBoolean("p2p");
                }
                if (!network.isNull("dtunnel")) {
                    if (this.netParam == null)
                        this.netParam = new RtcConfig.NetOptionalParam();
                    this.netParam.dTunnel = new RtcConfig.NetOptionalParam.DTunnel();
                    this.netParam.dTunnel.enable = network.getBoolean("dtunnel");

                }
                // record lives under net, so it is skipped when net is absent or when an earlier
                // section failed to parse.
                if (!network.isNull("record")) {
                    this.record = network.getBoolean("record");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Video takes cellular, ethernet and wifi; audio takes 2g, 3g, 4g and wifi; other network
        // names are parsed but dropped. A section that is present but empty still creates its
        // parameter object.
        Map<String, Object> videoParams = (Map<String, Object>)config.get("video");
        Map<String, Object> audioParams = (Map<String, Object>)config.get("audio");
        if (videoParams != null) {
            if (this.videoParam == null)
                this.videoParam = new RtcConfig.VideoOptionalParam();

            if (videoParams.containsKey("cellular"))
                this.videoParam.bitrateCellular = (RtcConfig.CodecBitrate)videoParams.get("cellular");
            if (videoParams.containsKey("ethernet"))
                this.videoParam.bitrateEthernet = (RtcConfig.CodecBitrate)videoParams.get("ethernet");
            if (videoParams.containsKey("wifi"))
                this.videoParam.bitrateWifi = (RtcConfig.CodecBitrate)videoParams.get("wifi");
        }
        if (audioParams != null) {
            if (this.audioParam == null)
                this.audioParam = new RtcConfig.AudioOptionalParam();

            if (audioParams.containsKey("2g"))
                this.audioParam.bitrate2G = (RtcConfig.CodecBitrate)audioParams.get("2g");
            if (audioParams.containsKey("3g"))
                this.audioParam.bitrate3G = (RtcConfig.CodecBitrate)audioParams.get("3g");
            if (audioParams.containsKey("4g"))
                this.audioParam.bitrate4G = (RtcConfig.CodecBitrate)audioParams.get("4g");
            if (audioParams.containsKey("wifi"))
                this.audioParam.bitrateWifi = (RtcConfig.CodecBitrate)audioParams.get("wifi");
        }
    }

    private static int parseOperation(String op) {
        // default shares the force branch, so any unknown op string maps to 0.
        switch (op) {
            default:
            case "force":
                return 0;
            case "upper":
                return 1;
            case "lower":
                return 2;
        }
    }
}
