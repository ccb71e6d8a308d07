/*
 * Runs a background loop that tries every ten seconds to keep a TCPClient thread connected. When
 * the device has no network it only updates the info message. When the client is not connected, it
 * probes a configurable host and picks the secondary server address and port stored in MyApp if
 * the probe succeeds, or the primary ones if it fails, then starts the client thread if needed.
 * Each pass ends with an info-update broadcast. stopTask ends the loop through the static thread
 * reference that run sets.
 */
package com.welvatia.socketclient2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.util.Log;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class ScheduledTask extends Thread {
    /**
     * Set by run to the thread executing the loop so stopTask can reach it statically; until run
     * begins it stays null and stopTask does nothing.
     */
    static Thread t;
    String[] empty;

    public static void stopTask() {
        if (t != null) {
            t.interrupt();
            Log.d("ScheduledTask ", "ScheduledTask interrupted ");
        }
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; any
     * exception while querying ConnectivityManager leaves the result false.
     */
    private boolean getNetworkState() {
        boolean isInternetOn = false;
        try {
            ConnectivityManager connManager = (ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                isInternetOn = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("ScheduledTask ", "network isEnable " + isInternetOn);
        return isInternetOn;
    }

    @Override
    public void run() {
        Log.d("ScheduledTask ", "ScheduledTask starting ");
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Thread.currentThread().setName("ScheduledTask");
        t = Thread.currentThread();

        // The loop ends only through the interrupt flag; an interrupt during sleep clears the flag
        // and throws, so each catch calls interrupt() again to make this check fail.
        while (!isInterrupted()) {

            // Without a network the server check is skipped for this pass, and the info message is
            // set to ask the user to open a connection.
            if (!getNetworkState()) {
                new Functions().createBroadcast("com.welvero.androidsocketfiletransferclient.ma", "ma", "update_info_message", "ma", empty);
                MyApp.setmInfoMessage(MyApp.getContext().getResources().getString(R.string.message_open_connection));
                try {
                    Thread.sleep(10000);
                } catch (Exception e) {
                    interrupt();
                }
                continue;
            }

            /* aktif yada pasif baglantiyi kontrol et */
            if (TCPClient.connState != 1) {
                Log.d("ScheduledTask ", "ScheduledTask Connection Passive trying to connect server");
                TCPClient tcpClient = null;
                // A successful probe selects the secondary address and port, a failed one the
                // primary; in both branches an existing TCPClient from getInstanceX is reused
                // instead of a new one.
                if (isInternetAvailable()) {
                    MyApp.currentIpAdress = MyApp.getSecondaryIpAddress();
                    MyApp.currentPort = MyApp.getSecondaryPort();
                    tcpClient = TCPClient.getInstanceX() != null ? TCPClient.getInstanceX() : new TCPClient();
                    // start() is skipped only when the thread has left NEW and is still alive, so
                    // a running client is not started again.
                    if (!tcpClient.getState().equals(Thread.State.NEW) && tcpClient.isAlive()) {
                        Log.d("ScheduledTask ", "Thread already started");
                    } else {
                        Log.d("ScheduledTask ", "Thread will start");
                        tcpClient.start();
                    }
                } else {
                    MyApp.currentIpAdress = MyApp.getPrimaryIpAddress();
                    MyApp.currentPort = MyApp.getPrimaryPort();
                    tcpClient = TCPClient.getInstanceX() != null ? TCPClient.getInstanceX() : new TCPClient();
                    if (!tcpClient.getState().equals(Thread.State.NEW) && tcpClient.isAlive()) {
                        Log.d("ScheduledTask ", "Thread already started");
                    } else {
                        Log.d("ScheduledTask ", "Thread will start");
                        tcpClient.start();
                    }
                }

            } else {
                Log.d("ScheduledTask ", "ScheduledTask connection active");
                MyApp.setmInfoMessage("");
            }

            new Functions().createBroadcast("com.welvero.androidsocketfiletransferclient.ma", "ma", "update_info_message", "ma", empty);
            try {
                Thread.sleep(10000);
            } catch (Exception e) {
                interrupt();
            }
        }
        Log.d("ScheduledTask ", "ScheduledTask died");

    }

    /**
     * Connects to probeHost and probePort from the deviceInfo preferences (defaults apply when
     * unset) with a 1500 ms timeout, then closes the socket; any failure, including timeout or an
     * unresolvable host, returns false. The call blocks, which is why it runs on this background
     * thread.
     */
    public boolean isInternetAvailable() {
        try {

            Socket socket = new Socket();
            SharedPreferences sp = MyApp.getContext().getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
            SocketAddress socketAddress = new InetSocketAddress(sp.getString("probeHost", "8.8.8.8"), sp.getInt("probePort", 53));
            socket.connect(socketAddress, 1500);
            socket.close();
            Log.d("ScheduledTask", "isInternetAvailable() true");
            return true;

        } catch (Exception e) {
            Log.d("ScheduledTask", "isInternetAvailable() false");
            return false;
        }
    }
}
