/*
 * Abstract FileSource whose resolveFile always returns null.
 */
package app.core;

import java.io.File;

public abstract class FileResolver implements FileSource {

    @Override
    public final File resolveFile(File configFile) {
        return null;
    }
}
