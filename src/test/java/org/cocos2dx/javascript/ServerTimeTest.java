package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * The server time, from an NTP server on this machine: the test's hosts file points the server
 * name that SysManager asks at 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTimeTest {
    // 2030-01-01T00:00:00Z.
    private static final long SERVER_SECONDS = 1893456000L;
    /**
     * NTP counts seconds from 1900; this is the number of seconds from 1900 to 1970.
     */
    private static final long NTP_SECONDS_AT_1970 = 2208988800L;

    /** Answers one request the way an NTP server does, with SERVER_SECONDS as its time. */
    private static Thread serveOneAnswer(DatagramSocket server) {
        Thread thread = new Thread(() -> {
            try {
                byte[] buffer = new byte[48];
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                server.receive(request);
                byte[] answer = new byte[48];
                answer[0] = 0x1C; // version 3, mode 4 (server)
                answer[1] = 1; // stratum 1
                long ntpSeconds = SERVER_SECONDS + NTP_SECONDS_AT_1970;
                // In the 48-byte NTP packet, offsets 32 and 40 hold the seconds of the receive and
                // transmit timestamps.
                for (int offset : new int[] {32, 40}) {
                    for (int i = 0; i < 4; i++) {
                        // Big-endian, shifting by 24, 16, 8 and 0: 1893456000 + 2208988800 =
                        // 4102444800, above the int range but below 2^32, so it fills all 32
                        // unsigned bits.
                        answer[offset + i] = (byte) (ntpSeconds >>> (24 - 8 * i));
                    }
                }
                server.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
            } catch (Exception e) {
                // Thrown on the server thread, so it does not reach the test thread directly.
                throw new IllegalStateException(e);
            }
        });
        thread.start();
        return thread;
    }

    @Test
    public void serverTimeIsTheAnsweredTimeInSeconds() throws Exception {
        // Closing the socket after the wait is fine, because the assertion only reads the value
        // already received.
        try (DatagramSocket server = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"))) {
            serveOneAnswer(server);
            App.start();
            App.await(() -> SysManager.serverTime() != 0, 5000);
        }
        assertEquals(SERVER_SECONDS, SysManager.serverTime());
    }

    @Test
    public void noAnswerIsAFailedRequest() {
        assertFalse(new SntpClient().requestTime("localhost", 300));
    }
}
