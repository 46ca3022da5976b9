// Stand-in for ExoPlayer v1's ManifestFetcher: loads and parses a manifest (a playlist) off the calling thread.
package com.google.android.exoplayer.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.upstream.UriLoadable;

import java.io.IOException;
import java.io.InputStream;

public class ManifestFetcher<T> {
    public interface ManifestCallback<T> {
        void onSingleManifest(T manifest);

        void onSingleManifestError(IOException e);
    }

    private final String manifestUri;
    private final DataSource dataSource;
    private final UriLoadable.Parser<T> parser;

    public ManifestFetcher(String manifestUri, DataSource dataSource, UriLoadable.Parser<T> parser) {
        this.manifestUri = manifestUri;
        this.dataSource = dataSource;
        this.parser = parser;
    }

    /** Loads once; the callback runs on callbackLooper. */
    public void singleLoad(Looper callbackLooper, ManifestCallback<T> callback) {
        Handler handler = new Handler(callbackLooper);
        Thread t = new Thread(() -> {
            try {
                T manifest = load(dataSource, manifestUri, parser);
                handler.post(() -> callback.onSingleManifest(manifest));
            } catch (IOException e) {
                handler.post(() -> callback.onSingleManifestError(e));
            }
        }, "ManifestFetcher");
        t.setDaemon(true);
        t.start();
    }

    /** Opens uri on dataSource and parses what it reads (blocking). */
    public static <T> T load(DataSource dataSource, String uri, UriLoadable.Parser<T> parser) throws IOException {
        dataSource.open(new DataSpec(Uri.parse(uri)));
        try (InputStream in = new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] b = new byte[1];
                return read(b, 0, 1) < 0 ? -1 : b[0] & 0xFF;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return dataSource.read(b, off, len);
            }

            @Override
            public void close() throws IOException {
                dataSource.close();
            }
        }) {
            // The parser is given the requested URI, where ExoPlayer passes the data source's URI
            // after any redirect. After a redirect, relative playlist entries therefore resolve
            // against the request.
            return parser.parse(uri, in);
        }
    }
}
