/*
 * Stand-in for the game framework class kairo.android.io.TableReader, which no registry serves.
 */
package kairo.android.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Holds one table at a time. A table is UTF-8 text whose values are separated by commas or line
 * breaks; its values are handed out in order. Tabs inside a value are kept.
 */
public final class TableReader {
    private static String[] values = new String[0];
    private static int next = 0;

    private TableReader() {
    }

    /**
     * Reads the whole table: the class-path resource at path when there is one, else the file at
     * path. A table found nowhere is an UncheckedIOException that names the path.
     */
    public static void open(final String path) {
        final byte[] bytes;
        try (InputStream resource = TableReader.class.getResourceAsStream(path)) {
            bytes = (resource != null) ? resource.readAllBytes() : Files.readAllBytes(Paths.get(path));
        } catch (final IOException e) {
            throw new UncheckedIOException("table not found: " + path, e);
        }
        TableReader.values = new String(bytes, StandardCharsets.UTF_8).replace("\r", "").split("[,\n]");
        TableReader.next = 0;
    }

    public static String readString() {
        return TableReader.values[TableReader.next++];
    }

    public static int readInt() {
        return Integer.parseInt(TableReader.readString().trim());
    }
}
