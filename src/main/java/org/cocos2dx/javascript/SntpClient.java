package org.cocos2dx.javascript;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Asks an NTP server (UDP port 123) for the time, as a simple SNTP client.
 */
public class SntpClient {
    private static final int NTP_PORT = 123;
    private static final int PACKET_SIZE = 48;
    private static final int RECEIVE_OFFSET = 32;
    private static final int TRANSMIT_OFFSET = 40;
    // Seconds from 1900, where NTP time starts, to 1970.
    private static final long SECONDS_1900_TO_1970 = 2208988800L;

    private long ntpTime;

    /**
     * Returns whether the server answered within timeout milliseconds; getNtpTime then gives the
     * server's time at the moment of the answer.
     */
    public boolean requestTime(String host, int timeout) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[PACKET_SIZE];
            // Leap indicator 0, version 3, mode 3 (client).
            buffer[0] = 0x1B;
            long requestTime = System.currentTimeMillis();
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), NTP_PORT));
            socket.receive(new DatagramPacket(buffer, buffer.length));
            long responseTime = System.currentTimeMillis();
            long receiveTime = readTimeStamp(buffer, RECEIVE_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_OFFSET);
            // The trip's time, less the time the server held the request, halved for the way back.
            long delay = (responseTime - requestTime) - (transmitTime - receiveTime);
            ntpTime = transmitTime + delay / 2;
            return true;
        } catch (Exception e) {
            Log.d("dogz.log", "ntp request failed: " + e);
            return false;
        }
    }

    /**
     * Milliseconds since 1970.
     */
    public long getNtpTime() {
        return ntpTime;
    }

    // An NTP time stamp: 32 bits of seconds since 1900, then 32 bits of fraction of a second.
    private static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = readUnsigned32(buffer, offset);
        long fraction = readUnsigned32(buffer, offset + 4);
        return (seconds - SECONDS_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
    }

    private static long readUnsigned32(byte[] buffer, int offset) {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (buffer[offset + i] & 0xFF);
        }
        return value;
    }
}
