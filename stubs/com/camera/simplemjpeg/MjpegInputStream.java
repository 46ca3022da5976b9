// Stand-in for simplemjpeg's MjpegInputStream: the JPEG frames of a multipart (MJPEG) HTTP body.
package com.camera.simplemjpeg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class MjpegInputStream extends DataInputStream {
    private int skip = 1;

    public MjpegInputStream(InputStream in) {
        super(new BufferedInputStream(in, 64 * 1024));
    }

    /** Decode one frame in every n (1: all). */
    public void setSkip(int n) {
        skip = Math.max(1, n);
    }

    /** The next frame to show (blocking); null when a frame does not decode. */
    public Bitmap readMjpegFrame() throws IOException {
        for (int i = 1; i < skip; i++) readFrame();
        byte[] jpeg = readFrame();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /**
     * One part: header lines (the boundary line "--..." among them) up to an empty line, then Content-Length
     * bytes, or without that header the bytes from the JPEG start (FF D8) to its end (FF D9).
     */
    private byte[] readFrame() throws IOException {
        int length = -1;
        boolean headers = false;
        String line;
        while ((line = readHeaderLine()) != null) {
            if (line.isEmpty()) {
                if (headers) break;
                continue;
            }
            headers = true;
            String lower = line.toLowerCase(Locale.ROOT);
            if (lower.startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
        }
        if (line == null) throw new EOFException();
        if (length >= 0) {
            byte[] jpeg = new byte[length];
            readFully(jpeg);
            return jpeg;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int prev = -1;
        int b;
        while ((b = read()) != -1) {
            if (out.size() == 0 && !(prev == 0xFF && b == 0xD8)) {
                prev = b;
                continue;
            }
            if (out.size() == 0) out.write(0xFF);
            out.write(b);
            if (prev == 0xFF && b == 0xD9) return out.toByteArray();
            prev = b;
        }
        throw new EOFException();
    }

    /** A line without its CR LF; null at the end of the stream. */
    private String readHeaderLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = read()) != -1 && b != '\n') {
            if (b != '\r') line.write(b);
        }
        return b == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1.name());
    }
}
