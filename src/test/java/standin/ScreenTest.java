package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.tortatix.component_library.app.ZhsqApplication;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.system.func.util.UserManager;
import com.tortatix.ghdw.maincity.ui.system.ui.LoginActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.MainActivity;
import com.zxmap.zxmapsdk.style.layers.Layer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.server.StandInServer;

/**
 * Shared steps of the screen tests: a fresh stand-in server for each test (the app reaches it through the
 * proxy settings), the permission prompts allowed, waiting for background requests, and the login a person makes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected Application app;

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
        // Each test is a fresh start of the app: no user or login error kept in static state from the last test.
        UserManager.getInstance().quitUser();
        ZhsqApplication.isQueryError = false;
        app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so screens that check them at runtime
        // carry on as if the user had allowed each prompt.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @After
    public void stopServer() {
        // Glide is a singleton: the next test's fresh Application gets a fresh one.
        Glide.tearDown();
        StandInServer.stop();
    }

    /** Runs the main looper until the condition holds (background requests post their results to it). */
    protected static void waitUntil(BooleanSupplier condition) {
        // Gives up after 15 s of wall time. Each turn runs 50 ms of looper time, then sleeps 20 ms
        // so background threads can deliver.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last check, so a condition that came true during the final sleep still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** True when the view shows a w x h picture (not the placeholder) as Glide fits it to the view's scale type. */
    protected static boolean showsPicture(ImageView view, int w, int h) {
        Drawable d = view.getDrawable();
        if (d instanceof TransitionDrawable) { // Glide's cross-fade keeps the picture as the top layer
            d = ((TransitionDrawable) d).getDrawable(((TransitionDrawable) d).getNumberOfLayers() - 1);
        }
        if (!(d instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // The content box is the view's size less its padding, which is the size Glide loads into.
        int vw = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int vh = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        // Center-crop yields a bitmap of exactly the content box, whatever the source size.
        if (view.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
            return b.getWidth() == vw && b.getHeight() == vh;
        }
        // Otherwise the picture is scaled to fit inside the box and keeps its shape: 100 x 40 in a
        // 300 x 300 box gives s = 3, so 300 x 120.
        float s = Math.min((float) vw / w, (float) vh / h);
        // These two only shrink the picture, never enlarge it, so the same 100 x 40 stays 100 x
        // 40.
        if (view.getScaleType() == ImageView.ScaleType.FIT_XY || view.getScaleType() == ImageView.ScaleType.CENTER_INSIDE) {
            s = Math.min(1f, s);
        }
        return b.getWidth() == Math.round(w * s) && b.getHeight() == Math.round(h * s);
    }

    /** The code of the captcha the login screen shows, once its picture from the server has arrived. */
    protected static String captcha(LoginActivity login) {
        // The captcha picture is expected at 100 x 40. The code is read only once that picture
        // shows.
        waitUntil(() -> showsPicture(login.findViewById(R.id.iv_login_code), 100, 40));
        return StandInServer.captchaCode();
    }

    /** Lets the main looper and background requests run for a while. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity the given one started last (waits for it). */
    protected static Intent nextStarted(Activity from) {
        // peek only looks, so waiting does not consume the intent; the get below takes it off the
        // queue.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** True when a shown view under root has exactly this text. */
    protected static boolean shows(View root, String text) {
        // isShown is false when any ancestor is hidden, so a hidden subtree is skipped whole.
        if (!root.isShown()) {
            return false;
        }
        // This is a whole-text match, not a substring; contentEquals also accepts styled text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The login screen as the app starts it, after its first requests. */
    protected LoginActivity loginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil(() -> login.findViewById(R.id.ll_login).isShown());
        return login;
    }

    /** Logs in with the given name and password as a person does, and returns the main screen it opens. */
    protected MainActivity loginAs(String name, String password) {
        LoginActivity login = loginScreen();
        type(login, R.id.et_username, name);
        type(login, R.id.et_password, password);
        type(login, R.id.edit_code, captcha(login));
        login.findViewById(R.id.btn_login_main).performClick();
        waitUntil(() -> login.findViewById(R.id.tv_go).isShown());
        login.findViewById(R.id.tv_go).performClick();
        // Robolectric records the started intent but opens nothing, so the main screen is built
        // from that intent here.
        return start(MainActivity.class, nextStarted(login));
    }

    protected MainActivity login() {
        return loginAs("admin", "123456");
    }

    /** Scrolls the list row by row, as a person does, until a row showing the text is laid out, and returns that row. */
    protected static View scrollTo(RecyclerView list, String text) {
        return scrollToRow(list, row -> shows(row, text));
    }

    /**
     * Runs the main looper until the condition holds, drawing the activity's window at each step as the screen does
     * each frame: Robolectric draws nothing itself, and animations that advance while drawn (a drawer's slide) stay still.
     */
    protected static void waitUntilDrawn(Activity activity, BooleanSupplier condition) {
        waitUntil(() -> {
            View root = activity.getWindow().getDecorView();
            // createBitmap rejects a zero width or height, which the window has before its first
            // layout.
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
            return condition.getAsBoolean();
        });
    }

    /** Drags a finger on the view from one height to another. */
    protected static void pull(View view, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** A paint or layout property of the layer as the map holds it. */
    protected static Object property(Layer layer, String name) {
        try {
            // Reads the map SDK's private property map by field name. A missing field fails the
            // test instead of giving null.
            Field f = Layer.class.getDeclaredField("mProperties");
            f.setAccessible(true);
            return ((Map<?, ?>) f.get(layer)).get(name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Like scrollTo, for a row picked by a test of its own (say a numbered text "1. name"): scrolls until a laid-out row meets it. */
    protected static View scrollToRow(RecyclerView list, Predicate<View> wanted) {
        // These are one-slot arrays, because the lambda can only change the contents of an
        // effectively final variable.
        View[] row = new View[1];
        int[] next = {0};
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).isShown() && wanted.test(list.getChildAt(i))) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            // With no adapter or no items, nothing is scrolled and the wait runs out its 15 s.
            int n = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            if (n > 0) {
                // Moves one row further each turn and wraps to the top past the end, so a row laid
                // out late is still reached.
                list.scrollToPosition(next[0]++ % n);
            }
            return false;
        });
        return row[0];
    }
}
