/*
 * Lets the user pick up to ten media files across folders and returns their paths to the caller.
 * After the views are bound, a permission check gates loading. The folder list for the media type
 * in the REQ extra is fetched in the background and shown in a horizontal strip, and the first
 * folder opens into a three-column grid. Grid taps toggle paths in the static allselectedpath
 * list, which also backs the horizontal selected strip, and every change refreshes both adapters
 * and the count label. The next button, or an OK result for REQ_CODE, sends the list back under
 * "path" and finishes.
 */
package mibevio.bvb.galleryvc.ActivityFol;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mibevio.bvb.galleryvc.AdFol.Ad_FolderList;
import mibevio.bvb.galleryvc.AdFol.Ad_Selected;
import mibevio.bvb.galleryvc.AdFol.Ad_Videplist;
import mibevio.bvb.galleryvc.AsyncFol.AsyncGetBucket;
import mibevio.bvb.galleryvc.InterfaceFol.OnFolderItemselect;
import mibevio.bvb.galleryvc.InterfaceFol.OnMyItemClick;
import mibevio.bvb.galleryvc.ModelFol.BucketMod;
import mibevio.bvb.galleryvc.MyUtils;
import mibevio.bvb.galleryvc.R;
import mibevio.bvb.galleryvc.RVGridSpacing;

public class NexonGallery extends AppCompatActivity {
    Context cn = this;
    /**
     * Media type for this launch, read from the REQ extra and passed to the folder loader; it is
     * REQ_IMAGES or REQ_VIDEOS.
     */
    int CURREQ ;
    public static String REQ = "REQ";
    /**
     * Static, so the selection outlives this activity and is shared by every instance in the
     * process. Nothing shown clears it, so a later launch starts with the earlier picks. The
     * selected-strip adapter is built on this same list, so changes here appear after
     * notifyDataSetChanged.
     */
    public static ArrayList<String> allselectedpath = new ArrayList<>();
    RecyclerView recyclerView,recyclerViewlist,recyclerViewselected;
    LinearLayout layprogress, layfolder,laylist,layselected;

