/*
 * Drives one frame round trip. A listener is registered with ChannelManager, and the channel
 * service is created and started over its binder with channel API (9, 9). Two frames are then fed
 * to onPayload, and only the (9, 9) frame is expected to start FantasyClientService. That
 * service's command hands the decoded message to the listener.
 */
package com.alvabex.fantasy.common.wschannel.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alvabex.fantasy.common.wschannel.ChannelRemoteService;
import com.alvabex.fantasy.common.wschannel.client.FantasyClientService;
import com.alvabex.fantasy.common.wschannel.listener.WsChannelListener;
import com.alvabex.fantasy.common.wschannel.manager.ChannelManager;
import com.alvabex.fantasy.common.wschannel.model.ChannelConfig;
import com.alvabex.fantasy.common.wschannel.model.FantasyChannelMsg;
import com.alvabex.fantasy.common.wschannel.model.FantasyConnectionState;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/**
 * Frames of the quiz push channel: decoded by the channel service, routed by (service, method) to
 * the client service and from there to the app's channel listener. The native connection is absent
 * here, so frames are handed in as the connection hands them over (onPayload).
 */
@RunWith(RobolectricTestRunner.class)
public class FantasyChannelServiceTest {

    @BeforeClass
    public static void noNativeLibraries() {
        // Puts the native library loader into test mode once, before any test creates the
        // services.
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /** A frame as the server writes it: seqid 1, logid 2, service, method, one header, encoding, type, payload. */
    private static byte[] frame(int service, int method, byte[] payload) throws Exception {
        // The header is encoded on its own and embedded as bytes field 5; 64 bytes hold its two
        // short strings with room to spare.
        byte[] headerBuffer = new byte[64];
        CodedOutputByteBufferNano header = CodedOutputByteBufferNano.newInstance(headerBuffer);
        header.writeString(1, "room");
        header.writeString(2, "42");

        byte[] buffer = new byte[256];
        CodedOutputByteBufferNano out = CodedOutputByteBufferNano.newInstance(buffer);
        // The toString check below expects fields 5, 6 and 7 to come back as headers=[room=42],
        // payloadEncoding=pb and payloadType=heartbeat.
        out.writeUInt64(1, 1);
        out.writeUInt64(2, 2);
        out.writeInt32(3, service);
        out.writeInt32(4, method);
        // Buffer length minus spaceLeft is the count of bytes written, so only the encoded header
        // is copied and the zero tail is left out.
        out.writeBytes(5, Arrays.copyOf(headerBuffer, headerBuffer.length - header.spaceLeft()));
        out.writeString(6, "pb");
        out.writeString(7, "heartbeat");
        out.writeBytes(8, payload);
        // Trimmed the same way, so the frame carries no trailing zero bytes.
        return Arrays.copyOf(buffer, buffer.length - out.spaceLeft());
    }

    private static Intent nextClientIntent() throws InterruptedException {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // The client intent may be started off the test thread, so this polls up to 100 times at
        // 20 ms (about two seconds) and then takes the intent, which is null if none came.
        for (int i = 0; i < 100 && app.peekNextStartedService() == null; i++) {
            Thread.sleep(20);
        }
        return app.getNextStartedService();
    }

    @Test
    public void wantedFramesReachTheAppListenerOthersAreDropped() throws Exception {
        final List<FantasyChannelMsg> received = new ArrayList<>();
        ChannelManager.getInstance().register(RuntimeEnvironment.getApplication(), new WsChannelListener() {
            @Override public void onConnectionStateChanged(FantasyConnectionState state, JSONObject param) { }
            // Only messages are recorded; the state callback and loadLibrary take no part in the
            // checks.
            @Override public void onMessageReceived(FantasyChannelMsg message) { received.add(message); }
            @Override public boolean loadLibrary(String name) { return false; }
        });
        FantasyChannelService service = Robolectric.buildService(FantasyChannelService.class).create().get();
        ChannelRemoteService channel = ChannelRemoteService.Stub.asInterface(service.onBind(new Intent()));
        channel.startChannel(new ChannelConfig.Builder().appKey("key").deviceId("device").installId("install")
                .addChannelApi(9, 9).addFantasyUrl("wss://socket.host.example/ws/v2").build());

        // Service 3, method 1 is not among the registered channel APIs, so it is expected to start
        // no client.
        service.onPayload(frame(3, 1, new byte[]{7}));
        service.onPayload(frame(9, 9, new byte[]{1, 2, 3}));
        Intent intent = nextClientIntent();
        assertEquals(FantasyClientService.class.getName(), intent.getComponent().getClassName());
        // frames are handled in order, so the earlier unwanted one is already dropped
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

        // Runs the client service on the intent the channel service started; received is checked
        // right after, so delivery is expected during this command.
        Robolectric.buildService(FantasyClientService.class, intent).create().startCommand(0, 1);
        assertEquals(1, received.size());
        FantasyChannelMsg message = received.get(0);
        assertEquals(9, message.getService());
        assertEquals(9, message.getMethod());
        assertArrayEquals(new byte[]{1, 2, 3}, message.getPayload());
        assertTrue(message.toString(), message.toString().contains("headers=[room=42], payloadEncoding=pb, payloadType=heartbeat"));
        service.onDestroy();
    }
}
