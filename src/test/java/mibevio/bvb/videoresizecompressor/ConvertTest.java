/*
 * Robolectric tests for the conversion paths: compressing one video at a chosen quality,
 * converting to MP4 or MP3 from the video list, and batch compressing from the home screen's
 * picker. They run ffmpeg on small generated videos and wait for the background work. Then they
 * check output names and frame sizes through the TestBase helpers such as probe.
 */
package mibevio.bvb.videoresizecompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mibevio.bvb.galleryvc.ActivityFol.NexonGallery;
import mibevio.bvb.videoresizecompressor.ActivityFolder.MIBEVIO_BatchSelectedPage;
import mibevio.bvb.videoresizecompressor.ActivityFolder.MIBEVIO_MainActivity;
import mibevio.bvb.videoresizecompressor.ActivityFolder.MIBEVIO_MainActivity.MyEnum;
import mibevio.bvb.videoresizecompressor.ActivityFolder.MIBEVIO_VideoList;
import mibevio.bvb.videoresizecompressor.ActivityFolder.MIBEVIO_VideoPlayPage;
import mibevio.bvb.videoresizecompressor.ActivityFolder.MIBEVIO_VideoSelectedPage;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ConvertTest extends TestBase {

    /** Taps the first video of folder 1 in the given mode. */
    private MIBEVIO_VideoList tapVideo(MyEnum mode, File file, String mimeType) {
        // The row goes into bucket "1", the id the list starts with, so tapping row 0 taps this
        // file.
        row(file, "1", "Camera", mimeType);
        MIBEVIO_MainActivity.currentSelected = mode;
        MIBEVIO_VideoList list = start(MIBEVIO_VideoList.class, new Intent().putExtra("id", "1"));
        item(list, R.id.recyclerView, 0).performClick();
        return list;
    }

    /** The path the play page is opened on, once the conversion is done. */
    private static String played(Activity from) {
        // The conversion runs off the main thread, so this polls until the page has started its
        // next activity.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, MIBEVIO_VideoPlayPage.class).getIntent().getStringExtra("path");
    }

    private static void chooseQuality(Activity page, int button) {
        page.findViewById(R.id.btnquality).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    /**
     * Outputs land in a folder named after the app at the top of external storage, as the compress
     * page builds it; output("") is that folder itself.
     */
    private File output(String name) {
        return new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/" + name);
    }

    @Test
    public void compressesChosenVideo() {
        MIBEVIO_VideoList list = tapVideo(MyEnum.COMPRESS, video("clip.mp4", 640, 360), "video/mp4");
        MIBEVIO_VideoSelectedPage page = next(list, MIBEVIO_VideoSelectedPage.class);
        // btn1 holds the "240p" label.
        chooseQuality(page, R.id.btn1);
        assertEquals("240p", ((TextView) page.findViewById(R.id.btnquality)).getText().toString());
        page.findViewById(R.id.btnnext).performClick();
        String path = played(page);
        // The time stamp is six two-digit fields joined by underscores, placed before the kept
        // .mp4 extension.
        assertTrue(path, path.matches(".*/Video Resize Compressor/clip_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.mp4"));
        // 640x360 is landscape, so the height is fixed at 240 and the even width comes out at 428.
        assertEquals("428x240", probe(path));
    }

    @Test
    public void compressStepsDownForNarrowSource() {
        String source = video("wide.mp4", 640, 360).getPath();
        MIBEVIO_VideoSelectedPage page = start(MIBEVIO_VideoSelectedPage.class, new Intent().putExtra("video", source));
        page.findViewById(R.id.btnnext).performClick();
        // 480p(Best) asked of a 360-line video keeps its 360 lines
        assertEquals("640x360", probe(played(page)));
    }

    @Test
    public void convertsToMp4() {
        MIBEVIO_VideoList list = tapVideo(MyEnum.MP4, video("clip.mkv", 320, 180), "video/x-matroska");
        String path = played(list);
        // Converted files end in _converted.mp4 after the stamp instead of keeping the source's
        // .mkv.
        assertTrue(path, path.matches(".*/clip_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d_converted\\.mp4"));
        assertEquals("320x180", probe(path));
        // The list's progress panel is hidden again once the conversion is done.
        assertEquals(View.GONE, list.findViewById(R.id.layprogress).getVisibility());
    }

    @Test
    public void failedConversionHidesProgress() throws Exception {
        MIBEVIO_VideoList list = tapVideo(MyEnum.MP4, junk("broken.mkv"), "video/x-matroska");
        View progress = list.findViewById(R.id.layprogress);
        // The panel shows right after the tap while ffmpeg works on the unreadable file. It hides
        // when that run fails, and no page opens.
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void convertsToMp3AndShowsMusic() {
        MIBEVIO_VideoList list = tapVideo(MyEnum.MP3, video("clip.mp4", 320, 180), "video/mp4");
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        MIBEVIO_VideoPlayPage page = next(list, MIBEVIO_VideoPlayPage.class);
        String path = page.getIntent().getStringExtra("path");
        assertTrue(path, path.endsWith("_converted.mp3"));
        assertEquals("mp3", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", "-of", "csv=p=0", path));
        // The play page shows its music image for an MP3 path.
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgmusic).getVisibility());
    }

    @Test
    public void batchFromHomeConvertsEachReadableVideo() throws Exception {
        for (File file : Arrays.asList(video("wide.mp4", 640, 360), video("tall.mp4", 360, 640),
                video("tiny.mp4", 200, 112), junk("broken.mp4"))) {
            row(file, "1", "Camera", "video/mp4");
        }
        MIBEVIO_MainActivity home = start(MIBEVIO_MainActivity.class, new Intent());
        home.findViewById(R.id.btnbatch).performClick();
        // Keeps the start intent so the picker's result can be delivered back against it below.
        Intent pick = shadowOf(home).peekNextStartedActivity();
        NexonGallery gallery = next(home, NexonGallery.class);
        // All four rows are selected in the picker, the broken one included.
        for (int i = 0; i < 4; i++) {
            item(gallery, R.id.recyclerViewlist, i).findViewById(R.id.laymain).performClick();
        }
        gallery.findViewById(R.id.btnnext).performClick();
        // Hands the picker's own result intent to the home screen, which forwards its "path" list
        // as "selected".
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());

        MIBEVIO_BatchSelectedPage batch = next(home, MIBEVIO_BatchSelectedPage.class);
        assertEquals("4 Video Selected", ((TextView) batch.findViewById(R.id.setcount)).getText().toString());
        TextView cell = (TextView) item(batch, R.id.recyclerView, 1);
        // Cell 1 is "360p", and tapping it starts the batch without the next button.
        assertEquals("360p", cell.getText().toString());
        cell.performClick();
        waitFor(batch::isFinishing);
        assertEquals("All Done", ShadowToast.getTextOfLatestToast());
        // The broken file's size can't be read, so the batch skips it with this toast and goes on.
        assertTrue(ShadowToast.showedToast("Video Format is not Supported"));

        List<String> sizes = new ArrayList<>();
        for (File out : output("").listFiles()) {
            // replaceAll drops everything from the first underscore, leaving just the source name,
            // so the time stamps don't affect the sorted result.
            sizes.add(out.getName().replaceAll("_.*", "") + " " + probe(out.getPath()));
        }
        sizes.sort(null);
        // Only wide and tall leave outputs. At 360 each keeps its size: wide's height is fixed at
        // 360, and tall is portrait, so its width is fixed at 360.
        assertEquals(Arrays.asList("tall 360x640", "wide 640x360"), sizes);
    }

    @Test
    public void batchTakesQualityFromDialogAndStepsDown() {
        ArrayList<String> selected = new ArrayList<>(List.of(video("small.mp4", 320, 180).getPath()));
        MIBEVIO_BatchSelectedPage batch = start(MIBEVIO_BatchSelectedPage.class, new Intent().putExtra("selected", selected));
        // The dialog's pick, not a list cell, sets the quality before the next button starts the
        // batch.
        chooseQuality(batch, R.id.btn2);
        batch.findViewById(R.id.btnnext).performClick();
        waitFor(batch::isFinishing);
        // 360p asked, but a source under 360 wide gets 240
        assertEquals("428x240", probe(output("").listFiles()[0].getPath()));
    }

    @Test
    public void batchSkipsWhatTheEncoderRefusesAndKeepsLowerHeight() throws Exception {
        video("bad.mp4", 640, 360);
        // its size can be read, but the encoder fails on it
        String bad = junk("bad.mp4").getPath();
        ArrayList<String> selected = new ArrayList<>(List.of(bad, video("wide.mp4", 640, 360).getPath()));
        MIBEVIO_BatchSelectedPage batch = start(MIBEVIO_BatchSelectedPage.class, new Intent().putExtra("selected", selected));
        batch.findViewById(R.id.btnnext).performClick();
        waitFor(batch::isFinishing);
        // The encoder's failure gives this toast, and the batch moves on to the next file.
        assertTrue(ShadowToast.showedToast("Not Supported"));
        File[] outputs = output("").listFiles();
        assertEquals(1, outputs.length);
        // 480p(Best) asked of a 360-line landscape video steps down to 360
        assertEquals("640x360", probe(outputs[0].getPath()));
    }
}
