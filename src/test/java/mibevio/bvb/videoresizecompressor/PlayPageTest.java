/*
 * Checks the video play page, opened with a file path extra. Playback is driven by handing a
 * prepared MediaPlayer to the VideoView's prepared listener, and the play button's state is read
 * back from its drawable's resource id. Sharing is checked through the chooser intent, and
 * deletion through the confirm dialog and the media store rows.
 */
package mibevio.bvb.videoresizecompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import mibevio.bvb.videoresizecompressor.ActivityFolder.MIBEVIO_VideoPlayPage;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PlayPageTest extends TestBase {

    private static MIBEVIO_VideoPlayPage open(File file) {
        return start(MIBEVIO_VideoPlayPage.class, new Intent().putExtra("path", file.getPath()));
    }

    private static int icon(ImageView button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsAndTogglesPause() throws Exception {
        // video runs ffmpeg, so this test needs it installed.
        File clip = video("clip.mp4", 320, 180);
        MIBEVIO_VideoPlayPage page = open(clip);
        VideoView videoView = page.findViewById(R.id.videoView);
        assertEquals(clip.getPath(), shadowOf(videoView).getVideoPath());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.imgmusic).getVisibility());
        ImageView play = page.findViewById(R.id.btnplay);
        // a tap before the player is ready does nothing
        play.performClick();
        assertEquals(R.drawable.play_button8, icon(play));

        // ShadowMediaPlayer only prepares a data source that has registered media info; this gives
        // the clip a 1000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(clip.getPath());
        player.prepare();
        // The test fires the VideoView's prepared callback itself with the player it prepared, so
        // the page's later play and pause act on that player.
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        assertEquals(R.drawable.pause_button8, icon(play));
        // The first tap leaves the player playing; the second pauses it and restores the play
        // icon.
        play.performClick();
        assertTrue(player.isPlaying());
        play.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play_button8, icon(play));
    }

    @Test
    public void sharesAsVideoOrAudio() throws Exception {
        for (String name : new String[]{"clip.mp4", "song.mp3"}) {
            File file = junk(name);
            MIBEVIO_VideoPlayPage page = open(file);
            page.findViewById(R.id.btnshare).performClick();
            Intent chooser = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(name.endsWith("mp3") ? "audio/*" : "video/*", send.getType());
            assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        File clip = junk("clip.mp4");
        // The row lets the delete be checked in the media store as well as on disk.
        row(clip, "1", "Camera", "video/mp4");
        MIBEVIO_VideoPlayPage page = open(clip);
        page.findViewById(R.id.btndelete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the dismissal and any work the click posted before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing());
        assertTrue(clip.exists());
        assertFalse(page.isFinishing());

        page.findViewById(R.id.btndelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(clip.exists());
        assertTrue(MediaProvider.ROWS.isEmpty());
        assertTrue(page.isFinishing());
    }

    @Test
    public void backLeavesAtOnceWithoutAd() throws Exception {
        MIBEVIO_VideoPlayPage page = open(junk("clip.mp4"));
        // InterstitialAd.isLoaded answers false here, so back finishes with no ad step in between.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
