/*
 * Checks parsing of the session answer JSON. Code 200 fills cid, token, the relay and proxy
 * addresses and the optional per-network bitrate and net settings; any other code keeps only code
 * and desc.
 */
package com.netease.nrtc.engine.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionConfigTest {

    @Test
    public void code200GivesTheAddressesAndTheOptionalBitrates() throws JSONException {
        // The JSON uses single quotes, which the org.json parser accepts.
        SessionConfig config = new SessionConfig("{'code':200,'cid':7,'token':'t',"
                + "'ips':{'turnaddrs':[['a:1','b:2'],[]],'proxyaddrs':['p:3']},"
                + "'config':{'video':[{'net':'wifi','op':'upper','rate':800}],"
                + "'audio':[{'net':'4g','op':'lower','rate':32},{'net':'2g','op':'any','rate':8}],"
                + "'net':{'p2p':true,'record':true}}}");
        assertEquals(7, config.cid);
        assertEquals("t", config.token);
        // The empty second relay group is dropped, leaving one group.
        assertEquals(List.of(List.of("a:1", "b:2")), config.turnAddrs);
        assertEquals(List.of("p:3"), config.proxyAddrs);
        // An 'upper' operation is stored as 1, 'lower' as 2 and 'any' as 0.
        assertEquals(1, config.videoParam.bitrateWifi.operation);
        assertEquals(800, config.videoParam.bitrateWifi.value);
        // Only wifi is given for video, so the cellular entry stays null rather than taking a
        // default.
        assertNull(config.videoParam.bitrateCellular);
        assertEquals(2, config.audioParam.bitrate4G.operation);
        assertEquals(0, config.audioParam.bitrate2G.operation);
        assertTrue(config.netParam.p2p.enable);
        // A missing dTunnel key gives null; record is read from the net object.
        assertNull(config.netParam.dTunnel);
        assertTrue(config.record);
    }

    @Test
    public void anotherCodeGivesOnlyCodeAndDesc() throws JSONException {
        SessionConfig config = new SessionConfig("{'code':417,'desc':'busy','cid':7,'token':'t'}");
        assertEquals(417, config.code);
        assertEquals("busy", config.desc);
        // The token and cid in a non-200 answer are ignored.
        assertNull(config.token);
        assertNull(config.turnAddrs);
    }

    @Test
    public void refusesEmptyJsonAndCode200WithoutToken() throws JSONException {
        try {
            // An empty string is refused with IllegalArgumentException, not a JSON error.
            new SessionConfig("");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // Code 200 without a token throws JSONException.
            new SessionConfig("{'code':200,'cid':7,'ips':{'turnaddrs':[]}}");
            fail();
        } catch (JSONException expected) {
        }
    }
}
