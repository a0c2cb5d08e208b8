/*
 * Resizes a batch of selected videos one after another with ffmpeg, writing each result to a
 * folder named after the app on external storage. The paths arrive in the selected intent extra.
 * The user picks a target of 240, 360 or 480 in one of two ways: the quality grid starts the batch
 * at once, while the quality dialog followed by the next button may first show an interstitial ad.
 * Each start creates the progress dialog, resets current to 0 and calls resizeVideo. That method
 * handles the video at current, then advances current and calls itself, directly when a video is
 * skipped and from the encoder callback otherwise. After the last video it dismisses the dialog
 * and finishes the activity.
 */
package mibevio.bvb.videoresizecompressor.ActivityFolder;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.netcompss.ffmpeg4android.CommandExecutor;
import com.netcompss.ffmpeg4android.FfResponse;

import java.io.File;
import java.util.ArrayList;

import mibevio.bvb.galleryvc.MyUtils;
import mibevio.bvb.galleryvc.RVGridSpacing;
import mibevio.bvb.videoresizecompressor.AdapterFolder.MIBEVIO_Ad_QualityBatch;
import mibevio.bvb.videoresizecompressor.InterfaceFol.MIBEVIO_OnMyCommonItem;
import mibevio.bvb.videoresizecompressor.MIBEVIO_MyUtils;
import mibevio.bvb.videoresizecompressor.R;

public class MIBEVIO_BatchSelectedPage extends AppCompatActivity {

    Context cn = MIBEVIO_BatchSelectedPage.this;
    TextView setcount, btnquality;
    RecyclerView recyclerView;
    ImageView btnnext;
    /**
     * Input paths; this list is replaced in onCreate by the list from the selected extra.
     */
    ArrayList<String> allselected = new ArrayList<>();
    /**
     * Index into allselected of the video being processed; it also counts finished videos in the
     * progress text, e.g. 2/5 Complete.
     */
    int current = 0;
    private ArrayList<String> quality_list=new ArrayList<>();
    /**
     * Each call to resizeVideo starts from this value, so a step-down for one small video does not
     * carry over to the next.
     */
    private int targetQuality;
    MIBEVIO_Ad_QualityBatch ad_qualityBatch;
    /**
     * Created before each batch starts; resizeVideo updates and dismisses it, so it must exist
     * before the first call.
     */
    ProgressDialog progressDialog;

    InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.mibevio_batch_selected_page);

        // The batch expects at least one path here, since resizeVideo reads index 0 right away.
        allselected = getIntent().getStringArrayListExtra("selected");
        init();
        resize();
        click();
        loadInterstitial();

        setcount.setText(allselected.size() + " Video Selected");
        quality_list.clear();
        quality_list.add("240p");
        quality_list.add("360p");
        quality_list.add("480p(Best)");

        ad_qualityBatch=new MIBEVIO_Ad_QualityBatch(cn, quality_list, new MIBEVIO_OnMyCommonItem() {
            @Override
            public void OnMyClick1(int pos, Object item) {
                progressDialog = new ProgressDialog(cn);
                progressDialog.setMessage(current + "/" + allselected.size() + " Complete");
                progressDialog.setCancelable(false);
                progressDialog.show();
                String s1 = (String) item;
                // 480p(Best) is matched first because its suffix would make parseInt fail; other
                // labels lose the p, so 360p becomes 360.
                if (s1.equals("480p(Best)"))
                    targetQuality = 480;
                else
                    targetQuality = Integer.parseInt(s1.replace("p", ""));

                // Reset so the batch begins at the first path.
                current = 0;
                resizeVideo(targetQuality);
            }

            @Override
            public void OnMyClick2(int pos, Object item) {

            }
        });
        recyclerView.setAdapter(ad_qualityBatch);

    }

    private void click() {
        btnquality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only relabels btnquality, and the next button later parses that text,
                // so each button's label has to be 480p(Best) or a number followed by p.
                Dialog dialog = new Dialog(cn);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.mibevio_dialog_quality);
                LinearLayout laymain = dialog.findViewById(R.id.laymain);
                MyUtils.setLLayout(cn, laymain, 928, 758);
                TextView btn1, btn2, btn3;
                btn1 = dialog.findViewById(R.id.btn1);
                btn2 = dialog.findViewById(R.id.btn2);
                btn3 = dialog.findViewById(R.id.btn3);

                MyUtils.setLLayout(cn, btn1, 424, 154);
                MyUtils.setLLayout(cn, btn2, 424, 154);
                MyUtils.setLLayout(cn, btn3, 424, 154);

                // One listener class serves all three buttons by reading the text of whichever
                // view was tapped.
                class Myclick implements View.OnClickListener {
                    @Override
                    public void onClick(View v) {
                        String s = ((TextView) v).getText().toString();
                        btnquality.setText(s);
                        dialog.dismiss();
                    }
                }

                btn1.setOnClickListener(new Myclick());
                btn2.setOnClickListener(new Myclick());
                btn3.setOnClickListener(new Myclick());
                dialog.show();
            }
        });

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With an ad ready, the batch waits for the ad to close, and the listener is set
                // just before show so that closing it starts the work; without one, the batch
                // starts immediately.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {

                            progressDialog = new ProgressDialog(cn);
                            progressDialog.setMessage(current + "/" + allselected.size() + " Complete");
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            String s1 = btnquality.getText().toString();
                            if (s1.equals("480p(Best)"))
                                targetQuality = 480;
                            else
                                targetQuality = Integer.parseInt(s1.replace("p", ""));

                            current = 0;
                            resizeVideo(targetQuality);
                        }
                    });
                    interstitialAd.show();

                } else {

                    progressDialog = new ProgressDialog(cn);
                    progressDialog.setMessage(current + "/" + allselected.size() + " Complete");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    String s1 = btnquality.getText().toString();
                    if (s1.equals("480p(Best)"))
                        targetQuality = 480;
                    else
                        targetQuality = Integer.parseInt(s1.replace("p", ""));

                    current = 0;
                    resizeVideo(targetQuality);
                }

            }
        });

    }


    private void resizeVideo(int quality) {
        // Reads the video at current; every caller has set current to an index inside allselected.
        String in = allselected.get(current);
        try {
            float wid = MIBEVIO_MyUtils.getVideoWidth(in);
            // Videos 240 pixels wide or narrower, e.g. a 240x320 clip, are skipped without
            // encoding, and the next video starts or the batch ends.
            if (wid <= 240) {
                current++;
                if (current < allselected.size()) {
                    progressDialog.setMessage(current + "/" + allselected.size() + " Complete");
                    resizeVideo(targetQuality);
                } else {
                    progressDialog.dismiss();
                    MyUtils.Toast(cn, "All Done");
                    finish();
                }
                return;
            }
            // Step the target down when the side that the scale sets, the shorter one, is under it
            float side = Math.min(wid, MIBEVIO_MyUtils.getVideoHeight(in));
            // For a 640x360 video the shorter side is 360, so a 480 target becomes 360, while a
            // 1280x720 video keeps 480; the target drops by one level at most.
            if (quality == 480 && side < 480)
                quality = 360;
            else if (quality == 360 && side < 360)
                quality = 240;
        } catch (Exception e) {
            // A failure here is only logged; the second size read below decides whether the video
            // is skipped.
            e.printStackTrace();
        }
        // Output goes to a folder named after the app at the storage root; mkdirs creates it when
        // absent.
        String outputPath = Environment.getExternalStorageDirectory() + "/" + cn.getResources().getString(R.string.app_name);
        File f = new File(outputPath);
        f.mkdirs();
        String originalName = new File(allselected.get(current)).getName();
        String extension = originalName.substring(originalName.lastIndexOf("."), originalName.length());
        String s = MyUtils.gettimestring(System.currentTimeMillis(), "dd_MM_yy_hh_mm_ss");
        // A timestamp in dd_MM_yy_hh_mm_ss form is inserted before the extension, so clip.mp4
        // becomes clip_<timestamp>.mp4; any file already at that path is deleted first.
        originalName = originalName.substring(0, originalName.lastIndexOf(".")) + "_" + s + extension;
        File fil = new File(f, originalName);
        String opath = fil.getAbsolutePath();
        if (fil.exists()) {
            fil.delete();
        }
        int wid, hei;
        try {
            wid = MIBEVIO_MyUtils.getVideoWidth(allselected.get(current));
            hei = MIBEVIO_MyUtils.getVideoHeight(allselected.get(current));

        } catch (Exception e) {
            e.printStackTrace();
            // An unreadable size skips this video with a toast, advancing the same way as the
            // other skip paths.
            MyUtils.Toast(cn, "Video Format is not Supported");
            current++;
            if (current < allselected.size()) {
                progressDialog.setMessage(current + "/" + allselected.size() + " Complete");
                resizeVideo(targetQuality);
            } else {
                progressDialog.dismiss();
                MyUtils.Toast(cn, "All Done");
                finish();
            }
            return;
        }
        String[] cmd;
        // Landscape fixes height to quality; portrait fixes width. The other side keeps the
        // aspect ratio and, as the encoder needs, stays even.
        if (wid > hei) {
            // For 1920x1080 at 480 this gives a height of 480 and an even width near 854;
            // ultrafast asks the encoder for speed over output size.
            cmd = new String[]{"ffmpeg", "-i", allselected.get(current), "-vf", "scale=-2:" + quality + ":force_original_aspect_ratio=increase:force_divisible_by=2", "-preset", "ultrafast", opath};
        } else {
            // For 1080x1920 at 480 the width becomes 480 and the height follows the ratio as an
            // even value near 854.
            cmd = new String[]{"ffmpeg", "-i", allselected.get(current), "-vf", "scale=" + quality + ":-2:force_original_aspect_ratio=decrease:force_divisible_by=2", "-preset", "ultrafast", opath};

        }


        try {
            new CommandExecutor(cn, cmd, new FfResponse() {
                @Override
                public void onStart() {
                    Log.e("AAA", "ff start");

                }

                @Override
                public void onSuccess() {
                    // Adds the new file to the media store so galleries can list it, then moves to
                    // the next video or, after the last one, closes the dialog and the screen.
                    MediaScannerConnection.scanFile(cn, new String[]{opath}, null, null);
                    Log.e("AAA", "ff Success");

                    current++;
                    if (current < allselected.size()) {

                        progressDialog.setMessage(current + "/" + allselected.size() + " Complete");
                        resizeVideo(targetQuality);
                    } else {
                        progressDialog.dismiss();

                        MyUtils.Toast(cn, "All Done");
                        finish();
                    }

                }

                @Override
                public void onError(String error) {
                    Log.e("AAA", "ff error : " + error);
                    // A video the encoder fails on is skipped like an unreadable one.
                    MyUtils.Toast(cn, "Not Supported");
                    current++;
                    if (current < allselected.size()) {
                        progressDialog.setMessage(current + "/" + allselected.size() + " Complete");
                        resizeVideo(targetQuality);
                    } else {
                        progressDialog.dismiss();
                        MyUtils.Toast(cn, "All Done");
                        finish();
                    }
                }

                @Override
                public void onStop() {
                    Log.e("AAA", "ff stop");
                }
            }).execute();
        } catch (Exception e) {
            MyUtils.Toast(cn, "Not Supported");
            current++;
            if (current < allselected.size()) {
                progressDialog.setMessage(current + "/" + allselected.size() + " Complete");
                resizeVideo(targetQuality);
            } else {
                progressDialog.dismiss();
                MyUtils.Toast(cn, "All Done");
                finish();
            }
        }


    }

    private void init() {
        setcount = findViewById(R.id.setcount);
        btnquality = findViewById(R.id.btnquality);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(cn, 3));
        int width = getResources().getDisplayMetrics().widthPixels;
        // The grid gap scales with screen width, from 31.5 at a width of 1080 px; e.g. a width of
        // 720 px gives 21 px, and the cast truncates.
        int spacing = (int) (width * 31.5 / 1080);
        recyclerView.addItemDecoration(new RVGridSpacing(3, spacing, true));

        ImageView view = findViewById(R.id.btnback);
        MyUtils.setLSquare(cn,view,80);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnnext=findViewById(R.id.btnnext);
        MyUtils.setLSquare(cn,btnnext,80);
        btnnext.setVisibility(View.VISIBLE);
        btnnext.setRotation(180);

    }

    void resize() {

    }

    private void loadInterstitial() {
        // Load the interstitial ad.

        interstitialAd = new InterstitialAd(this);
        // Loaded at creation so it may be ready when next is tapped; if it is not, the batch
        // starts without it.
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);

    }
}
