package com.evdevan.editionmiami;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.evdevan.editionmiami.activities.MainActivity;
import com.evdevan.editionmiami.activities.SplashActivity;
import com.evdevan.editionmiami.loaders.ContentLoader;
import com.evdevan.editionmiami.loaders.vo.EvdeVanObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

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

    /** SplashActivity loads the content and hands on to MainActivity, which is started here. */
    public static MainActivity start() throws Exception {
        forgetContent();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(splash).getNextStartedActivity();
                return next[0] != null;
            }
        });
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // The drawer's sync runs at start; it ends (with or without a server) before tests go on.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !syncing(main);
            }
        });
        return main;
    }

    public static boolean syncing(MainActivity main) {
        return main.findViewById(R.id.sync_layout).getVisibility() == android.view.View.VISIBLE;
    }

    /** The names a list shows, header and footer rows left out. */
    public static List<String> names(ListView list, String key) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof EvdeVanObject) {
                names.add(((EvdeVanObject) item).getString(key));
            }
        }
        return names;
    }

    /** The fragment on top of MainActivity's stack. */
    public static Fragment top(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
