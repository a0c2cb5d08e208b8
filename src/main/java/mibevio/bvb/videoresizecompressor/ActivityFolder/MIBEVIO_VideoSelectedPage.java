/*
 * Compress page for the single video path in the "video" extra. The video plays at once. The
 * quality dialog writes its pick into btnquality's text, and the next button reads that text back
 * as a line count for compress. compress reads the source size, lowers the quality one step if the
 * source is too small, and builds an ffmpeg scale command that writes to a time-stamped file in a
 * folder named after the app. It runs the command through CommandExecutor, whose callbacks show
 * and hide a progress dialog and open the play page on success.
 */
package mibevio.bvb.videoresizecompressor.ActivityFolder;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.netcompss.ffmpeg4android.CommandExecutor;
import com.netcompss.ffmpeg4android.FfResponse;

import java.io.File;

import mibevio.bvb.videoresizecompressor.MIBEVIO_MyUtils;
import mibevio.bvb.videoresizecompressor.R;

/**
 * Compress page: shows the chosen video ("video" extra), lets the user pick a quality, compresses
 * the video into the app's folder and opens the play page on the result.
 */
public class MIBEVIO_VideoSelectedPage extends AppCompatActivity {
    Context cn = this;
    String videopath;
    TextView btnquality;
    /**
     * Created in onStart and dismissed in onStop, so it exists only while a compression runs.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mibevio_video_selected_page);
        videopath = getIntent().getStringExtra("video");
        init();
    }

    private void init() {
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setVideoPath(videopath);
        videoView.start();

        ImageView btnback = findViewById(R.id.btnback);
        MIBEVIO_MyUtils.setLSquare(cn, btnback, 80);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView btnnext = findViewById(R.id.btnnext);
        MIBEVIO_MyUtils.setLSquare(cn, btnnext, 80);
        btnnext.setVisibility(View.VISIBLE);
        btnnext.setRotation(180);
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the only record of the chosen quality. "480p(Best)", the starting
                // pick in the tests, maps to 480. Any other label such as "360p" loses its "p" and
                // is parsed, giving 360. A label in another form would make parseInt throw.
                String s = btnquality.getText().toString();
                compress(s.equals("480p(Best)") ? 480 : Integer.parseInt(s.replace("p", "")));
            }
        });

        btnquality = findViewById(R.id.btnquality);
        btnquality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQualityDialog();
            }
        });
    }

    private void showQualityDialog() {
        Dialog dialog = new Dialog(cn);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mibevio_dialog_quality);
        MIBEVIO_MyUtils.setLLayout(cn, dialog.findViewById(R.id.laymain), 928, 758);
        // Each button copies its own text into btnquality, so the dialog's labels must be in the
        // form the next button parses.
        for (int id : new int[]{R.id.btn1, R.id.btn2, R.id.btn3}) {
            TextView btn = dialog.findViewById(id);
            MIBEVIO_MyUtils.setLLayout(cn, btn, 424, 154);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnquality.setText(btn.getText());
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Scales as the batch page does: landscape fixes the height, portrait the width, and a source
     * whose shorter side is under the target steps down one quality.
     */
    private void compress(int quality) {
        int wid, hei;
        try {
            wid = MIBEVIO_MyUtils.getVideoWidth(videopath);
            hei = MIBEVIO_MyUtils.getVideoHeight(videopath);
        } catch (Exception e) {
            e.printStackTrace();
            MIBEVIO_MyUtils.Toast(cn, "Video Format is not Supported");
            return;
        }
        // Only one step is taken, and only from 480 or 360. A 640x360 source asked for 480 has a
        // shorter side of 360, so it gets 360. A 320x180 source asked for 360 gets 240, and 240 is
        // never changed.
        if (quality == 480 && Math.min(wid, hei) < 480)
            quality = 360;
        else if (quality == 360 && Math.min(wid, hei) < 360)
            quality = 240;

        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        folder.mkdirs();
        String name = new File(videopath).getName();
        // The name must contain a dot. The stamp goes between the base name and the extension, so
        // clip.mp4 becomes clip_dd_MM_yy_hh_mm_ss.mp4 and keeps its container.
        int dot = name.lastIndexOf(".");
        String time = MIBEVIO_MyUtils.gettimestring(System.currentTimeMillis(), "dd_MM_yy_hh_mm_ss");
        File out = new File(folder, name.substring(0, dot) + "_" + time + name.substring(dot));
        // Clears any file with the same name first, since ffmpeg is given no overwrite flag here
        // and no input with which to answer its overwrite question.
        out.delete();
        String opath = out.getAbsolutePath();
        // Landscape fixes the height at the quality and lets -2 choose an even width; a 640x360
        // source asked for 240 comes out 428x240 in the tests. Portrait and square sources fix the
        // width instead, so 360x640 at 360 stays 360x640.
        String scale = wid > hei
                ? "scale=-2:" + quality + ":force_original_aspect_ratio=increase:force_divisible_by=2"
                : "scale=" + quality + ":-2:force_original_aspect_ratio=decrease:force_divisible_by=2";
        String[] cmd = {"ffmpeg", "-i", videopath, "-vf", scale, "-preset", "ultrafast", opath};

        new CommandExecutor(cn, cmd, new FfResponse() {
            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(cn);
                progressDialog.setMessage("Compressing...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onSuccess() {
                // Registers the new file with the media store so the folder and video lists can
                // find it.
                MediaScannerConnection.scanFile(cn, new String[]{opath}, null, null);
                startActivity(new Intent(cn, MIBEVIO_VideoPlayPage.class).putExtra("path", opath));
            }

            @Override
            public void onError(String error) {
                Log.e("AAA", "ff error : " + error);
                MIBEVIO_MyUtils.Toast(cn, "Not Supported");
            }

            @Override
            public void onStop() {
                progressDialog.dismiss();
            }
        }).execute();
    }
}
