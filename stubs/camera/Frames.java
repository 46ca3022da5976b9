// Stand-in camera: the pictures it makes. A JPEG frame with its lines of text (name, time, ...) drawn headless,
// and an MPEG-TS segment (PAT, PMT, one private-data PES) carrying such a frame for its HLS playlists.
package camera;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Draws headless JPEG pictures with text lines, and packs one payload into a single MPEG-TS
 * segment. tsSegment passes the PAT and PMT bodies through section, which adds the pointer field
 * and CRC, then builds a PES header with the 33-bit time stamp. packets cuts each of the three
 * pieces into 188-byte packets.
 */
final class Frames {
    private Frames() {}

    static byte[] jpeg(int width, int height, Color background, String... lines) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage im = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.drawRect(4, 4, width - 9, height - 9);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, height / 16)));
        int y = height / 4;
        for (String l : lines) {
            g.drawString(l, width / 12, y);
            y += height / 10;
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(im, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- MPEG-TS ----
    private static final int PMT_PID = 0x1000, ES_PID = 0x100;

    /** One TS segment: PAT, PMT and the payload as a private_stream_1 PES with the given 90 kHz time stamp. */
    static byte[] tsSegment(byte[] payload, long pts90k) {
        ByteArrayOutputStream ts = new ByteArrayOutputStream();
        byte[] pat = {0x00, (byte) 0xB0, 0x0D, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00,
                0x00, 0x01, (byte) (0xE0 | PMT_PID >> 8), (byte) PMT_PID};
        byte[] pmt = {0x02, (byte) 0xB0, 0x12, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00,
                (byte) (0xE0 | ES_PID >> 8), (byte) ES_PID, (byte) 0xF0, 0x00,
                0x06, (byte) (0xE0 | ES_PID >> 8), (byte) ES_PID, (byte) 0xF0, 0x00};
        packets(ts, 0, section(pat), 0);
        packets(ts, PMT_PID, section(pmt), 0);
        ByteArrayOutputStream pes = new ByteArrayOutputStream();
        pes.write(0); pes.write(0); pes.write(1); pes.write(0xBD);
        int len = payload.length + 8;
        pes.write(len > 0xFFFF ? 0 : len >> 8); pes.write(len > 0xFFFF ? 0 : len);
        pes.write(0x80); pes.write(0x80); pes.write(5);
        pes.write((int) (0x21 | (pts90k >> 29) & 0x0E));
        pes.write((int) (pts90k >> 22)); pes.write((int) ((pts90k >> 14) | 1));
        pes.write((int) (pts90k >> 7)); pes.write((int) ((pts90k << 1) | 1));
        pes.writeBytes(payload);
        packets(ts, ES_PID, pes.toByteArray(), 0);
        return ts.toByteArray();
    }

    /** A PSI section with pointer field and CRC-32/MPEG-2. */
    private static byte[] section(byte[] body) {
        int crc = 0xFFFFFFFF;
        for (byte b : body) {
            crc ^= (b & 0xFF) << 24;
            for (int i = 0; i < 8; i++) crc = crc < 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
        }
        byte[] s = new byte[body.length + 5];
        System.arraycopy(body, 0, s, 1, body.length);
        for (int i = 0; i < 4; i++) s[body.length + 1 + i] = (byte) (crc >>> (24 - 8 * i));
        return s;
    }

    /** Cuts data into 188-byte packets, stuffing the last one with an adaptation field. */
    private static void packets(ByteArrayOutputStream ts, int pid, byte[] data, int cc) {
        for (int off = 0; off < data.length; cc++) {
            int n = Math.min(184, data.length - off);
            ts.write(0x47);
            ts.write((off == 0 ? 0x40 : 0) | pid >> 8);
            ts.write(pid);
            if (n == 184) {
                ts.write(0x10 | (cc & 0x0F));
            } else {
                ts.write(0x30 | (cc & 0x0F));
                int af = 183 - n;
                ts.write(af);
                if (af > 0) {
                    ts.write(0);
                    for (int i = 1; i < af; i++) ts.write(0xFF);
                }
            }
            ts.write(data, off, n);
            off += n;
        }
    }
}
