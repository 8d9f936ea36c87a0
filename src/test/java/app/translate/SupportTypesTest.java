/*
 * Checks that several support types keep their stated rules. Each test builds fresh objects and
 * shares no state with the others. Only the divider test goes through a real RecyclerView, which
 * list builds in a fixed 400 by 400 box so that pixel bounds can be compared exactly.
 */
package app.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.accounts.Account;
import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View.MeasureSpec;

import com.google.android.gms.common.api.Scope;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.translate.LifecycleRegistry.ArrayUtils;
import sami.pro.com.Translate.AppTestBase;

/** The rules that the comments of the support types state. */
public class SupportTypesTest extends AppTestBase {

    @Test
    public void lifecycleEventsGiveTheirStates() {
        LifecycleRegistry registry = new LifecycleRegistry(null);
        Lifecycle.Event[] events = Lifecycle.Event.values();
        // Gives the expected state after each of the first six Event constants, in declaration
        // order. The states climb to RESUMED and fall back to DESTROYED, so each step is checked
        // against the state it leaves behind.
        Lifecycle.State[] states = { Lifecycle.State.CREATED, Lifecycle.State.STARTED, Lifecycle.State.RESUMED,
                Lifecycle.State.STARTED, Lifecycle.State.CREATED, Lifecycle.State.DESTROYED };
        for (int i = 0; i < states.length; i++) {
            registry.handleLifecycleEvent(events[i]);
            assertEquals(events[i].name(), states[i], registry.currentState);
        }
        // ON_ANY must be refused with IllegalArgumentException rather than changing the state.
        try {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_ANY);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void arrayUtilsSizesAndSearches() {
        // Pins the sizes exactly as ArrayUtils returns them. idealObjectArraySize takes no
        // argument and gives 14.
        assertEquals(20, ArrayUtils.idealByteArraySize(20));
        assertEquals(52, ArrayUtils.idealByteArraySize(21));
        assertEquals(13, ArrayUtils.idealIntArraySize(6));
        assertEquals(14, ArrayUtils.idealObjectArraySize());
        int[] ints = { 1, 3, 7, 9 };
        // A search looks only at the first n entries. A hit gives its index, and a miss gives the
        // bitwise complement of the insertion point. For example, 5 in 1, 3, 7, 9 would go at
        // index 2, so the result is ~2. With n of 3, the 9 lies past the searched entries, so it
        // gives ~3.
        assertEquals(2, ArrayUtils.binarySearchInts(ints, 4, 7));
        assertEquals(~2, ArrayUtils.binarySearchInts(ints, 4, 5));
        assertEquals(~3, ArrayUtils.binarySearchInts(ints, 3, 9));
        long[] longs = { 2, 4, 8 };
        assertEquals(1, ArrayUtils.binarySearchLongs(longs, 3, 4));
        // 1 is below every entry of 2, 4, 8, so its insertion point is 0 and the result is ~0,
        // which is -1.
        assertEquals(~0, ArrayUtils.binarySearchLongs(longs, 3, 1));
    }

    @Test
    public void windowFlagValues() {
        // Pins the four constants to their exact int values.
        assertEquals(1, WindowFlags.FLAG_TITLE_BAR);
        assertEquals(17, WindowFlags.FLAG_BIT_04);
        assertEquals(32, WindowFlags.FLAG_BIT_05);
        assertEquals(131072, WindowFlags.FLAG_BIT_17);
    }

    @Test
    public void clientSettingsUniteScopesAndDefaultTheAccount() {
        // Scopes are gathered into sets, so a, which appears both in the required set and in the
        // second option, shows up once in the union of a, b and c.
        Scope a = new Scope("a"), b = new Scope("b"), c = new Scope("c");
        Map<ApiKey<?>, ClientSettings.ApiOptions> options = new HashMap<>();
        for (Scope[] scopes : new Scope[][] { { b }, { a, c } }) {
            ClientSettings.ApiOptions option = new ClientSettings.ApiOptions();
            option.scopes = new HashSet<>(Arrays.asList(scopes));
            options.put(new ApiKey<Object>(), option);
        }
        Account account = new Account("me", "com.example");
        ClientSettings settings = new ClientSettings(account, Collections.singleton(a), options, 0, null, null, null, null);
        assertEquals(new HashSet<>(Arrays.asList(a, b, c)), settings.getAllRequiredScopes());
        // A given account comes back as the same object, not a copy.
        assertSame(account, settings.getAccountOrDefault());

        // With every argument null or zero, the scope set is empty rather than null. The account
        // falls back to the default account of type com.google.
        ClientSettings bare = new ClientSettings(null, null, null, 0, null, null, null, null);
        assertTrue(bare.getAllRequiredScopes().isEmpty());
        assertEquals(new Account("<<default account>>", "com.google"), bare.getAccountOrDefault());

        Application app = RuntimeEnvironment.getApplication();
        // fromContext takes the package name and the application's class name from the context.
        ClientSettings fromContext = ClientSettings.fromContext(app);
        assertEquals("sami.pro.com.Translate", fromContext.getRealClientPackageName());
        assertEquals(app.getClass().getName(), fromContext.getRealClientClassName());
    }

    @Test
    public void dividerOffsetsFollowTheOrientation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The flag fr is 24 x 16.
        DividerItemDecoration divider = new DividerItemDecoration(app, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.listDivider, "@drawable/fr").build());
        LinearLayoutManager manager = new LinearLayoutManager(app);
        RecyclerView list = list(manager, divider);
        // In the vertical list, only rows after the first get a top gap, equal to the drawable's
        // height: 0 for row 0 and 16 for row 1.
        assertEquals(0, manager.getTopDecorationHeight(list.getChildAt(0)));
        assertEquals(16, manager.getTopDecorationHeight(list.getChildAt(1)));
        // drawn in the gap above the last row
        Field drawable = DividerItemDecoration.class.getDeclaredField("divider");
        drawable.setAccessible(true);
        divider.onDraw(new Canvas(), list, null);
        int top = list.getChildAt(2).getTop();
        // The bounds span the full 400 px width and the 16 px directly above row 2's top.
        assertEquals(new Rect(0, top - 16, 400, top), ((Drawable) drawable.get(divider)).getBounds());

