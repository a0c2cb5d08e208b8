/*
 * Plays the file named by the "path" extra, which MIBEVIO_VideoList passes after a conversion, in
 * a VideoView that starts by itself once prepared, and shows a music image for mp3 files. The
 * MediaPlayer handed to the prepared callback is kept in a field that the play button and onPause
 * use to pause or resume, and the delete button calls onPause before its dialog. Share sends the
 * file as mp3 or mp4 by its extension, delete removes it after a confirmation and closes the page,
 * and back shows an interstitial when one is loaded before the page closes.
 */
package mibevio.bvb.videoresizecompressor.ActivityFolder;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import mibevio.bvb.videoresizecompressor.MIBEVIO_MyUtils;
import mibevio.bvb.videoresizecompressor.R;

public class MIBEVIO_VideoPlayPage extends AppCompatActivity {
    Context cn = this;
    ImageView btnplay, btndelete, btnshare, imgmusic;
    String path;
    /**
     * Null until the VideoView is prepared; each handler that touches it has to allow for that.
     */
    MediaPlayer mediaPlayer;
    VideoView videoView;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mibevio_video_play_page);
        // MIBEVIO_VideoList passes the absolute path of the ffmpeg output here.
        path = getIntent().getStringExtra("path");
        init();
        resize();
        click();
        loadInterstitial();
        // The check ignores case, so a .MP3 name also counts as audio; either way the path goes to
        // setupvideo for playback.
        if (MIBEVIO_MyUtils.getFileExtension(path).equalsIgnoreCase("mp3")){
            imgmusic.setVisibility(View.VISIBLE);
        }else {
            videoView.setVisibility(View.VISIBLE);
            imgmusic.setVisibility(View.INVISIBLE);
        }
        setupvideo(path);
    }

    private void setupvideo(String videopath) {

        videoView.setVideoPath(videopath);
        // Playback starts as soon as the source is prepared, so the button shows pause from the
        // start.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // mediaPlayer stays null until preparation ends, so the play button does nothing
                // before then.
                mediaPlayer = mp;
                videoView.start();
                btnplay.setImageResource(R.drawable.pause_button8);

            }
        });
        // At the end the icon returns to play; mediaPlayer stays set, so the next tap calls start
        // and plays again from the beginning.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                btnplay.setImageResource(R.drawable.play_button8);
            }
        });
    }

    private void click() {
        btnplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer == null) {
                    return;
                }
                // The icon shows the action the next tap will take: play while paused, pause while
                // playing.
                if (mediaPlayer.isPlaying()) {
                    btnplay.setImageResource(R.drawable.play_button8);
                    mediaPlayer.pause();
                } else {
                    btnplay.setImageResource(R.drawable.pause_button8);
                    mediaPlayer.start();
                }
            }
        });
        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MIBEVIO_MyUtils(cn);
                // The extension picks the share helper, matching the mp3 check in onCreate.
                if (MIBEVIO_MyUtils.getFileExtension(path).equalsIgnoreCase("mp3")){
                    MIBEVIO_MyUtils.shareMyMp3(cn, new File(path));
                }else {
                    MIBEVIO_MyUtils.shareMyMp4(cn, new File(path));
                }

            }
        });

        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog alertDialog = new AlertDialog.Builder(cn).create();
                alertDialog.setTitle("Delete");
                alertDialog.setMessage("Are You Sure ?");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After deleting, the page closes because it has nothing left to play.
                        MIBEVIO_MyUtils.deleteFile(cn, path);
                        alertDialog.dismiss();
                        finish();
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
                // onPause is called directly so playback stops and the icon shows play while the
                // dialog is up; choosing NO leaves it paused.
                onPause();
                alertDialog.show();
            }
        });

    }

    private void resize() {
        MIBEVIO_MyUtils.setLLayout(cn, btnshare, 464, 172);
        MIBEVIO_MyUtils.setLLayout(cn, btndelete, 464, 172);

        MIBEVIO_MyUtils.setLSquare(cn, btnplay, 208);
        MIBEVIO_MyUtils.setLSquare(cn, imgmusic, 1000);
    }

    private void init() {
        videoView = findViewById(R.id.videoView);
        btnplay = findViewById(R.id.btnplay);
        btndelete = findViewById(R.id.btndelete);
        btnshare = findViewById(R.id.btnshare);
        imgmusic = findViewById(R.id.imgmusic);
        ImageView btnback = findViewById(R.id.btnback);
        MIBEVIO_MyUtils.setLSquare(cn, btnback, 80);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mediaPlayer is still null if the page pauses before preparation; the empty catch absorbs
        // the exception that isPlaying then throws.
        try {
            if (mediaPlayer.isPlaying()){
                mediaPlayer.pause();
                btnplay.setImageResource(R.drawable.play_button8);
            }
        }catch (Exception e){}
    }

    @Override
    public void onBackPressed() {
        // With an ad ready, the page finishes only once the ad is closed; otherwise it closes at
        // once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Runs only from onCreate, so at most one interstitial is shown per visit to this page.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
