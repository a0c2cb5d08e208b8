/*
 * Shows the videos of the bucket whose id arrives as the "id" extra, reloading them through
 * MIBEVIO_AsyncGetBucket on every resume into a list shared with the RecyclerView adapter. A tap
 * is routed by MIBEVIO_MainActivity.currentSelected: COMPRESS starts MIBEVIO_VideoSelectedPage
 * with the file path, behind an interstitial when one is loaded, while MP4 and MP3 run an ffmpeg
 * command that writes a timestamped file into a folder named after the app and then open it in
 * MIBEVIO_VideoPlayPage. The layprogress overlay is visible while a load or conversion runs, and
 * back is refused for as long as it stays visible. A banner sized to the screen width is added to
 * ad_view_container.
 */
package mibevio.bvb.videoresizecompressor.ActivityFolder;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.netcompss.ffmpeg4android.CommandExecutor;
import com.netcompss.ffmpeg4android.FfResponse;

import java.io.File;
import java.util.ArrayList;

import mibevio.bvb.videoresizecompressor.AdapterFolder.MIBEVIO_Ad_VideoList;
import mibevio.bvb.videoresizecompressor.AsyncFol.MIBEVIO_AsyncGetBucket;
import mibevio.bvb.videoresizecompressor.InterfaceFol.MIBEVIO_OnMyCommonItem;
import mibevio.bvb.videoresizecompressor.MIBEVIO_MyUtils;
import mibevio.bvb.videoresizecompressor.R;

/**
 * Lists the videos of one bucket and, on a tap, either opens the compress page or runs an ffmpeg
 * conversion, depending on the mode held statically in
 * MIBEVIO_MainActivity.currentSelected.
 */
public class MIBEVIO_VideoList extends AppCompatActivity {
    /**
     * The activity itself, used as the Context for intents, toasts, the adapter and the ffmpeg
     * executor.
     */
    Context cn = this;
    LinearLayout layprogress;
    /**
     * Replaced each time loadInterstitial runs, so any listener set on the previous instance goes
     * with it.
     */
    InterstitialAd interstitialAd;
    RecyclerView recyclerView;
    /**
     * The one list the adapter was built with; onResume clears and refills it in place, so the
     * adapter sees the new files after notifyDataSetChanged.
     */
    ArrayList<File> allvideofiles = new ArrayList<>();
    MIBEVIO_Ad_VideoList ad_videoList;
    String bucketid;

