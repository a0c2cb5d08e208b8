/*
 * Robolectric tests for browsing: the folder list filtered by
 * MIBEVIO_MainActivity.currentSelected, the video list a folder opens, and the bucket query. Each
 * test registers files as media store rows through TestBase helpers, sets the mode, starts an
 * activity and waits for its background loads before checking views.
 */
package mibevio.bvb.videoresizecompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mibevio.bvb.videoresizecompressor.ActivityFolder.MIBEVIO_AllVideoFolderList;
import mibevio.bvb.videoresizecompressor.ActivityFolder.MIBEVIO_MainActivity;
import mibevio.bvb.videoresizecompressor.ActivityFolder.MIBEVIO_MainActivity.MyEnum;
import mibevio.bvb.videoresizecompressor.ActivityFolder.MIBEVIO_VideoList;
import mibevio.bvb.videoresizecompressor.AsyncFol.MIBEVIO_AsyncGetBucket;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class BrowseTest extends TestBase {

    /**
     * Text of the TextView with this id inside one list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Adds two MP4 rows in bucket "1" Camera, older first, and one MKV row in bucket "2" Movies.
     * Which folders appear depends on the mode set just before the list starts.
     */
    private MIBEVIO_AllVideoFolderList folders(MyEnum mode) throws Exception {
        File clip = video("clip.mp4", 640, 360);
        row(video("older.mp4", 320, 180), "1", "Camera", "video/mp4");
        row(clip, "1", "Camera", "video/mp4");
        row(junk("film.mkv"), "2", "Movies", "video/x-matroska");
        MIBEVIO_MainActivity.currentSelected = mode;
        return start(MIBEVIO_AllVideoFolderList.class, new Intent());
    }

    @Test
    public void folderOfMp4sOpensItsVideos() throws Exception {
        MIBEVIO_AllVideoFolderList list = folders(MyEnum.COMPRESS);
        View folder = item(list, R.id.recyclerView, 0);
        assertEquals("Camera", text(folder, R.id.setfoldername));
        assertEquals("(2)", text(folder, R.id.setvideosize));
        // Only one folder shows, so COMPRESS mode leaves the MKV folder out.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        ViewGroup banner = list.findViewById(R.id.ad_view_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        folder.performClick();
        MIBEVIO_VideoList videos = next(list, MIBEVIO_VideoList.class);
        View clip = item(videos, R.id.recyclerView, 0);
        assertEquals("clip.mp4", text(clip, R.id.setname));
        assertEquals("00:01", text(clip, R.id.setduration));
        assertTrue(text(clip, R.id.setvideosize).matches("\\d+\\.\\d KiB"));
        // The frame size arrives from its own background read, so the test waits for it instead of
        // checking at once.
        waitFor(() -> text(clip, R.id.setratio).equals("640.0 x 360.0"));
        // a row bound again before its first read ends shows only its new video's size
        RecyclerView rows = videos.findViewById(R.id.recyclerView);
        List<String> shown = new ArrayList<>();
        ((TextView) clip.findViewById(R.id.setratio)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shown.add(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Binding to the older video and straight back to the clip leaves the read started for the
        // older one unfinished. The watcher records every later text change of this row.
        rows.getAdapter().onBindViewHolder(rows.getChildViewHolder(clip), 1);
        rows.getAdapter().onBindViewHolder(rows.getChildViewHolder(clip), 0);
        waitFor(() -> shown.contains("640.0 x 360.0"));
        // Gives a late result for the older video time to arrive and be posted to the main looper,
        // so the check below would catch it.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("640.0 x 360.0"), shown);
        // clip.mp4, added second, heads the list, and older.mp4 follows it.
        assertEquals("older.mp4", text(item(videos, R.id.recyclerView, 1), R.id.setname));
        videos.onBackPressed();
        assertTrue(videos.isFinishing());
    }

    @Test
    public void mp4ModeListsOtherFormats() throws Exception {
        MIBEVIO_AllVideoFolderList list = folders(MyEnum.MP4);
        // MP4 mode lists only the MKV's folder and drops the Camera folder of MP4s.
        assertEquals("Movies", text(item(list, R.id.recyclerView, 0), R.id.setfoldername));
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void imageFoldersListEvenForMp4s() throws Exception {
        row(junk("photo.jpg"), "7", "Pictures", "image/jpeg");
        try {
            // Called with these arguments, the bucket query counts the folder of the JPEG row
            // added just above.
            assertEquals(1, new MIBEVIO_AsyncGetBucket(app, false, 1, true, null).getFileBuckets(app).size());
        } finally {
            // the kind is shared by every listing; later ones expect videos
            new MIBEVIO_AsyncGetBucket(app, 2, true, null);
        }
    }

    @Test
    public void noVideosSaysSo() {
        MIBEVIO_MainActivity.currentSelected = MyEnum.MP3;
        MIBEVIO_AllVideoFolderList list = start(MIBEVIO_AllVideoFolderList.class, new Intent());
        // The progress panel hides when the empty query ends, and only then is the toast checked.
        waitFor(() -> list.findViewById(R.id.layprogress).getVisibility() == View.GONE);
        assertEquals("No Video Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backIsRefusedWhileLoading() {
        // the list query is held back, so the page stays busy
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        MIBEVIO_VideoList videos = start(MIBEVIO_VideoList.class, new Intent().putExtra("id", "1"));
        ShadowLooper.idleMainLooper();
        // While the load is pending, back only shows a toast and the activity keeps running.
        videos.onBackPressed();
        assertEquals("Please wait", ShadowToast.getTextOfLatestToast());
        assertFalse(videos.isFinishing());
    }
}
