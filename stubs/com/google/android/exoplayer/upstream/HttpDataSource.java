// Stand-in for ExoPlayer v1's HttpDataSource: an HTTP data source and its error for a failed status.
package com.google.android.exoplayer.upstream;

import java.io.IOException;

public interface HttpDataSource extends DataSource {
    final class InvalidResponseCodeException extends IOException {
        public final int responseCode;

        public InvalidResponseCodeException(int responseCode, DataSpec dataSpec) {
            super("Response code: " + responseCode + " for " + dataSpec.uri.getPath());
            this.responseCode = responseCode;
        }
    }
}
