package com.android.gl2jni;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SmbHttpServerTest {

    @Test
    public void answersWhatItCannotServeWith404AndRebindsAfterStop() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        SmbHttpServer server = new SmbHttpServer(port);
        server.stop();
        server = new SmbHttpServer(port); // the callers stop and start again on 8080
        try {
            // a video path, but no NAS is set
            HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/rec/a%20b.ts?x=1").openConnection();
            con.setRequestProperty("Range", "bytes=10-");
            assertEquals(404, con.getResponseCode());
            try (InputStream in = con.getErrorStream()) {
                assertEquals("Error 404, file not found.", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            server.stop();
        }
    }
}
