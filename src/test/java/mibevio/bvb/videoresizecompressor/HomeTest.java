/*
 * Drives the home screen under Robolectric, started from the package's launcher intent. Each
 * choice button is clicked, then the activity it starts is checked and launched. The policy page
 * is checked down to the asset file its WebView loads, and the storage request is checked when
 * read access is denied.
 */
package mibevio.bvb.videoresizecompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.io.InputStream;

import mibevio.bvb.galleryvc.ActivityFol.NexonGallery;
import mibevio.bvb.videoresizecompressor.ActivityFolder.MIBEVIO_AllVideoFolderList;
import mibevio.bvb.videoresizecompressor.ActivityFolder.MIBEVIO_MainActivity;
import mibevio.bvb.videoresizecompressor.ActivityFolder.MIBEVIO_MainActivity.MyEnum;
import mibevio.bvb.videoresizecompressor.ActivityFolder.MIBEVIO_Policy;
import org.junit.Test;

public class HomeTest extends TestBase {

    @Test
    public void launcherOpensEachChoice() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MIBEVIO_MainActivity home = start(MIBEVIO_MainActivity.class, launch);
        // Buttons are indexed by MyEnum ordinal, so their order must follow the enum's declaration
        // order; an enum with more than three values would run past this array.
        int[] buttons = {R.id.btncompress, R.id.btnmp4, R.id.btnmp3};
        for (MyEnum mode : MyEnum.values()) {
            home.findViewById(buttons[mode.ordinal()]).performClick();
            assertEquals(mode, MIBEVIO_MainActivity.currentSelected);
            // next pops the started intent, so each pass sees only the activity started by its own
            // click.
            next(home, MIBEVIO_AllVideoFolderList.class);
        }
        home.findViewById(R.id.btnbatch).performClick();
        // Peeking leaves the intent queued, so next below can still pop and launch it.
        Intent picker = shadowOf(home).peekNextStartedActivity();
        assertEquals(NexonGallery.REQ_VIDEOS, picker.getIntExtra(NexonGallery.REQ, -1));
        next(home, NexonGallery.class);

        home.findViewById(R.id.btnpolicy).performClick();
        MIBEVIO_Policy policy = next(home, MIBEVIO_Policy.class);
        WebView web = policy.findViewById(R.id.web);
        assertEquals("file:///android_asset/Maa Neet Soft Tech.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void privacyPageShipsInAssets() throws Exception {
        try (InputStream page = app.getAssets().open("Maa Neet Soft Tech.html")) {
            assertTrue(new String(page.readAllBytes()).contains("Privacy Policy"));
        }
    }

    @Test
    public void homeAsksForStorageWhenMissing() {
        shadowOf(app).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MIBEVIO_MainActivity home = start(MIBEVIO_MainActivity.class, new Intent());
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertEquals(android.Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
    }
}
