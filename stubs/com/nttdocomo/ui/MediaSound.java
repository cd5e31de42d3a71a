/* Stand-in for the DoJa phone runtime: a sound resource; there is no audio device to load it into. */
package com.nttdocomo.ui;

import com.nttdocomo.io.ConnectionException;

import java.io.IOException;
import java.io.InputStream;

public class MediaSound {
    final String location;

    MediaSound(String location) {
        this.location = location;
    }

    public void use() throws ConnectionException {
        InputStream in = MediaManager.open(location);
        try {
            in.close();
        } catch (IOException e) {
            throw new ConnectionException(e.toString());
        }
    }
}
