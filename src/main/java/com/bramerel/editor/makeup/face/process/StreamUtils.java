/*
 * Copies an InputStream into an OutputStream in 4096-byte reads, or gathers a whole stream into a
 * byte array through ChunkedOutputStream. Neither stream is closed.
 */
package com.bramerel.editor.makeup.face.process;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class StreamUtils {
    static {
        char separatorChar = File.separatorChar;
        StringWriter stringWriter = new StringWriter(4);
        new PrintWriter(stringWriter).println();
        stringWriter.toString();
    }

    public static int copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        long copyLong = copyLong(inputStream, outputStream);
        // Every byte is still copied; only the returned count becomes -1 past Integer.MAX_VALUE.
        if (copyLong > 2147483647L) {
            return -1;
        }
        return (int) copyLong;
    }

    public static long copyLong(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[4096];
        long total = 0;
        while (true) {
            int read = inputStream.read(buffer);
            // Ends only when read reports end of stream with -1, then returns the running total.
            if (-1 == read) {
                return total;
            }
            outputStream.write(buffer, 0, read);
            total += (long) read;
        }
    }

    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ChunkedOutputStream chunkedOutputStream = new ChunkedOutputStream();
        copy(inputStream, chunkedOutputStream);
        return chunkedOutputStream.toByteArray();
    }
}
