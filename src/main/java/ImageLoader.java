/*
 * Loads images from the application's resources through the media manager and copies them into
 * drawable Image objects, scaling them when asked. loadImageFromResource resolves the name with
 * getMediaImage, calls use() on the media, hands it to scaleImage, and disposes the MediaImage in
 * its finally block, so only the copied Image outlives the call. Failures are printed and become a
 * null result, not an exception.
 */
import com.nttdocomo.ui.Image;
import com.nttdocomo.ui.MediaImage;
import com.nttdocomo.ui.MediaManager;

/**
 * ImageLoader Image loader util class
 */
public class ImageLoader {
    /**
     * Load an image resource, scaled to the target size.
     *
     * @param resName      Resource name
     * @param targetWidth  target width, or 0 to keep the original size
     * @param targetHeight target height, or 0 to keep the original size
     * @return Image or null
     */
    public static Image loadImageFromResource(String resName, int targetWidth, int targetHeight) {
        Image img = null;
        MediaImage mediaImage = null;
        try {
            mediaImage = getMediaImage(resName);
            if (mediaImage != null) {
                // use() comes before scaleImage because scaleImage reads the decoded image through
                // getImage() while the media is in use.
                mediaImage.use();
                img = scaleImage(mediaImage, targetWidth, targetHeight, resName);
            }
        } catch (Throwable err) {
            System.out.println("getImageFromResource(String)>" + resName + "<" + err);
            err.printStackTrace();
        } finally {
            // Disposal runs on both the success and the failure path, and img was already drawn
            // from the media before this point.
            if (mediaImage != null) {
                mediaImage.dispose();
                mediaImage = null;
            }
        }
        return img;
    }

    public static MediaImage getMediaImage(String name) {
        if (!name.startsWith("resource://")) {
            name = "resource://" + name;
        }
        return MediaManager.getImage(name);
    }

    public static Image loadImage(String name, int targetWidth, int targetHeight) {
        return loadImageFromResource(name, targetWidth, targetHeight);
    }

    private static Image scaleImage(MediaImage mediaImage, int targetWidth, int targetHeight, String resourceName) {
        Image img = null;
        Runtime rt = Runtime.getRuntime();
        int need = 0;
        try {
            int imgWidth = mediaImage.getImage().getWidth();
            int imgHeight = mediaImage.getImage().getHeight();
            // need is only printed; it takes the larger of target and source on each axis, times 2
            // times 3, e.g. a 100x80 source with a 120x60 target gives 120*80*6 = 57600.
            need = (Math.max(targetWidth, imgWidth) * Math.max(targetHeight, imgHeight)) * 2 * 3;
            System.out.println(resourceName + " need: " + need + " Memory:" + rt.freeMemory() + "-" + rt.totalMemory());

            // Scaling happens only when both targets are positive and differ from the source size;
            // a 0 on either axis, or exactly the source size, takes the plain copy branch.
            if (targetWidth > 0 && targetHeight > 0 && (targetWidth != imgWidth || targetHeight != imgHeight)) {
                System.gc();
                img = Image.createImage(targetWidth, targetHeight);
                System.gc();
                img.getGraphics().drawScaledImage(mediaImage.getImage(), 0, 0, targetWidth, targetHeight, 0, 0,
                        imgWidth,
                        imgHeight);
            } else {
                // If createImage throws here, img stays null and null is returned; if only
                // drawImage throws, the undrawn image is still returned.
                try {
                    img = Image.createImage(imgWidth, imgHeight);
                    img.getGraphics().drawImage(mediaImage.getImage(), 0, 0);
                } catch (Throwable err) {
                    System.out.println("Error in scaleImage 1 " + err);
                    System.out
                            .println("Need: " + need + " Memory:" + rt.freeMemory() + "-" + rt.totalMemory());
                    err.printStackTrace();
                }

            }
            return img;
        } catch (Throwable err) {
            System.out.println("Error in scaleImage:" + resourceName + ":" + err);
            System.out.println("Need: " + need + " Memory:" + rt.freeMemory() + "-" + rt.totalMemory());
            err.printStackTrace();
            return null;
        }
    }
}
