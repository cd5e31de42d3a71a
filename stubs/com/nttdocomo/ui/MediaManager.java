/* Stand-in for the DoJa phone runtime: media named "resource:///NAME" is read from the classpath. */
package com.nttdocomo.ui;

import com.nttdocomo.io.ConnectionException;

import java.io.InputStream;

public class MediaManager {
    public static MediaImage getImage(String location) {
        return new MediaImage(location);
    }

    public static MediaSound getSound(String location) {
        return new MediaSound(location);
    }

    static InputStream open(String location) throws ConnectionException {
        InputStream in = location.startsWith("resource:///")
                ? MediaManager.class.getResourceAsStream("/" + location.substring(12)) : null;
        if (in == null) {
            throw new ConnectionException("no such resource: " + location);
        }
        return in;
    }
}
