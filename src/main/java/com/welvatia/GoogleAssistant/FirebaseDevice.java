package com.welvatia.GoogleAssistant;

/**
 * The device named in a push: its id ("name" of the push JSON), type, traits, on state and
 * brightness, all as the strings the push carries.
 */
public class FirebaseDevice {

    private String on;
    private String id;
    private String traits;
    private String type;
    private String brightness;

    public String getOn() {
        return on;
    }

    public void setOn(String on) {
        this.on = on;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTraits() {
        return traits;
    }

    public void setTraits(String traits) {
        this.traits = traits;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBrightness() {
        return brightness;
    }

    public void setBrightness(String brightness) {
        this.brightness = brightness;
    }
}
