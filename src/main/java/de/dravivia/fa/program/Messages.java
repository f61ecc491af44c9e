/*
 * Reads the program's texts from a resource bundle loaded once, when the class is initialised.
 */
package de.dravivia.fa.program;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Gives the texts of the program, read from the bundle messages.properties.
 */
public class Messages {
    private static final String         BUNDLE_NAME     = "de.dravivia.fa.program.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
                                                                .getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e) {
            // A missing key does not throw; it comes back wrapped in exclamation marks, for
            // example "!JAboutDialog.9!".
            return '!' + key + '!';
        }
    }
}
