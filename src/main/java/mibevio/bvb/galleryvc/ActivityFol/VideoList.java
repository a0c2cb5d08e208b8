/*
 * Shows the files of one folder in a two-column grid and returns the tapped file to the caller.
 * The folder id comes from the "bid" extra and is handed as-is to the background loader, whose
 * callback installs the grid adapter. Tapping an item puts its path in a "path" string extra, sets
 * RESULT_OK and finishes, so at most one file is ever returned.
 */
package mibevio.bvb.galleryvc.ActivityFol;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mibevio.bvb.galleryvc.AdFol.Ad_Videplist;
import mibevio.bvb.galleryvc.AsyncFol.AsyncGetBucket;
import mibevio.bvb.galleryvc.InterfaceFol.OnMyItemClick;
import mibevio.bvb.galleryvc.R;
import mibevio.bvb.galleryvc.RVGridSpacing;

public class VideoList extends AppCompatActivity {
    Context cn = this;
    RecyclerView recyclerView;
    String bucketid;
    Ad_Videplist ad_videplist;

    ImageView btnback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_list);
        // init must come before click because click uses btnback.
        init();
        click();
        // This is null if the extra is missing, and it reaches the loader unchecked.
        bucketid = getIntent().getStringExtra("bid");
        new AsyncGetBucket(cn, bucketid, new AsyncGetBucket.OngetAllFile() {
            @Override
            public void getfileFromBucket(ArrayList<String> path) {
                ad_videplist = new Ad_Videplist(cn, path, new OnMyItemClick() {
                    @Override
                    public void OnMyClick(int index,String path) {
                            // One tap ends the picker: the single path goes back as a String
                            // extra.
                            Intent intent = new Intent();
                            intent.putExtra("path", path);
                            setResult(RESULT_OK, intent);
                            VideoList.this.finish();
                    }
                });
                recyclerView.setAdapter(ad_videplist);
            }
        }).execute();

    }

    void click() {
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    void init() {
        btnback = findViewById(R.id.btnback);
        recyclerView = findViewById(R.id.recyclerView);
        // Two columns, matched by the span count given to RVGridSpacing.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(cn, 2);
        // Half the gallery grid's factor: a 1080 px screen gives 27 and a 720 px screen gives 18.
        int spacingInPixels = cn.getResources().getDisplayMetrics().widthPixels * 27 / 1080;
        RVGridSpacing itemDecoration = new RVGridSpacing(2, spacingInPixels, true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

}
