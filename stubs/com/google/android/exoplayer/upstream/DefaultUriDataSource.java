// Stand-in for ExoPlayer v1's DefaultUriDataSource: http(s) URIs over HTTP, other URIs as local files.
package com.google.android.exoplayer.upstream;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DefaultUriDataSource implements DataSource {
    private final String userAgent;
    private DataSource http;
    private InputStream file;

    public DefaultUriDataSource(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        String scheme = dataSpec.uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            http = new DefaultHttpDataSource(userAgent);
            return http.open(dataSpec);
        }
        // ExoPlayer sends asset and content URIs to their own sources, but here every URI that is
        // not HTTP is opened by its path as a file.
        FileInputStream in = new FileInputStream(dataSpec.uri.getPath());
        file = in;
        return in.getChannel().size();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return http != null ? http.read(buffer, offset, readLength) : file.read(buffer, offset, readLength);
    }

    @Override
    public void close() throws IOException {
        try {
            if (http != null) http.close();
            if (file != null) file.close();
        } finally {
            http = null;
            file = null;
        }
    }
}
