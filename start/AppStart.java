/*
 * The servers start before the activity is built so that its first requests reach them. The loop
 * then alternates looper idles with 50 ms real sleeps, because the servers answer on their own
 * threads and idling alone would not wait for them. Once content shows or 15 s pass, one more
 * second of looper time runs before the view tree is read and drawn.
 */
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alritor.animepuls.MainActivity;
import com.alritor.animepuls.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import stubs.server.WordpressServer;
import stubs.server.YoutubeServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): starts the stand-in servers, launches MainActivity under Robolectric,
 * prints the texts on its screen once the first section has loaded and saves a screenshot to
 * target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        YoutubeServer.start();
        new WordpressServer(WordpressServer.PORT).start();
        // Created by hand before the activity, so Picasso's provider exists when the screen loads
        // images.
        Robolectric.buildContentProvider(PicassoProvider.class).create();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A wall-clock limit: after 15 s the loop gives up and the screenshot shows whatever is on
        // screen.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = activity.findViewById(R.id.list);
            // Done when the list has more than one row and no footer view is attached.
            if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1
                    && list.getFooterViewsCount() == 0) {
                break;
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        printTexts(decor);

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels; at w360dp and xhdpi (2x) the bitmap is
        // 720 px wide.
        decor.draw(new Canvas(bitmap));
        // FileOutputStream throws if target/ does not exist.
        try (OutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/app-start.png");
    }

    /**
     * Depth-first in child order: a view that is not VISIBLE hides its whole subtree, and empty
     * texts are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
