/* Stand-in for the DoJa phone runtime: an image resource, read when it is used. */
package com.nttdocomo.ui;

import com.nttdocomo.io.ConnectionException;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class MediaImage {
    private final String location;
    private Image image;

    MediaImage(String location) {
        this.location = location;
    }

    public void use() throws ConnectionException {
        try (InputStream in = MediaManager.open(location)) {
            BufferedImage read = ImageIO.read(in);
            if (read == null) {
                throw new ConnectionException("not an image: " + location);
            }
            image = new Image(read);
        } catch (IOException e) {
            throw new ConnectionException(e.toString());
        }
    }

    public Image getImage() {
        return image;
    }

    public void unuse() {
        image = null;
    }

    public void dispose() {
        image = null;
    }
}
