/*
 * Uses one test method and a recursive printer. The launcher is resolved through the package
 * manager and built through a full Robolectric lifecycle. Its decor view is printed line by line
 * and drawn into a bitmap that is saved as PNG.
 */
package mibevio.bvb.videoresizecompressor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Runs the app" under Robolectric: starts the manifest's launcher activity, lets the main looper
 * settle, prints the view tree and writes a screenshot to target/screenshots/launcher.png.
 * Not matched by surefire's default includes; run it with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone-sized screen: 720x1280 px
public class RunApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Class.forName loads the manifest's launcher class; asSubclass throws ClassCastException
        // if that class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("launcher activity: " + launcher.getName());
        try (ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(launcher, launch).setup()) {
            // Running the main looper's queued tasks first means the printed sizes and the
            // screenshot include posted layout and UI updates.
            shadowOf(getMainLooper()).idle();
            View root = controller.get().getWindow().getDecorView();
            dump(root, 0);
            // The bitmap takes the decor view's laid-out size; a zero width or height would make
            // createBitmap throw IllegalArgumentException.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // The class's NATIVE graphics mode is what makes this draw real pixels into the
            // bitmap.
            root.draw(new Canvas(shot));
            // user.dir is the working directory, so the file lands under target of whatever
            // directory the test runs from.
            File out = new File(System.getProperty("user.dir"), "target/screenshots/launcher.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                shot.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("screenshot: " + out + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        }
    }

    /**
     * Prints one line per view in pre-order, indented two spaces per depth level: class name, id
     * name if it has one, laid-out size and, for text views, the text. A child of the decor view
     * prints at depth 1 with two spaces.
     */
    private static void dump(View v, int depth) {
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // id without a name
            }
        }
        line.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }
}
