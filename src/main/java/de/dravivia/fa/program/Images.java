package de.dravivia.fa.program;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the images of the program from the class path.
 */
public class Images {

    /**
     * Returns the icon of the given resource, relative to this package.
     * @param path Path of the image, e.g. icons/disk.png
     */
    public static Icon loadIcon(String path) {
        // A path without a leading slash is resolved against this class's package.
        return new ImageIcon(Images.class.getResource(path));
    }
}
