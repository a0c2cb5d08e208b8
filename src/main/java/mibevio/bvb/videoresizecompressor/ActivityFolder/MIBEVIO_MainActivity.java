/*
 * Home screen that sends the user down one of three paths. Each mode button stores its MyEnum
 * value in the static currentSelected and opens the folder list, which reads that value. The batch
 * button opens the picker for a result and forwards the picked paths to the batch page. The policy
 * button opens the policy page. Storage permission is requested before any button is wired.
 */
package mibevio.bvb.videoresizecompressor.ActivityFolder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import mibevio.bvb.galleryvc.ActivityFol.NexonGallery;
import mibevio.bvb.videoresizecompressor.MIBEVIO_MyUtils;
import mibevio.bvb.videoresizecompressor.R;

/**
 * Home screen: compress a video, convert one to MP4 or MP3, batch compress, or read the privacy
 * page. The chosen mode is kept in currentSelected for the folder and video lists.
 */
public class MIBEVIO_MainActivity extends AppCompatActivity {
    public enum MyEnum {COMPRESS, MP4, MP3}

    /**
     * Static, so it outlives this activity and is shared with every screen that reads it; it stays
     * null until a mode button is tapped.
     */
    public static MyEnum currentSelected;
    /**
     * Request code that lets onActivityResult recognise the picker's answer.
     */
    private static final int REQ_BATCH = 20;
    Context cn = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mibevio_main_activity);
        // The folder lists read the media store, which needs storage permission.
        MIBEVIO_MyUtils.checkPermission(cn, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        });
        click();
    }

    private void click() {
        // Indexed by ordinal, so this order must match MyEnum's: COMPRESS is wired to btncompress,
        // MP4 to btnmp4 and MP3 to btnmp3. A fourth enum value without a fourth id here would
        // index past the array.
        int[] buttons = {R.id.btncompress, R.id.btnmp4, R.id.btnmp3};
        for (MyEnum mode : MyEnum.values()) {
            findViewById(buttons[mode.ordinal()]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentSelected = mode;
                    startActivity(new Intent(cn, MIBEVIO_AllVideoFolderList.class));
                }
            });
        }
        findViewById(R.id.btnbatch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(cn, NexonGallery.class)
                        .putExtra(NexonGallery.REQ, NexonGallery.REQ_VIDEOS), REQ_BATCH);
            }
        });
        findViewById(R.id.btnpolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(cn, MIBEVIO_Policy.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the chosen video paths under "path".
        if (requestCode == REQ_BATCH && resultCode == RESULT_OK && data != null) {
            startActivity(new Intent(cn, MIBEVIO_BatchSelectedPage.class)
                    .putExtra("selected", data.getStringArrayListExtra("path")));
        }
    }
}
