package wall1dbg;

import android.app.WallpaperManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Wall1DbgTest {
    @Test
    public void dbg() {
        try {
            System.out.println("WM " + WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).getWallpaperInfo());
        } catch (Throwable t) {
            t.printStackTrace(System.out);
            Throwable c = t.getCause();
            while (c != null) { c.printStackTrace(System.out); c = c.getCause(); }
        }
    }
}
