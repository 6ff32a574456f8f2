package com.evdevan.editionmiami;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evdevan.editionmiami.activities.MainActivity;
import com.evdevan.editionmiami.activities.SplashActivity;
import com.evdevan.editionmiami.loaders.ContentLoader;
import com.evdevan.editionmiami.loaders.EvdeVanQuery;
import com.evdevan.editionmiami.loaders.errors.EvdeVanError;
import com.evdevan.editionmiami.loaders.vo.EvdeVanObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android would, from its launcher, and runs its main looper while its
 * background loads finish.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** ContentLoader keeps its content in a static, which outlives one test's application. */
    public static void forgetContent() throws Exception {
        Field content = ContentLoader.class.getDeclaredField("mContent");
        content.setAccessible(true);
        content.set(null, null);
    }

    /** Runs a "Content" query with the given cache policy and waits for it to end. */
    public static void loadContent(int cachePolicy) throws Exception {
        final boolean[] done = new boolean[1];
        EvdeVanQuery query = new EvdeVanQuery("Content");
        query.setmCachePolicy(cachePolicy);
        query.load(new EvdeVanQuery.QueryCallback() {
            public void done(List<EvdeVanObject> result, EvdeVanError error) {
                done[0] = true;
            }
        });
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }

    /** Loads the content as a new start of the app does: nothing in memory, the cache first. */
    public static void loadAsANewStart() throws Exception {
        forgetContent();
        loadContent(EvdeVanQuery.CachePloicy.LOAD_FROM_CACHE);
    }

    /** The bundled content document, to change before it is served or cached. */
    public static JSONObject bundledContent() throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.content);
        return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }

    /** Writes the app's cache file, as a download would. */
    public static void writeCache(String json) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "content.json");
        FileOutputStream out = new FileOutputStream(file);
        out.write(json.getBytes("UTF-8"));
        out.close();
    }

    /** SplashActivity loads the content and hands on to MainActivity, which is started here. */
    public static ActivityController<MainActivity> launch() throws Exception {
        forgetContent();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(splash).getNextStartedActivity();
                return next[0] != null;
            }
        });
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        awaitSync(main.get());
        return main;
    }

    public static MainActivity start() throws Exception {
        return launch().get();
    }

    /** Waits for the drawer's sync, started with the drawer or on a resume, to end. */
    public static void awaitSync(final MainActivity main) throws Exception {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.sync_layout).getVisibility() != View.VISIBLE;
            }
        });
    }

    /** The names a list shows, header and footer rows left out. */
    public static List<String> names(ListView list, String key) {
        List<EvdeVanObject> items = new ArrayList<EvdeVanObject>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof EvdeVanObject) {
                items.add((EvdeVanObject) item);
            }
        }
        return names(items, key);
    }

    public static List<String> names(List<EvdeVanObject> items, String key) {
        List<String> names = new ArrayList<String>();
        for (EvdeVanObject item : items) {
            names.add(item.getString(key));
        }
        return names;
    }

    /** What a query other than "Content" answers before load returns: its list, or its error. */
    public static Object answer(EvdeVanQuery query) {
        final Object[] answer = new Object[1];
        query.load(new EvdeVanQuery.QueryCallback() {
            public void done(List<EvdeVanObject> result, EvdeVanError error) {
                answer[0] = result != null ? result : error;
            }
        });
        return answer[0];
    }

    /** The names of the top-level categories that a query of the content gives. */
    public static List<String> topLevelCategories() {
        EvdeVanQuery query = new EvdeVanQuery("categories");
        query.whereEquals("parent_id", "null");
        return names((List<EvdeVanObject>) answer(query), "name");
    }

    /**
     * Runs the main looper on past animations, drawing the window each frame as the screen would:
     * the drawer slides only as it is drawn.
     */
    public static void settle(Activity activity) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(new Canvas());
        }
    }

    /** The drawable resource a view's background was made from. */
    public static int backgroundOf(MainActivity main, int viewId) {
        return shadowOf(main.findViewById(viewId).getBackground()).getCreatedFromResId();
    }

    /** Taps a row of a drawer list: a top-level category, then a child if one is given. */
    public static void openCategory(MainActivity main, int... positions) {
        shadowOf((ListView) main.findViewById(R.id.parent_list)).performItemClick(positions[0]);
        if (positions.length > 1) {
            shadowOf((ListView) main.findViewById(R.id.children_list)).performItemClick(positions[1]);
        }
        settle(main);
    }

    /** Lifts a finger off a view, as a tap ends. */
    public static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The fragment on top of MainActivity's stack. */
    public static Fragment top(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
