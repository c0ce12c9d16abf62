package eu.quabera.www.quabera_app.host;


import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.SplashScreenActivity;

/**
 * The start: runs the app on the host the way its users start it, from the launcher activity
 * through the splash to the main screen, and for each screen shown prints its visible text and
 * saves a PNG under target/screens. Run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.prepare();
        Host.startBroker();

        SplashScreenActivity splash = org.robolectric.Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Host.idle(2500);
        show(splash, "splash");
        Host.idle(2500);

        Activity main = Host.follow();
        Host.grantAll(main);
        show(main, "main");

        // A scan finds the stand-in tag and the plain BLE device.
        main.findViewById(R.id.scan_imageView).performClick();
        Host.run(1500);
        show(main, "scan");

        // Connecting to the tag opens the device screen, which fills once the probe is done.
        android.support.v7.widget.RecyclerView list = main.findViewById(R.id.all_ble_list);
        shadowOf(Host.application()).clearNextStartedActivities();
        list.getChildAt(0).findViewById(R.id.connect_button).performClick();
        while (shadowOf(Host.application()).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Activity device = Host.follow();
        Host.run(2000);
        show(device, "device");
    }

    /** Prints the screen's visible text and saves it as target/screens/NAME.png. */
    static void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.print(text);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
