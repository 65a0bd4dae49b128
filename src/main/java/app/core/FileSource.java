package app.core;

import java.io.File;

/**
 * Resolves the file to use for a config file.
 */
public interface FileSource {

    File resolveFile(File configFile);
}
