/*
 * Drives the drawer of a started app. A category with children switches the drawer to its child
 * list, and home switches it back. A childless category pushes its venue list, home returns to
 * HomeFragment with the drawer closed, and the toggle opens the drawer. A tap on the sync row
 * while a sync runs opens nothing.
 */
package com.evdevan.editionmiami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.evdevan.editionmiami.activities.MainActivity;
import com.evdevan.editionmiami.fragments.HomeFragment;
import com.evdevan.editionmiami.fragments.VenuesListFragment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void categoryWithChildrenSlidesInItsListAndHomeGoesBackThenHome() throws Exception {
        MainActivity main = AppDriver.start();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        ViewSwitcher switcher = (ViewSwitcher) main.findViewById(R.id.list_view_switcher);
        ListView parents = (ListView) main.findViewById(R.id.parent_list);
        ListView children = (ListView) main.findViewById(R.id.children_list);

        // Row 0 has children, so the tap swaps the drawer's lists instead of opening a screen, and
        // the home button takes the back background.
        shadowOf(parents).performItemClick(0);
        assertEquals(R.id.children_list, switcher.getCurrentView().getId());
        assertEquals(R.drawable.button_back_menu_drawable, AppDriver.backgroundOf(main, R.id.home_button));
        assertEquals(Arrays.asList("Restaurants", "Cafes"), AppDriver.names(children, "name"));

        // While the child list is shown, home first switches back to the parent list and restores
        // its home background.
        main.findViewById(R.id.home_button).performClick();
        assertEquals(R.id.parent_list, switcher.getCurrentView().getId());
        assertEquals(R.drawable.button_home_drawable, AppDriver.backgroundOf(main, R.id.home_button));

        // Row 1 has no children, so the tap pushes its venue list. settle lets the drawer's
        // closing animation run before the checks.
        shadowOf(parents).performItemClick(1);
        AppDriver.settle(main);
        assertTrue(AppDriver.top(main) instanceof VenuesListFragment);
        main.findViewById(R.id.home_button).performClick();
        AppDriver.settle(main);
        assertTrue(AppDriver.top(main) instanceof HomeFragment);
        // A count of one shows that home left the stack with only its first entry, without the
        // venue list's entry on top.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

        main.findViewById(R.id.drawer_toggle).performClick();
        AppDriver.settle(main);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        // The Menu key on the open drawer: the window has no action bar to set.
        View window = main.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        // The check is that the key press travels through the whole window without closing the
        // open drawer.
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void tappingTheSyncRowWhileASyncRunsOpensNothing() throws Exception {
        ActivityController<MainActivity> controller = AppDriver.launch();
        MainActivity main = controller.get();
        // A server that takes the request and never answers keeps the resumed sync running.
        ServerSocket silent = new ServerSocket(8080, 1, InetAddress.getByName("localhost"));
        try {
            controller.pause().resume();
            View footer = main.findViewById(R.id.sync_layout);
            assertEquals(View.VISIBLE, footer.getVisibility());
            // A down and an up at the footer's vertical middle make one tap on the sync row.
            float y = footer.getTop() + footer.getHeight() / 2f;
            ListView parents = (ListView) main.findViewById(R.id.parent_list);
            parents.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
            parents.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
            AppDriver.settle(main);
        } finally {
            // Closing the socket ends the stalled request, so the sync can finish and the
            // awaitSync below returns.
            silent.close();
        }
        AppDriver.awaitSync(main);
        assertTrue(AppDriver.top(main) instanceof HomeFragment);
    }
}
