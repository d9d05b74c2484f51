// Stand-in for the device: starts the app's launcher activity under Robolectric, follows it screen by screen,
// saves a PNG of each screen it shows and prints which activity is showing. It does the host's part and no more.
package stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private static File screens = new File("target/screens");
    private int shot;

    public static void main(String[] args) {
        if (args.length > 0) {
            screens = new File(args[0]);
        }
        screens.mkdirs();
        System.out.println("Screens are saved in " + screens.getAbsolutePath());
        Result result = new JUnitCore().run(Request.method(AppHost.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        BackendServer.start();
        try {
            Activity activity = Robolectric.buildActivity(launcher()).setup().get();
            showing(activity);
            Activity main = follow(activity);
            RecyclerView list = firstShown(main.getWindow().getDecorView(), RecyclerView.class);
            if (list != null && list.getChildCount() > 0) {
                System.out.println("Opening the first article of the list");
                list.getChildAt(0).performClick();
                follow(main);
            }
        } finally {
            BackendServer.stop();
        }
    }

    /** The first view of that class that is shown, depth first. */
    private static <T extends View> T firstShown(View view, Class<T> cls) {
        if (!view.isShown()) {
            return null;
        }
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = firstShown(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The manifest's MAIN/LAUNCHER activity. */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcher() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("cn.torlato.tbk");
        String name = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        return (Class<? extends Activity>) Class.forName(name);
    }

    /** Lets time pass until the activity starts another one, then starts that one as the system would. */
    @SuppressWarnings("unchecked")
    private Activity follow(Activity activity) throws Exception {
        for (int i = 0; i < 150; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // The new activity is created and resumed here, but the one that started it is not
                // paused or stopped, unlike on a device, where the system pauses the current
                // screen first.
                Activity started = Robolectric.buildActivity(cls, next).setup().get();
                settle(2000);
                showing(started);
                return started;
            }
            // A device starts the next screen whenever it is asked to. This gives up after 150
            // checks of about 100 ms each, roughly 15 s, and then returns the activity it was
            // given.
            settle(100);
        }
        return activity;
    }

    /** Runs the main looper while real time passes, so background work and timers come in. */
    static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private void showing(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing: " + activity.getClass().getName() + " (" + file.getName() + ")");
    }
}
