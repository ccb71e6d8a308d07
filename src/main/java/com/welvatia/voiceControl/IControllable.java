/*
 * A contract for a control action: begin() issues it and reports success.
 */
package com.welvatia.voiceControl;

public interface IControllable {
    public abstract boolean begin();
}
