/*
 * Reads or writes one file's whole content as UTF-8 text. The append flag given at construction
 * decides whether each write adds to the end or replaces the content.
 */
package app.core.base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileStore {
    private File file;
    private boolean append;

    public FileStore(String path, boolean append) {
        this.file = new File(path);
        this.append = append;
    }

    /**
     * the whole text of the file, or null when it cannot be read
     */
    public String read() {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // An I/O failure, such as a missing file, is only printed, so callers get null and
            // must check for it.
            e.printStackTrace();
        }
        return null;
    }

    public void write(String text) {
        // try-with-resources closes the stream even when the write fails; with append false, each
        // call truncates the file first.
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Write failures are printed and not rethrown, so the caller cannot tell that the text
            // was not stored.
            e.printStackTrace();
        }
    }
}
