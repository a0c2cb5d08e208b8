/*
 * Lists the device's video folders in a vertical list under an adaptive banner ad, and opens the
 * video list for a folder when its row is tapped. onCreate builds the banner, binds views in init,
 * then attaches an adapter over the shared allfolder list. Each onResume shows the progress layout
 * and reloads the buckets in the background; the callback refills allfolder and hides the
 * progress. onCreate runs before onResume in the activity lifecycle, so the adapter exists before
 * the first load.
 */
package mibevio.bvb.videoresizecompressor.ActivityFolder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

import mibevio.bvb.videoresizecompressor.AdapterFolder.MIBEVIO_Ad_FolderList;
import mibevio.bvb.videoresizecompressor.AsyncFol.MIBEVIO_AsyncGetBucket;
import mibevio.bvb.videoresizecompressor.InterfaceFol.MIBEVIO_OnFolderItemselect;
import mibevio.bvb.videoresizecompressor.MIBEVIO_MyUtils;
import mibevio.bvb.videoresizecompressor.ModelFol.MIBEVIO_BucketMod;
import mibevio.bvb.videoresizecompressor.R;

public class MIBEVIO_AllVideoFolderList extends AppCompatActivity {

    /**
     * The activity itself, used as the context for the adapter, intents, toasts and the background
     * loader.
     */
    Context cn = MIBEVIO_AllVideoFolderList.this;
    RecyclerView recyclerView;
    LinearLayout layprogress;
    MIBEVIO_Ad_FolderList ad_folderList;
    /**
     * Created once and never replaced; the adapter holds this same list, so each load has to
     * change it in place.
     */
    ArrayList<MIBEVIO_BucketMod> allfolder=new ArrayList<>();


    AdView adView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mibevio_all_videofolder_list);

        // Initialize the Google Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainerView = findViewById(R.id.ad_view_container);

        // The ad view is created in code and added to the container before loadBanner, which sizes
        // this instance and starts its request.
        adView = new AdView(this);
        adView .setAdUnitId(getString(R.string.admob_banner_id));
        adContainerView.addView(adView );
        loadBanner();

        // init must run first, because it assigns recyclerView, which the adapter is set on below.
        init();
        resize();
        click();

        // The adapter shares allfolder, so refilling that list in place and notifying updates the
        // rows.
        ad_folderList=new MIBEVIO_Ad_FolderList(cn, allfolder, new MIBEVIO_OnFolderItemselect() {
            @Override
            public void onMyClick(int pos, MIBEVIO_BucketMod mod) {
                // Passes the tapped bucket's id as the id extra for the video list screen.
                startActivity(new Intent(cn,MIBEVIO_VideoList.class).putExtra("id",mod.getId()));
            }
        });
        recyclerView.setAdapter(ad_folderList);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the folder list is reloaded each time the user
        // comes back.
        layprogress.setVisibility(View.VISIBLE);
        // isCom is true when the main screen's current mode is COMPRESS or MP3; the loader
        // receives its negation as the second argument.
        boolean isCom = MIBEVIO_MainActivity.MyEnum.COMPRESS == MIBEVIO_MainActivity.currentSelected
                || MIBEVIO_MainActivity.MyEnum.MP3 == MIBEVIO_MainActivity.currentSelected;
        new MIBEVIO_AsyncGetBucket(cn, !isCom, 2, true, new MIBEVIO_AsyncGetBucket.onGetAllBucket() {
            @Override
            public void bucketList(ArrayList<MIBEVIO_BucketMod> list) {
                // An empty result leaves the previous rows in place and only shows a toast; the
                // progress layout is hidden in both cases.
                if (list.size() > 0) {
                    allfolder.clear();
                    allfolder.addAll(list);
                    ad_folderList.notifyDataSetChanged();

                } else
                    MIBEVIO_MyUtils.Toast(cn, "No Video Found");

                layprogress.setVisibility(View.GONE);
            }
        }).execute();
    }
    private void init() {
        layprogress = findViewById(R.id.layprogress);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(cn, RecyclerView.VERTICAL, false));
        ImageView view = findViewById(R.id.btnback);
        MIBEVIO_MyUtils.setLSquare(cn,view,80);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    private void click() {

    }


    private void resize() {

    }

    private void loadBanner() {
        AdSize adSize = getAdSize();
        // The size is set before loadAd, because the ad SDK needs a banner size before a request.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);

    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units, e.g. 1080 px at density 3.0 gives 360; the
        // cast drops any fraction.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
