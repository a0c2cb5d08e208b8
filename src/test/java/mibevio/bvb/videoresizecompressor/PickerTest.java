/*
 * Exercises the media picker activities against TestBase's in-memory media store. Images are added
 * as rows of one folder, and the gallery is opened with or without storage granted. Rows are
 * tapped, and the selection count, toasts and returned path lists are checked. Picks live in the
 * static NexonGallery.allselectedpath, which setUpMedia empties before each test and the third
 * test fills before starting the gallery.
 */
package mibevio.bvb.videoresizecompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mibevio.bvb.galleryvc.ActivityFol.NexonGallery;
import mibevio.bvb.galleryvc.ActivityFol.VideoList;
import mibevio.bvb.galleryvc.AsyncFol.AsyncGetBucket;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * A tall screen lets the lists lay out every row these tests touch, since item only finds rows the
 * RecyclerView has created as children.
 */
@Config(qualifiers = "h1200dp")
public class PickerTest extends TestBase {

    /**
     * Rows get rising DATE_ADDED values and the store lists newest first, so inserting at the
     * front keeps paths in display order; for count 2 that is img1 then img0.
     */
    private List<String> images(int count) throws Exception {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File image = junk("img" + i + ".jpg");
            row(image, "7", "Pictures", "image/jpeg");
            paths.add(0, image.getPath());
        }
        return paths;
    }

    private static void tap(Activity activity, int index) {
        item(activity, mibevio.bvb.galleryvc.R.id.recyclerViewlist, index).findViewById(R.id.laymain).performClick();
    }

    @Test
    public void picksUpToTenAfterPermission() throws Exception {
        List<String> paths = images(11);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).denyPermissions(storage);
        NexonGallery gallery = start(NexonGallery.class, new Intent().putExtra(NexonGallery.REQ, NexonGallery.REQ_IMAGES));
        assertEquals(storage.length, shadowOf(gallery).getLastRequestedPermission().requestedPermissions.length);
        assertNull(((RecyclerView) gallery.findViewById(R.id.recyclerViewlist)).getAdapter());

        shadowOf(app).grantPermissions(storage);
        // The permission callback is called by hand with request code 101, the code this test
        // expects the gallery to have used.
        gallery.onRequestPermissionsResult(101, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TextView folder = item(gallery, R.id.recyclerView, 0).findViewById(R.id.setfoldername);
        assertEquals("Pictures", folder.getText().toString());
        gallery.findViewById(R.id.btnnext).performClick();
        assertEquals("Please Select File", ShadowToast.getTextOfLatestToast());

        // Rows show newest first, so taps on rows 0 to 9 pick img10 down to img1, and the eleventh
        // tap, on img0, is turned away with the toast while ten stay selected.
        for (int i = 0; i < 11; i++) {
            tap(gallery, i);
        }
        assertEquals("Max 10 Video Select", ShadowToast.getTextOfLatestToast());
        assertEquals(10, NexonGallery.allselectedpath.size());
        // Tapping a picked row again unpicks it: img10 drops out and the count reads 9 of a
        // maximum 10.
        tap(gallery, 0);
        assertEquals("Selected Image (9) 10", ((TextView) gallery.findViewById(R.id.setcount)).getText().toString());
        // the strip shows the newest pick first; its close button drops it
        item(gallery, R.id.recyclerViewselected, 0).findViewById(R.id.btnclose).performClick();

        gallery.findViewById(R.id.btnnext).performClick();
        ShadowActivity result = shadowOf(gallery);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // After img10 and img1 are dropped, img9 to img2 remain; paths indices 1 to 8 hold img9
        // down to img2, and reversing puts img2, the newest remaining pick, first, as the strip
        // shows it.
        List<String> picked = new ArrayList<>(paths.subList(1, 9));
        Collections.reverse(picked);
        assertEquals(picked, result.getResultIntent().getStringArrayListExtra("path"));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void folderGridReturnsTappedFile() throws Exception {
        // the library remembers the last kind asked for; a caller of VideoList picks images here
        new AsyncGetBucket(app, NexonGallery.REQ_IMAGES, true, null);
        List<String> paths = images(2);
        VideoList list = start(VideoList.class, new Intent().putExtra("bid", "7"));
        item(list, R.id.recyclerView, 1).findViewById(R.id.laymain).performClick();
        assertEquals(paths.get(1), shadowOf(list).getResultIntent().getStringExtra("path"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void carriedSelectionRemovesWithNoFolders() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The first pass starts with storage already granted; the second denies it and grants it
        // through the callback, so both start paths are checked.
        for (boolean askFirst : new boolean[]{false, true}) {
            NexonGallery.allselectedpath.add("/gone.mp4");
            if (askFirst) {
                shadowOf(app).denyPermissions(storage);
            }
            NexonGallery gallery = start(NexonGallery.class, new Intent());
            if (askFirst) {
                shadowOf(app).grantPermissions(storage);
                gallery.onRequestPermissionsResult(101, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            }
            item(gallery, R.id.recyclerViewselected, 0).findViewById(R.id.btnclose).performClick();
            assertTrue(NexonGallery.allselectedpath.isEmpty());
            assertEquals("Selected Image (0) 10", ((TextView) gallery.findViewById(R.id.setcount)).getText().toString());
        }
    }
}