    // Banner
    private FrameLayout adContainerView;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mibevio_video_list);

        // Bucket id from the launching intent; it is passed to MIBEVIO_AsyncGetBucket on
        // every resume.
        bucketid = getIntent().getStringExtra("id");

        // The completion listener is empty, so the banner and interstitial requests below go out
        // without waiting for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        // The AdView is built in code and added to the container; loadBanner gives it a size
        // before loadAd, which an AdView needs.
        adContainerView.addView(adView);
        loadBanner();

        loadInterstitial();

        // init must run before the adapter is attached, because it creates the layout manager and
        // finds recyclerView.
        init();
        resize();
        click();

        // Built after init so recyclerView exists; it gets allvideofiles by reference and reports
        // taps through OnMyClick1 with the tapped File as object.
        ad_videoList = new MIBEVIO_Ad_VideoList(cn, allvideofiles, new MIBEVIO_OnMyCommonItem() {
            @Override
            public void OnMyClick1(int pos, Object object) {
                File file = (File) object;
                // Enum constants compare exactly with ==; a mode other than the three checked here
                // makes the tap do nothing.
                if (MIBEVIO_MainActivity.MyEnum.COMPRESS==MIBEVIO_MainActivity.currentSelected){

                    // With an ad ready, navigation waits until the ad is closed and a new ad is
                    // then requested for the next tap; otherwise the page opens at once.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                startActivity(new Intent(cn, MIBEVIO_VideoSelectedPage.class).putExtra("video", file.getAbsolutePath()));
                                loadInterstitial();
                            }
                        });
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(cn, MIBEVIO_VideoSelectedPage.class).putExtra("video", file.getAbsolutePath()));
                    }

                }else if (MIBEVIO_MainActivity.MyEnum.MP4==MIBEVIO_MainActivity.currentSelected){
                    convertMp4(file);
                }else if (MIBEVIO_MainActivity.MyEnum.MP3==MIBEVIO_MainActivity.currentSelected){
                    convertMp3(file);
                }
            }

            @Override
            public void OnMyClick2(int pos, Object object) {

            }
        });
        recyclerView.setAdapter(ad_videoList);
    }


    private void convertMp3(File file1){
        // Outputs go into a folder named after the app at the root of external storage; mkdirs
        // does nothing when the folder already exists.
        String destiFolder = Environment.getExternalStorageDirectory() + "/"+cn.getResources().getString(R.string.app_name);
        File folder = new File(destiFolder);
        folder.mkdirs();

        String filename = file1.getName();
        // lastIndexOf returns -1 for a name with no dot, and substring then throws.
        // The hh pattern is a 12-hour clock, so with no AM/PM field, two runs twelve hours apart
        // on the same day give the same name.
        filename = filename.substring(0, filename.lastIndexOf(".")) + "_" + MIBEVIO_MyUtils.gettimestring(System.currentTimeMillis(), "dd_MM_yy_hh_mm_ss") + "_converted.mp3";
        String opath= new File(folder, filename).getAbsolutePath();

        File file = new File(opath);
        // Deleting a same-named file first keeps ffmpeg, run here without -y, from stopping at its
        // overwrite prompt.
        if (file.exists()) {
            file.delete();
        }
        // ffmpeg picks the output format from the extension of opath; each argument is its own
        // array element, so spaces in the input path need no quoting.
        String[] complexCommand = {"ffmpeg", "-i",file1.getAbsolutePath(), "-preset", "ultrafast" , opath };

        // The callbacks drive layprogress: onStart shows it, onSuccess and onError hide it, and
        // onStop only logs, so back stays blocked from start until success or error.
        CommandExecutor commandExecutor = new CommandExecutor(cn, complexCommand, new FfResponse() {
            @Override
            public void onStart() {
                layprogress.setVisibility(View.VISIBLE);
                Log.e("AAA", "ff start");
            }

            @Override
            public void onSuccess() {
                layprogress.setVisibility(View.GONE);
                // Scanning the new file lets the media store, and apps that read it, see the
                // output without waiting for a later scan.
                MediaScannerConnection.scanFile(cn, new String[]{opath}, null, null);
                Log.e("AAA", "ff Success");
                // The play page reads this "path" extra and shows its music image when the output
                // ends in mp3.
                startActivity(new Intent(cn, MIBEVIO_VideoPlayPage.class).putExtra("path", opath));
            }

            @Override
            public void onError(String errorMessage) {
                layprogress.setVisibility(View.GONE);
                Log.e("AAA", "ff error : " + errorMessage);
            }

            @Override
            public void onStop() {
                Log.e("AAA", "ff stop");
            }
        });

        commandExecutor.execute();
    }
    /**
     * Same steps as convertMp3, but the output ends in "_converted.mp4", so ffmpeg re-encodes into
     * mp4.
     */
    private void convertMp4(File file1){
        String destiFolder = Environment.getExternalStorageDirectory() + "/"+cn.getResources().getString(R.string.app_name);
        File folder = new File(destiFolder);
        folder.mkdirs();

        String filename = file1.getName();
        // Same naming as convertMp3: for my.clip.avi the stem is my.clip, since lastIndexOf takes
        // the last dot.
        filename = filename.substring(0, filename.lastIndexOf(".")) + "_" + MIBEVIO_MyUtils.gettimestring(System.currentTimeMillis(), "dd_MM_yy_hh_mm_ss") + "_converted.mp4";
        String opath= new File(folder, filename).getAbsolutePath();

        File file = new File(opath);
        if (file.exists()) {
            file.delete();
        }
        String[] complexCommand = {"ffmpeg", "-i",file1.getAbsolutePath(), "-preset", "ultrafast" , opath };

        CommandExecutor commandExecutor = new CommandExecutor(cn, complexCommand, new FfResponse() {
            @Override
            public void onStart() {
                layprogress.setVisibility(View.VISIBLE);
                Log.e("AAA", "ff start");
            }

            @Override
            public void onSuccess() {
                layprogress.setVisibility(View.GONE);
                MediaScannerConnection.scanFile(cn, new String[]{opath}, null, null);
                Log.e("AAA", "ff Success");
                startActivity(new Intent(cn, MIBEVIO_VideoPlayPage.class).putExtra("path", opath));
            }

            @Override
            public void onError(String errorMessage) {
                layprogress.setVisibility(View.GONE);
                Log.e("AAA", "ff error : " + errorMessage);
            }

            @Override
            public void onStop() {
                Log.e("AAA", "ff stop");
            }
        });

        commandExecutor.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown before the async load so that back is refused until getfileFromBucket hides it
        // again.
        layprogress.setVisibility(View.VISIBLE);
        // Runs on every resume, including the return from the compress or play page, so the bucket
        // is read again each time.
        new MIBEVIO_AsyncGetBucket(cn, bucketid, new MIBEVIO_AsyncGetBucket.OngetAllFile() {
            @Override
            public void getfileFromBucket(ArrayList<File> ifiles) {
                // An empty result leaves the previous contents in place and only shows a toast; on
                // the first open the list then stays empty.
                if (ifiles.size() > 0) {
                    allvideofiles.clear();
                    allvideofiles.addAll(ifiles);
                    ad_videoList.notifyDataSetChanged();
                } else {
                    MIBEVIO_MyUtils.Toast(cn, "No Video Found");
                }
                layprogress.setVisibility(View.GONE);
            }
        }).execute();
    }

    private void init() {
        layprogress = findViewById(R.id.layprogress);
        recyclerView = findViewById(R.id.recyclerView);
        // A vertical, non-reversed LinearLayoutManager lays items out top to bottom in the order
        // of allvideofiles.
        recyclerView.setLayoutManager(new LinearLayoutManager(cn, RecyclerView.VERTICAL, false));
        ImageView btnback = findViewById(R.id.btnback);
        MIBEVIO_MyUtils.setLSquare(cn, btnback, 80);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView settitle = findViewById(R.id.settitle);
        settitle.setText("Select Video");
    }

    private void click() {
    }

    private void resize() {
    }

    @Override
    public void onBackPressed() {
        // Back is held while the overlay is up, that is during a bucket load or an ffmpeg run.
        if (layprogress.getVisibility() == View.VISIBLE) {
            MIBEVIO_MyUtils.Toast(cn, "Please wait");
        } else {
            super.onBackPressed();
        }
    }


    private void loadBanner() {

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in pixels over density gives dp; for example 1080 px at density 2.625 gives
        // 411.43, truncated to 411 dp.
        int adWidth = (int) (widthPixels / density);

        // The SDK picks the adaptive banner's height for this width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Called at create and after each closed ad, so a fresh ad is loading for the next COMPRESS
     * tap.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

}
