package mibevio.bvb.videoresizecompressor;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import mibevio.bvb.galleryvc.MyUtils;

/**
 * The app's helpers: those of the picker library's MyUtils, plus video facts, sizes, file names,
 * sharing and deleting.
 */
public class MIBEVIO_MyUtils extends MyUtils {

    /**
     * Lets the app hand plain file:// links to other apps, which sharing a result needs.
     */
    public MIBEVIO_MyUtils(Context cn) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public static int getVideoWidth(String path) throws IOException {
        // extract returns null when the file has no such value. parseInt then throws
        // NumberFormatException, so callers catch Exception.
        return Integer.parseInt(extract(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
    }

    public static int getVideoHeight(String path) throws IOException {
        return Integer.parseInt(extract(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
    }

    /**
     * Length of the video in milliseconds.
     */
    public static long getVideoDuration(Context cn, File file) throws IOException {
        return Long.parseLong(extract(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    /**
     * One value that the platform reads from the file; null when the file has none.
     */
    private static String extract(String path, int key) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The finally block releases the retriever even when setDataSource throws on an
            // unreadable file.
            retriever.setDataSource(path);
            return retriever.extractMetadata(key);
        } finally {
            retriever.release();
        }
    }

    /**
     * Bytes in powers of 1024, e.g. 1536 gives "1.5 KiB".
     */
    public static String humanReadableByteCountBin(long bytes) {
        // Whole bytes under 1 KiB, e.g. 1000 gives "1000 B".
        if (bytes < 1024) {
            return bytes + " B";
        }
        double value = bytes;
        int unit = -1;
        // unit < 5 stops at 'E', which is enough for any long. For example, 1048576 gives 1.0 and
        // 'M', so "1.0 MiB".
        while (value >= 1024 && unit < 5) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %ciB", value, "KMGTPE".charAt(unit));
    }

    /**
     * The part of the name after its last dot, or "" when there is none.
     */
    public static String getFileExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the last extension counts: "a.tar.gz" gives "gz", and ".hidden" gives "hidden".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static void shareMyMp3(Context cn, File file) {
        share(cn, file, "audio/*");
    }

    public static void shareMyMp4(Context cn, File file) {
        share(cn, file, "video/*");
    }

    private static void share(Context cn, File file, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        cn.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Removes the file and its media store row.
     */
    public static void deleteFile(Context cn, String path) {
        // Matches the media store row by its stored path. The file itself is removed afterwards.
        cn.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        new File(path).delete();
    }
}
