/*
 * Callback for connection status changes, with one shared static list in which implementers
 * register themselves.
 */
package com.welvatia.socketclient2;

import java.util.ArrayList;
import java.util.List;

public interface ActionBarListener {
	static final List<ActionBarListener> actionBarListener=new ArrayList<>();
	public abstract void actionBarChanged(int actionBarColor);
}
