/*
 * Holds three fixed strings used as a channel's ID, description and name.
 */
package com.welvatia.GoogleAssistant;

public class Constants {
    public static final String CHANNEl_ID = "mychannelid";
    public static final String CHANNEL_DESCRIPTION = "mydescription";
    public static final String CHANNEL_NAME = "mychannelname";
}
