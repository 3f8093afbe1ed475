package standin;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import standin.server.StandInServer;

/**
 * The start command (not a test): {@code mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false}.
 * Starts the stand-in server and makes it the HTTP proxy, lets Robolectric create the Application named in the
 * manifest, launches the manifest's LAUNCHER activity, runs its looper, prints the texts on screen and saves
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @BeforeClass
    public static void startServer() throws Exception {
        // start() returns the proxy port.
        System.out.println("Stand-in server: http proxy 127.0.0.1:" + StandInServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The person allows the permission prompts.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage may return null; the fallback asks the package manager for
        // LAUNCHER activities of this package directly.
        if (intent == null) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0);
            assertFalse("no LAUNCHER activity in the manifest", found.isEmpty());
            // With several LAUNCHER activities, the first one found is used.
            intent = new Intent(Intent.ACTION_MAIN).setClassName(app, found.get(0).activityInfo.name);
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Background requests run on real threads; their results are posted to the main looper.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen of " + type.getSimpleName() + ":");
        printTexts(decor);

        // An unlaid decor has size 0, and createBitmap throws on a 0 width or height, so it is
        // measured and laid out at display size first.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            int w = app.getResources().getDisplayMetrics().widthPixels, h = app.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawn frame by frame for a while, as a screen does, so cross-fades of loaded pictures finish.
        for (int i = 0; i < 5; i++) {
            decor.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        png.getParentFile().mkdirs();
        // PNG is lossless, so the quality 100 has no effect.
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Prints the visible texts: TextView and Button texts, EditText hints (and typed texts). */
    private static void printTexts(View view) {
        // isShown() is false for a hidden view or one with a hidden ancestor, so the whole hidden
        // subtree is skipped.
        if (!view.isShown()) return;
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            // EditText is checked first because it is a TextView too; its hint goes in brackets,
            // an empty pair when there is none.
            System.out.println("  [" + (edit.getHint() == null ? "" : edit.getHint()) + "] " + edit.getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