    String[] permission = new String[]{
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    Ad_FolderList ad_folderList;
    Ad_Selected ad_selected;
    TextView setcount;
    private Ad_Videplist ad_videplist;

    public static int REQ_IMAGES = 0;
    public static int REQ_VIDEOS = 1;
    /**
     * Request code whose successful result makes onActivityResult return the current selection.
     */
    private static final int REQ_CODE = 10;

    ImageView btnback, btnnext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.nexon_gallery);
        // Picks images or videos; defaults to REQ_IMAGES.
        CURREQ = getIntent().getIntExtra(REQ, REQ_IMAGES);
        // init must run first because click and resize use the views it looks up.
        init();
        click();
        resize();
        // Without the permissions nothing loads here; the same setup is repeated in
        // onRequestPermissionsResult.
        if (MyUtils.checkPermission(cn, permission)) {
            ad_selected = new Ad_Selected(cn, allselectedpath, new OnMyItemClick() {
                @Override
                public void OnMyClick(int index, String path) {
                    // index is the tapped position in the selected strip, which is built on
                    // allselectedpath, so it removes that entry directly.
                    allselectedpath.remove(index);
                    ad_selected.notifyDataSetChanged();
                    // The grid is refreshed too so its selection marks drop the removed item, once a
                    // folder has loaded.
                    if (ad_videplist != null) {
                        ad_videplist.notifyDataSetChanged();
                    }
                    setselectedcount(allselectedpath.size());
                }
            });
            recyclerViewselected.setAdapter(ad_selected);
            layprogress.setVisibility(View.VISIBLE);
            // Folders load in the background; the callback builds the folder strip and hides the
            // progress layout.
            new AsyncGetBucket(cn, CURREQ ,true, new AsyncGetBucket.onGetAllBucket() {
                @Override
                public void bucketList(ArrayList<BucketMod> buckets) {
                    Log.e("AAA", "Bucket count : " + buckets.size());
                    layprogress.setVisibility(View.GONE);
                    ad_folderList = new Ad_FolderList(cn, buckets, new OnFolderItemselect() {
                        @Override
                        public void onMyClick(int position, BucketMod bm) {
                            Log.e("AAA", "Selected Folder : " + bm.getName());
                            folderclick(bm.getId());
                        }
                    });
                    recyclerView.setAdapter(ad_folderList);
                    // Opens the first folder so the grid starts filled; with no folders the grid
                    // gets no adapter.
                    if (buckets.size() > 0) {
                        folderclick(buckets.get(0).getId());
                    }
                }
            }).execute();
        }
    }

    private void setselectedcount(int sizeCount) {
        // The label shows the current count followed by the fixed number 10, the same as the
        // selection limit in folderclick.
        String selectedImage = "Selected Image (" + sizeCount + ") 10" ;
        setcount.setText(selectedImage);
    }

    /**
     * Loads the files of bucket bid in the background and replaces the grid adapter with a new one
     * for that folder. The selection list is kept, so picks from other folders stay selected.
     */
    void folderclick(String bid) {
        layprogress.setVisibility(View.VISIBLE);
        new AsyncGetBucket(cn, bid, new AsyncGetBucket.OngetAllFile() {
            @Override
            public void getfileFromBucket(ArrayList<String> path) {
                layprogress.setVisibility(View.GONE);
                ad_videplist = new Ad_Videplist(cn, path, new OnMyItemClick() {
                    @Override
                    public void OnMyClick(int index, String path) {
                        // A tap toggles: a selected path is removed, and a new one is added at the
                        // front only while fewer than 10 are held. For example, with 10 selected,
                        // tapping an unselected file shows a toast and leaves the list unchanged,
                        // while tapping a selected one drops the count to 9.
                        if (allselectedpath.contains(path)){
                            allselectedpath.remove(path);
                        }else {
                            if (allselectedpath.size() < 10){
                                allselectedpath.add(0,path);
                            }else {
                                MyUtils.Toast(cn, "Max 10 Video Select");
                            }
                        }
                        // ad_selected is already set here, since folders only load after it is
                        // created in the same permission branch.
                        ad_selected.notifyDataSetChanged();
                        ad_videplist.notifyDataSetChanged();
                        setselectedcount(allselectedpath.size());
                    }
                });
                recyclerViewlist.setAdapter(ad_videplist);
            }
        }).execute();
    }

    /**
     * Sizes the buttons and count label through MyUtils; the next button is turned half a turn.
     */
    private void resize() {
        int in = 80;
        MyUtils.setLSquare(cn, btnback, in);
        MyUtils.setLSquare(cn, btnnext, in);
        btnnext.setRotation(180);

        MyUtils.setLLayout(cn, setcount,1080,98);
    }

    void click() {
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns only when at least one path is picked; otherwise a toast asks for a
                // selection.
                if (allselectedpath.size() > 0){
                    Intent intent = new Intent();
                    // The ArrayList goes in as a Serializable extra under "path".
                    intent.putExtra("path", allselectedpath);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    MyUtils.Toast(cn, "Please Select File");
                }
            }
        });
    }

    void init() {
        layprogress = findViewById(R.id.layprogress);
        btnback = findViewById(R.id.btnback);
        setcount = findViewById(R.id.setcount);
        btnnext = findViewById(R.id.btnnext);
        btnnext.setVisibility(View.VISIBLE);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerViewlist = findViewById(R.id.recyclerViewlist);
        recyclerViewselected=findViewById(R.id.recyclerViewselected);
        layfolder = findViewById(R.id.layfolder);
        laylist = findViewById(R.id.laylist);
        layselected=findViewById(R.id.layselected);

        // The folder strip and the selected strip scroll horizontally, each with its own layout
        // manager, because one manager cannot serve two RecyclerViews.
        LinearLayoutManager layoutManager = new LinearLayoutManager(cn, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(cn, RecyclerView.HORIZONTAL, false);
        recyclerViewselected.setLayoutManager(layoutManager1);



        // Three columns; RVGridSpacing gets the same span count so its column math matches.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(cn, 3);
        // Spacing scales from a 1080-pixel reference width with integer division: a 1080 px screen
        // gives 54 and a 720 px screen gives 36.
        int spacingInPixels = cn.getResources().getDisplayMetrics().widthPixels * 54 / 1080;
        RVGridSpacing itemDecoration = new RVGridSpacing(3, spacingInPixels, true);
        recyclerViewlist.setLayoutManager(gridLayoutManager);
        recyclerViewlist.addItemDecoration(itemDecoration);
    }



    @Override
    protected void onResume() {
        // Refreshes in case the shared static list changed while this activity was hidden.
        super.onResume();
        // the adapter only exists once storage permission was granted
        if (ad_selected != null){
            ad_selected.notifyDataSetChanged();
        }
        if (ad_videplist != null){
            ad_videplist.notifyDataSetChanged();
        }
        // Runs even without permission, which works because setcount is bound in init.
        setselectedcount(allselectedpath.size());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Repeats onCreate's setup once permissions are present, whatever the request code, so the
        // adapters and folder list are rebuilt from scratch.
        if (MyUtils.checkPermission(cn, permission)) {
            ad_selected = new Ad_Selected(cn, allselectedpath, new OnMyItemClick() {
                @Override
                public void OnMyClick(int index, String path) {
                    allselectedpath.remove(index);
                    ad_selected.notifyDataSetChanged();
                    if (ad_videplist != null) {
                        ad_videplist.notifyDataSetChanged();
                    }
                    setselectedcount(allselectedpath.size());
                }
            });
            recyclerViewselected.setAdapter(ad_selected);
            layprogress.setVisibility(View.VISIBLE);
            new AsyncGetBucket(cn, CURREQ ,true, new AsyncGetBucket.onGetAllBucket() {
                @Override
                public void bucketList(ArrayList<BucketMod> buckets) {
                    Log.e("AAA", "Bucket count : " + buckets.size());
                    layprogress.setVisibility(View.GONE);
                    ad_folderList = new Ad_FolderList(cn, buckets, new OnFolderItemselect() {
                        @Override
                        public void onMyClick(int position, BucketMod bm) {
                            Log.e("AAA", "Selected Folder : " + bm.getName());
                            folderclick(bm.getId());
                        }
                    });
                    recyclerView.setAdapter(ad_folderList);
                    if (buckets.size() > 0) {
                        folderclick(buckets.get(0).getId());
                    }
                }
            }).execute();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the current allselectedpath rather than anything carried in data, then closes.
        if (requestCode == REQ_CODE && resultCode == RESULT_OK && data != null){
            Intent intent = new Intent();
            intent.putExtra("path", allselectedpath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