        // Switching the same manager to horizontal changes the offsets without rebuilding the
        // list. Row 2 then gets a 24 px left gap, the drawable's width, and nothing on the other
        // sides.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        Rect offsets = new Rect();
        divider.getItemOffsets(offsets, list.getChildAt(2), list, null);
        assertEquals(new Rect(24, 0, 0, 0), offsets);

        try {
            // A manager other than LinearLayoutManager, here StaggeredGridLayoutManager, is
            // rejected with an IllegalStateException whose message names LinearLayoutManager.
            list(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL), divider);
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("LinearLayoutManager"));
        }
    }

    // Three rows of the app's own adapter, laid out 400 x 400.
    private static RecyclerView list(RecyclerView.LayoutManager manager, RecyclerView.ItemDecoration divider) {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<TranslationEntry> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TranslationEntry entry = new TranslationEntry();
            // Every row binds the same text, translation and code, so the three rows bind
            // identical content.
            entry.text = entry.translation = "x";
            entry.languageCode = "fr";
            rows.add(entry);
        }
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(manager);
        list.addItemDecoration(divider);
        list.setAdapter(new TranslationAdapter(app, rows));
        // An exact 400 spec in both directions, followed by layout at the origin, gives the
        // children real positions for the offset and bounds checks to read.
        int size = MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 400, 400);
        return list;
    }

    @Test
    public void typedSparseMapRegistersWindowsByTypeAndId() {
        // Entries are keyed first by window class and then by int id. The SparseEntry objects get
        // a null view and null params because only their identity is checked.
        TypedSparseMap windows = new TypedSparseMap();
        SparseEntry first = new SparseEntry(null, null);
        SparseEntry second = new SparseEntry(null, null);
        windows.put(TranslateWindow.class, 1, first);
        windows.put(TranslateWindow.class, 2, second);
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), windows.getKeysFor(TranslateWindow.class));
        // get returns the stored object itself.
        assertSame(second, windows.get(TranslateWindow.class, 2));

        // removeEntry takes the id before the class, the reverse of put and get.
        windows.removeEntry(1, TranslateWindow.class);
        assertEquals(Collections.singleton(2), windows.getKeysFor(TranslateWindow.class));
        windows.removeEntry(2, TranslateWindow.class);
        // Removing a class's last id drops the class from entriesByType altogether. Lookups
        // afterwards give an empty key set and null rather than throwing.
        assertTrue(windows.entriesByType.isEmpty());
        assertTrue(windows.getKeysFor(TranslateWindow.class).isEmpty());
        assertNull(windows.get(TranslateWindow.class, 2));
    }
}
