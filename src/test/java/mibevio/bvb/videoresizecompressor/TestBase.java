/*
 * Prepares every test class that extends it. Before each test it grants storage and registers an
 * in-memory provider under the MediaStore authority. It also empties the static rows and the
 * gallery's static selection, and makes DCIM under external storage. Helpers create media files
 * and rows there, run ffmpeg tools, start activities and follow started intents. They also wait
 * for RecyclerView rows by idling the main looper while background work runs.
 */
package mibevio.bvb.videoresizecompressor;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mibevio.bvb.galleryvc.ActivityFol.NexonGallery;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Storage granted, a media store answering from files the test made, and helpers for them. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected File dcim;

    @Before
    public void setUpMedia() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering for MediaStore.AUTHORITY makes content resolver calls on media URIs land in
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // ROWS and allselectedpath are static, so they are emptied here; otherwise a test would
        // see rows and picks that another test left behind.
        MediaProvider.ROWS.clear();
        NexonGallery.allselectedpath.clear();
        dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
    }

    /** A real 1 s clip with sound, made by ffmpeg; the platform's retriever reports its facts. */
    protected File video(String name, int width, int height) {
        File file = new File(dcim, name);
        // Builds a 1 s, 10 fps test pattern of the given size plus a 1 s sine tone, cut to the
        // shorter stream, in yuv420p; -y overwrites an earlier file of the same name.
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=duration=1:rate=10:size=" + width + "x" + height, "-f", "lavfi", "-i",
                "sine=duration=1", "-shortest", "-pix_fmt", "yuv420p", file.getPath());
        DataSource source = DataSource.toDataSource(file.getPath());
        // The shadow retriever answers only from metadata registered for this data source, so
        // width, height and a 1000 ms duration are registered to match the file.
        ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_VIDEO_HEIGHT, "" + height);
        ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_DURATION, "1000");
        return file;
    }

    /** A file that no player can read. */
    protected File junk(String name) throws IOException {
        File file = new File(dcim, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not a video".getBytes());
        }
        return file;
    }

    protected void row(File file, String bucketId, String bucketName, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.Video.Media.BUCKET_ID, bucketId);
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, bucketName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // DATE_ADDED is the row count before adding, so rows made in order get 0, 1, 2 and sort
        // newest first. After a delete a value can repeat; List.sort is stable, so tied rows keep
        // insertion order.
        values.put(MediaStore.MediaColumns.DATE_ADDED, MediaProvider.ROWS.size());
        MediaProvider.ROWS.add(values);
    }

    protected static String run(String... cmd) {
        try {
            // stderr is merged into stdout so the single stream read drains all output, and it is
            // read to the end before waitFor so a full pipe cannot stall the process.
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes()).trim();
            // A nonzero exit fails the test with the tool's output as the message; an I/O error,
            // such as the tool not being installed, or an interrupt becomes an AssertionError.
            assertEquals(output, 0, process.waitFor());
            return output;
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** "WIDTHxHEIGHT" of the file's video, as ffprobe reads it. */
    protected static String probe(String path) {
        // For a 320 by 180 clip this prints 320x180: p=0 drops the section name and s=x separates
        // the two fields.
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height", "-of", "csv=p=0:s=x", path);
    }

    /** Runs the main looper until done holds, while background work goes on. */
    protected static void waitFor(BooleanSupplier done) {
        // Sets a 60 s wall-clock deadline. Each pass sleeps 10 ms of real time for background
        // threads, then advances the main looper 20 ms, running tasks due by then, until done
        // holds.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that from started, which must be of the given type, now running. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so two calls see two different
        // starts; with none queued the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Row index of a list once it shows. */
    protected static View item(Activity activity, int listId, int index) {
        RecyclerView list = activity.findViewById(listId);
        // Only rows the RecyclerView has laid out count as children, so index 0 waits for one
        // child and index 10 for eleven.
        waitFor(() -> list.getChildCount() > index);
        return list.getChildAt(index);
    }

    /** The phone's media store: answers from ROWS, honouring the one clause the app selects by. */
    public static class MediaProvider extends ContentProvider {
        static final List<ContentValues> ROWS = new ArrayList<>();
        /**
         * Matches a whole selection of the form column = ? or column != ?, capturing the column
         * and the operator.
         */
        private static final Pattern CLAUSE = Pattern.compile("(\\w+)\\s*(!?=)\\s*\\?");

        private static List<ContentValues> matching(Uri uri, String selection, String[] args) {
            String path = uri.getPath();
            // A video URI keeps video/ MIME types and an images URI keeps image/ ones; any other
            // path uses the empty prefix, which every MIME type starts with.
            String kind = path.contains("/video/") ? "video/" : path.contains("/images/") ? "image/" : "";
            List<ContentValues> found = new ArrayList<>();
            for (ContentValues row : ROWS) {
                if (!row.getAsString(MediaStore.MediaColumns.MIME_TYPE).startsWith(kind)) {
                    continue;
                }
                if (selection != null) {
                    Matcher clause = CLAUSE.matcher(selection);
                    // Any other form of selection fails the test, with the selection as the
                    // message.
                    assertTrue(selection, clause.matches());
                    boolean equal = args[0].equals(row.getAsString(clause.group(1)));
                    // A row stays when equality agrees with the operator: for bucket_id = ? with
                    // args {"7"}, a row in bucket 7 gives equal true and operator =, so it is
                    // kept.
                    if (equal != clause.group(2).equals("=")) {
                        continue;
                    }
                }
                found.add(row);
            }
            // sortOrder is not used; results always come newest first by DATE_ADDED.
            found.sort(Comparator.comparing((ContentValues row) -> row.getAsLong(MediaStore.MediaColumns.DATE_ADDED)).reversed());
            return found;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : matching(uri, selection, args)) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Each projected column takes the row's value, or null when the row has no
                    // such column.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Removes the rows the same filter would return and reports how many there were.
            List<ContentValues> gone = matching(uri, selection, args);
            ROWS.removeAll(gone);
            return gone.size();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
