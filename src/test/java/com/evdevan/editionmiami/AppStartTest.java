/*
 * Launches the app through its splash under Robolectric and checks the first screen MainActivity
 * settles on: HomeFragment on top, and the drawer's top-level categories in their order.
 */
package com.evdevan.editionmiami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.evdevan.editionmiami.activities.MainActivity;
import com.evdevan.editionmiami.fragments.HomeFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashLoadsBundledContentAndOpensMainWithTheDrawer() throws Exception {
        // start() clears the static content, waits for the splash to start MainActivity, then
        // waits for the drawer's sync to end, so the lists are filled before the checks.
        MainActivity main = AppDriver.start();

        assertTrue(AppDriver.top(main) instanceof HomeFragment);
        ListView categories = (ListView) main.findViewById(R.id.parent_list);
        assertEquals(Arrays.asList("Eat & Drink", "Stay", "Shop", "Music"), AppDriver.names(categories, "name"));
    }
}
