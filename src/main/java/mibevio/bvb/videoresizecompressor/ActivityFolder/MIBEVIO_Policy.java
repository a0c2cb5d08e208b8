/*
 * Shows an HTML page bundled in the app's assets in a full-screen WebView, with a "Loading..."
 * progress dialog shown when a page starts and dismissed when it finishes.
 */
package mibevio.bvb.videoresizecompressor.ActivityFolder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mibevio.bvb.videoresizecompressor.R;

public class MIBEVIO_Policy extends Activity {
    ProgressDialog progressDialog;
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mibevio_policy);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        webView = findViewById(R.id.web);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // With a WebViewClient set, links load inside this WebView, so each navigation fires both
        // callbacks and the same dialog is shown and dismissed again.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressDialog.show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                super.onPageFinished(view, url);
            }

        });
        webView.loadUrl("file:///android_asset/Maa Neet Soft Tech.html");
        }

}
