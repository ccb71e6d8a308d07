/*
 * Supplies the permission name that TCPService requires from senders of the broadcasts it
 * receives.
 */
package com.welvatia;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.welvatia.socketclient2.permission.C2D_MESSAGE";
    }
}
