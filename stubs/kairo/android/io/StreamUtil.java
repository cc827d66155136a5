/*
 * Stand-in for the game framework class kairo.android.io.StreamUtil, which no registry serves.
 */
package kairo.android.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Reads and writes bytes and big-endian 4-byte ints. An IOException, end of stream included, is
 * thrown on as an UncheckedIOException.
 */
public final class StreamUtil {
    private StreamUtil() {
    }

    public static byte readByte(final InputStream inputStream) {
        try {
            return new DataInputStream(inputStream).readByte();
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static int readInt(final InputStream inputStream) {
        try {
            return new DataInputStream(inputStream).readInt();
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void writeByte(final OutputStream outputStream, final byte value) {
        try {
            new DataOutputStream(outputStream).writeByte(value);
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void writeInt(final OutputStream outputStream, final int value) {
        try {
            new DataOutputStream(outputStream).writeInt(value);
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
