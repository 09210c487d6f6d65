// Stand-in for Qiniu short video's PLMediaFile (com.qiniu.pili.droid.shortvideo), which no registry
// serves: a media file and its duration, read by MediaMetadataRetriever, or counted from the frames
// of an AMR-NB file where no retriever answers.
package com.qiniu.pili.droid.shortvideo;

import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.io.RandomAccessFile;

public class PLMediaFile {
    // Bytes per AMR-NB frame (header byte included), by the frame type in bits 3-6 of the header.
    private static final int[] AMR_FRAME = {13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1};
    private final String path;

    public PLMediaFile(String path) {
        this.path = path;
    }

    public String getFilepath() {
        return path;
    }

    public long getDurationMs() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String duration = null;
        try {
            retriever.setDataSource(path);
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
        } catch (Exception ignored) {
        }
        if (duration != null) return Long.parseLong(duration);
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] magic = new byte[6];
            if (file.read(magic) != 6 || !"#!AMR\n".equals(new String(magic, "ISO-8859-1"))) return 0;
            long frames = 0;
            for (long at = 6; at < file.length(); frames++) {
                file.seek(at);
                at += AMR_FRAME[(file.read() >> 3) & 0x0F];
            }
            return frames * 20;
        } catch (IOException e) {
            return 0;
        }
    }
}
