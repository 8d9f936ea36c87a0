package sami.pro.com.Translate;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.translate.FavoritesDb;
import app.translate.TrackerManager;

/** Shared setup: Robolectric keeps statics in one JVM, and TrackerManager refuses a second start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void clearTrackerManager() throws Exception {
        Field instance = TrackerManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static int rows(String table) {
        SQLiteDatabase db = new FavoritesDb(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    /** A favourite as FavoritesDb takes it: the translation, its language code, the source text. */
    protected static HashMap<String, String> favourite(String name, String code, String source) {
        HashMap<String, String> fav = new HashMap<String, String>();
        fav.put("Name", name);
        fav.put("urlfav", code);
        fav.put("Name2", source);
        return fav;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background tasks answer on it), 10 s at most. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            Thread.sleep(20);
        }
    }
}
