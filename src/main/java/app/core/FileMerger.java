/*
 * Concatenates a collection of files into one new temp file and skips null entries. The temp
 * file's name uses "assets" as its prefix and the source string as its suffix.
 */
package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;

public final class FileMerger {

  public static File mergeFiles(String source, Collection<File> files) throws IOException {
    File result = File.createTempFile("assets", source);
    for (File file : files) {
      if (file == null) {
        continue;
      }
      // The output is reopened in append mode for each input, so content from earlier files is
      // kept.
      try (FileOutputStream fsos = new FileOutputStream(result, true);
           FileInputStream fsis = new FileInputStream(file)) {

        byte[] buf = new byte[10240];

        // This is needed to avoid placing next file on the same line as previous.
        fsos.write("\n".getBytes(Charset.forName("UTF-8")));

        int len;
        while ((len = fsis.read(buf)) > 0) {
          fsos.write(buf, 0, len);
        }
      } catch (Throwable e) {
        // A failure on one file is logged and the loop moves on, so the returned file may hold
        // only some of the inputs.
        FileCombinerLog.log.error(e, "");
      }
    }
    return result;
  }
}
