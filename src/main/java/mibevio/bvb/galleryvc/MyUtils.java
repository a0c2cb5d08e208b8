package mibevio.bvb.galleryvc;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Shared helpers: permissions, toasts, sizing against a 1080 px wide design, and time text.
 */
public class MyUtils {
    private static final int REQ_PERMISSION = 101;

    /**
     * True when every permission is granted; otherwise asks for the missing ones, so the
     * activity's onRequestPermissionsResult follows, and returns false.
     */
    public static boolean checkPermission(Context cn, String[] permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Collects only the permissions not yet granted, so the request asks for exactly
            // those.
            if (ContextCompat.checkSelfPermission(cn, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The context must be an Activity here, or the cast throws ClassCastException.
        ActivityCompat.requestPermissions((Activity) cn, missing.toArray(new String[0]), REQ_PERMISSION);
        return false;
    }

    public static void Toast(Context cn, String message) {
        android.widget.Toast.makeText(cn, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * Makes the view size x size of a 1080 px wide design, scaled to this screen's width.
     */
    public static void setLSquare(Context cn, View view, int size) {
        setLLayout(cn, view, size, size);
    }

    /**
     * Makes the view width x height of a 1080 px wide design, scaled to this screen's width.
     */
    public static void setLLayout(Context cn, View view, int width, int height) {
        int screen = cn.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Multiplies before dividing so integer division loses less. For example, a 720 px screen
        // and width 80 gives 720 * 80 / 1080 = 53.
        params.width = screen * width / 1080;
        params.height = screen * height / 1080;
        view.setLayoutParams(params);
    }

    /**
     * Milliseconds as minutes and seconds, e.g. 83000 gives "01:23".
     */
    public static String formatTimeUnit(long millis) throws ParseException {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        // Seconds are what is left after whole minutes. Minutes are not capped at 59, so 3600000
        // gives "60:00".
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes);
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static String gettimestring(long millis, String pattern) {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which isn't thread-safe.
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
