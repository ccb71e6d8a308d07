/*
 * Callers push text messages into one static queue; a started instance of this low-priority thread
 * takes them in arrival order and sends each through the current TCPClient instance.
 */
package com.welvatia.socketclient2;

import java.util.concurrent.LinkedBlockingQueue;

public class SocketSendQueue extends Thread {
    static LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<String> (500);
    TCPClient conn;
    public static void push (String data) {
        try {
            // offer never blocks: with 500 messages already waiting it returns false and the new
            // message is dropped.
            queue.offer(data);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        super.run();
        Thread.currentThread().setPriority(MIN_PRIORITY);
        while (true) {
            try {
                String data = queue.take();
                conn = TCPClient.getInstanceX();
                if (conn != null) {
                    // A message taken while disconnected is discarded, not requeued.
                    if (TCPClient.connState == 1)
                        conn.sendNewMessage(data);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
