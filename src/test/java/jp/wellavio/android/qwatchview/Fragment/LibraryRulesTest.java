/*
 * Checks two parts of library playback without launching the app: FragmentLibFull.readAviHeader on
 * in-memory bytes, and SmbHttpServer, which serves files from the SMB share over HTTP on the
 * loopback port RELAY. The relay tests write files onto SHARE and point the relay at samba() with
 * the qvlib credentials. They then send Range requests through get() and compare the status,
 * Content-Range and body bytes.
 */
package jp.wellavio.android.qwatchview.Fragment;

import com.android.gl2jni.SmbHttpServer;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import static jp.wellavio.android.qwatchview.Fragment.Library.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** What the library's playback rests on: the AVI header read and the loopback relay to the SMB share. */
public class LibraryRulesTest {
    @Test
    public void aviHeaderGivesPictureSizeAndFrames() {
        FragmentLibFull f = new FragmentLibFull();
        // A return of 0 means the header was read and the three fields filled. avi(640, 480, 3,
        // 256) yields 30 total frames.
        assertEquals(0, f.readAviHeader(new ByteArrayInputStream(avi(640, 480, 3, 256))));
        assertEquals(640, f.m_aviWidth);
        assertEquals(480, f.m_aviHeight);
        assertEquals(30, f.m_aviTotalFrames);
        // A transport stream from ts() is not AVI, so the read gives -1.
        assertEquals(-1, f.readAviHeader(new ByteArrayInputStream(ts(1))));
    }

    @Test
    public void relayServesTheShareFromTheAskedByte() throws Exception {
        String server = samba();
        byte[] data = avi(640, 480, 2, 5000);
        file(folder(SHARE, "relay"), "clip.avi", data);
        // notes.txt holds the same bytes as clip.avi yet gets 404, so the relay decides by the
        // file's name, not its content.
        file(SHARE, "relay/notes.txt", data);
        SmbHttpServer relay = new SmbHttpServer(RELAY);
        try {
            relay.SetSmbServerIP(server);
            relay.SetSmbServerPassUser("qvlib-pass", "qvlib");
            HttpURLConnection c = get("/share/relay/clip.avi", "bytes=1000-");
            // bytes=1000- on a 5000-byte file runs from byte 1000 to the end: 1000-4999/5000,
            // which is 4000 bytes.
            assertEquals("bytes 1000-4999/5000", c.getHeaderField("Content-Range"));
            assertArrayEquals(Arrays.copyOfRange(data, 1000, 5000), c.getInputStream().readAllBytes());
            assertEquals(404, get("/share/relay/notes.txt", "bytes=0-").getResponseCode());
            relay.SetSmbServerPassUser("wrong", "qvlib");
            // Credentials can be changed on a running relay. With the wrong password the same clip
            // now answers 404.
            assertEquals(404, get("/share/relay/clip.avi", "bytes=0-").getResponseCode());
        } finally {
            // stop() sits in finally so the RELAY port is given back even when an assertion fails.
            relay.stop();
        }
    }

    @Test
    public void relayAnswersRangesWithPartialContent() throws Exception {
        String server = samba();
        byte[] data = avi(640, 480, 2, 5000);
        file(folder(SHARE, "range"), "clip.avi", data);
        SmbHttpServer relay = new SmbHttpServer(RELAY);
        try {
            relay.SetSmbServerIP(server);
            relay.SetSmbServerPassUser("qvlib-pass", "qvlib");
            // bytes=-500 is a suffix range, meaning the last 500 bytes, which is 4500-4999 of
            // 5000.
            HttpURLConnection last = get("/share/range/clip.avi", "bytes=-500");
            assertEquals(206, last.getResponseCode());
            assertEquals("bytes 4500-4999/5000", last.getHeaderField("Content-Range"));
            assertArrayEquals(Arrays.copyOfRange(data, 4500, 5000), last.getInputStream().readAllBytes());
            assertEquals(206, get("/share/range/clip.avi", "bytes=1000-").getResponseCode());
        } finally {
            relay.stop();
        }
    }

    /**
     * Only prepares the connection. HttpURLConnection sends the request on the first read of a
     * header, the status code or the stream.
     */
    private static HttpURLConnection get(String path, String range) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + RELAY + path).openConnection();
        c.setRequestProperty("Range", range);
        return c;
    }
}
