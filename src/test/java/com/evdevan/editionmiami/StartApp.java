package com.evdevan.editionmiami;

import android.widget.ListView;

import com.evdevan.editionmiami.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher under Robolectric and prints what its screen then shows. Run it
 * with the README's start command; the test run leaves it out, as its name is not a test's.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = AppDriver.start();
        ListView categories = (ListView) main.findViewById(R.id.parent_list);
        System.out.println("MainActivity shows " + AppDriver.top(main).getClass().getSimpleName()
                + "; the drawer lists:");
        for (String name : AppDriver.names(categories, "name")) {
            System.out.println("  " + name);
        }
    }
}
