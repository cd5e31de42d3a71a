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
        BufferedImage read;
        try (InputStream in = MediaManager.open(location)) {
            read = ImageIO.read(in);
        } catch (ConnectionException e) {
            throw e;
        } catch (IOException e) {
            throw new ConnectionException(e.toString());
        }
        if (read == null) {
            throw new ConnectionException("not an image: " + location);
        }
        image = new Image(read);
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
