// Stand-in for ExoPlayer v1's HlsPlaylistParser: reads a master playlist (#EXT-X-STREAM-INF) or a media
// playlist (#EXTINF segments).
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.upstream.UriLoadable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HlsPlaylistParser implements UriLoadable.Parser<HlsPlaylist> {
    private static final Pattern RESOLUTION = Pattern.compile("(?:^|,)RESOLUTION=(\\d+)x(\\d+)");

    @Override
    public HlsPlaylist parse(String connectionUrl, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String line = reader.readLine();
        while (line != null && line.trim().isEmpty()) line = reader.readLine();
        if (line == null || !line.trim().startsWith("#EXTM3U")) throw new IOException("Not an HLS playlist");
        List<Variant> variants = new ArrayList<>();
        List<HlsMediaPlaylist.Segment> segments = new ArrayList<>();
        int mediaSequence = 0;
        int targetDuration = 0;
        boolean live = true;
        String streamInf = null;
        double segmentDuration = -1;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            // Only the tags below are read. ExoPlayer's parser also handles #EXT-X-KEY,
            // #EXT-X-BYTERANGE and #EXT-X-DISCONTINUITY; here they are ignored, so encrypted or
            // byte-range segments are fetched whole and left as they are.
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                streamInf = line.substring(18);
            } else if (line.startsWith("#EXTINF:")) {
                String d = line.substring(8);
                segmentDuration = number(d.indexOf(',') < 0 ? d : d.substring(0, d.indexOf(',')));
            } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                mediaSequence = (int) number(line.substring(22));
            } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                targetDuration = (int) number(line.substring(22));
            } else if (line.equals("#EXT-X-ENDLIST")) {
                live = false;
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                if (streamInf != null) {
                    Matcher r = RESOLUTION.matcher(streamInf);
                    boolean sized = r.find();
                    variants.add(new Variant(line, sized ? Integer.parseInt(r.group(1)) : 0,
                            sized ? Integer.parseInt(r.group(2)) : 0));
                } else if (segmentDuration >= 0) {
                    segments.add(new HlsMediaPlaylist.Segment(line, segmentDuration));
                }
                streamInf = null;
                segmentDuration = -1;
            }
        }
        if (!variants.isEmpty()) return new HlsMasterPlaylist(connectionUrl, variants);
        return new HlsMediaPlaylist(connectionUrl, mediaSequence, targetDuration, segments, live);
    }

    private static double number(String s) throws IOException {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new IOException("Bad playlist number: " + s);
        }
    }
}
