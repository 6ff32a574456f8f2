/*
 * Walks a started app from drawer categories into venue lists, venue details and the map dialog,
 * checking what each screen shows and which intents and fragments its taps produce. The helpers
 * read text from the top fragment's view, find the map dialog by its tag after animations run, tap
 * the photo dots and open list rows. Tests that need other data write a changed copy of the
 * bundled content to the cache before starting. The last test checks how drawer picks and back
 * presses walk the fragment stack.
 */
package com.evdevan.editionmiami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evdevan.editionmiami.activities.MainActivity;
import com.evdevan.editionmiami.fragments.HomeFragment;
import com.evdevan.editionmiami.fragments.MapViewFragment;
import com.evdevan.editionmiami.fragments.VenueDetailsFragment;
import com.evdevan.editionmiami.fragments.VenuesListFragment;
import com.evdevan.editionmiami.loaders.vo.EvdeVanObject;
import com.evdevan.editionmiami.utils.MathHelper;
import com.evdevan.editionmiami.views.SelectionIndicatorView;
import com.mapbox.mapboxsdk.views.MapView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VenuesTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads from the fragment on top of the stack, so it sees only the screen that is currently
     * shown.
     */
    private static String text(MainActivity main, int id) {
        return text(AppDriver.top(main).getView(), id);
    }

    private static MapViewFragment mapDialog(MainActivity main) {
        // The dialog's fragment transaction runs only as the looper idles, so settle must come
        // first. A null result means no dialog is shown.
        AppDriver.settle(main);
        return (MapViewFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /** Taps the dot row at x; the pager shows the photo then selected. */
    private static int tapDots(ViewPager pager, SelectionIndicatorView dots, float x) {
        // A y of 1 keeps the touch inside the row's top edge, so only x decides which dot is hit.
        dots.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        dots.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        return pager.getCurrentItem();
    }

    /** Taps a row of the open venue list; the map header, where there is one, is row 0. */
    private static void openVenue(MainActivity main, int position) {
        // performItemClick counts header rows, so when a map header is present the first venue is
        // at position 1.
        shadowOf((ListView) main.findViewById(R.id.venue_list)).performItemClick(position);
        AppDriver.settle(main);
    }

    @Test
    public void categoryOpensItsVenuesWithAMapHeaderThatOpensTheMap() throws Exception {
        MainActivity main = AppDriver.start();
        // Top-level row 0, then its child row 0, opens the first child category, Restaurants.
        AppDriver.openCategory(main, 0, 0);

        assertTrue(AppDriver.top(main) instanceof VenuesListFragment);
        assertEquals("Restaurants", text(main, R.id.venue_type));
        ListView venues = (ListView) main.findViewById(R.id.venue_list);
        assertEquals(Arrays.asList("Ocean Grill", "Bay Bistro"), AppDriver.names(venues, "title"));
        // The header appears because these venues have coordinates. Its map holds one marker for
        // each venue.
        assertEquals(1, venues.getHeaderViewsCount());
        MapView map = (MapView) main.findViewById(R.id.mapview);
        assertEquals(2, map.getMarkers().size());

        main.findViewById(R.id.drawer_toggle).performClick();
        AppDriver.settle(main);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));

        // Lifting a finger on the header's map opens the map dialog, with the list's venues passed
        // as arguments.
        AppDriver.tap(map);
        List<EvdeVanObject> shown = mapDialog(main).getArguments().getParcelableArrayList("venues");
        assertEquals(2, shown.size());

        // A category whose venues have no coordinates gets no map header.
        AppDriver.openCategory(main, 2);
        venues = (ListView) main.findViewById(R.id.venue_list);
        assertEquals(Arrays.asList("Design Market"), AppDriver.names(venues, "title"));
        assertEquals(0, venues.getHeaderViewsCount());
    }

    @Test
    public void venueDetailsShowTheVenueAndHandOnItsPhoneLinksAndMap() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.openCategory(main, 0, 0);
        // Position 1 is the first venue, Ocean Grill, because the map header takes row 0.
        openVenue(main, 1);

        assertTrue(AppDriver.top(main) instanceof VenueDetailsFragment);
        assertEquals("Ocean Grill", text(main, R.id.venue_type));
        assertEquals("Seafood on the water.", text(main, R.id.venue_summary));
        // The two leading spaces are part of the address text as the view sets it.
        assertEquals("  100 Ocean Drive, Miami Beach", text(main, R.id.venue_address));
        assertEquals(new String(Character.toChars(0xE672)), text(main, R.id.address_icon));

        ViewPager pager = (ViewPager) main.findViewById(R.id.venue_image_pager);
        SelectionIndicatorView dots = (SelectionIndicatorView) main.findViewById(R.id.selection_indicator);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, dots.getVisibility());
        // The two dots are drawn centred: a tap beside them selects nothing, one on the second
        // dot's centre selects it.
        assertEquals(0, tapDots(pager, dots, dots.getWidth() * 3 / 4f));
        // Centre plus 8 dp is the second dot. For example, at 160 dpi convertDpToPixel(8) is 8, so
        // on a row 320 px wide the tap lands at 168 px.
        assertEquals(1, tapDots(pager, dots, dots.getWidth() / 2f + MathHelper.convertDpToPixel(8, main)));
        pager.setCurrentItem(0);
        // Moving the pager moves the dot selection too, so the indicator follows the pager as well
        // as driving it.
        assertEquals(0, dots.getmSelection());

        // The phone row, then one link row: the link without a title is skipped.
        ViewGroup items = (ViewGroup) main.findViewById(R.id.items_container);
        // Index 0 is the phone row and index 1 is the titled link, as the clicks below rely on.
        assertEquals(2, items.getChildCount());
        items.getChildAt(0).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+13055550100", call.getDataString());
        assertEquals("Book a table", text(items.getChildAt(1), R.id.link_text));
        items.getChildAt(1).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://localhost:8080/book/ocean-grill", link.getDataString());

        // One pair: the one with a blank value is skipped.
        ViewGroup pairs = (ViewGroup) main.findViewById(R.id.style_container);
        assertEquals(View.VISIBLE, pairs.getVisibility());
        assertEquals(1, pairs.getChildCount());
        assertEquals("Cuisine: ", text(pairs, R.id.key));
        assertEquals("Seafood", text(pairs, R.id.value));

        // Tapping the details map opens the same dialog, titled with the venue rather than with
        // the category.
        AppDriver.tap(main.findViewById(R.id.mapview));
        MapViewFragment map = mapDialog(main);
        assertEquals("Ocean Grill", text(map.getView(), R.id.venue_type));
        // Dismissed first, so the back button below acts on the details screen.
        map.dismiss();
        AppDriver.settle(main);

        main.findViewById(R.id.back_button).performClick();
        AppDriver.settle(main);
        assertTrue(AppDriver.top(main) instanceof VenuesListFragment);
    }

    @Test
    public void venueDetailsHideWhatTheVenueLacks() throws Exception {
        JSONObject content = AppDriver.bundledContent();
        JSONArray entries = content.getJSONObject("app").getJSONArray("entries");
        // This entry is Design Market. Its only link gets a title but no url, which the tap
        // further down checks.
        entries.getJSONObject(4).getJSONObject("entry").put("cta_links", new JSONArray("[{\"title\": \"Visit\"}]"));
        // Written before start, so the launch reads this changed copy from the cache.
        AppDriver.writeCache(content.toString());
        MainActivity main = AppDriver.start();
        AppDriver.openCategory(main, 0, 0);
        // Position 2 is the second venue, Bay Bistro, counted after the map header.
        openVenue(main, 2);

        // Bay Bistro: no phone and no links, a single photo without the dot indicator.
        assertEquals("Bay Bistro", text(main, R.id.venue_type));
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.items_container)).getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.selection_indicator).getVisibility());
        // The gallery still shows its single photo; only the dot row is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.images_gallery).getVisibility());

        // Design Market: no coordinates, no photos, and a link without a url that opens nothing.
        AppDriver.openCategory(main, 2);
        // Shop's list has no map header, so its first venue is at position 0.
        openVenue(main, 0);
        assertEquals("Design Market", text(main, R.id.venue_type));
        ViewGroup items = (ViewGroup) main.findViewById(R.id.items_container);
        assertEquals("Visit", text(items.getChildAt(1), R.id.link_text));
        items.getChildAt(1).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.GONE, AppDriver.top(main).getView().findViewById(R.id.mapview).getVisibility());
        assertEquals(View.GONE, AppDriver.top(main).getView().findViewById(R.id.images_gallery).getVisibility());
    }

    @Test
    public void mapDialogPinsTheVenuesWithCoordinatesAndCloses() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.openCategory(main, 0, 0);
        AppDriver.tap(main.findViewById(R.id.mapview));
        MapViewFragment map = mapDialog(main);

        assertEquals("Restaurants", text(map.getView(), R.id.venue_type));
        assertEquals(2, ((MapView) map.getView().findViewById(R.id.mapview)).getMarkers().size());

        map.getView().findViewById(R.id.close_button).performClick();
        // The close button dismisses the dialog, so once things settle no fragment carries its
        // tag.
        assertNull(mapDialog(main));
    }

    @Test
    public void aDrawerPickDropsOpenDetailsAndKeepsTheListUnderItThenBackWalksToHome() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.openCategory(main, 0, 0);
        // Each drawer pick pushes a list on top of home: first the child pick, then Stay.
        AppDriver.openCategory(main, 1);
        openVenue(main, 1);
        assertEquals("Palm Hotel", text(main, R.id.venue_type));
        // Picking Shop drops the open Palm Hotel details but keeps the Stay list below them. That
        // leaves four entries: home, Restaurants, Stay and Shop.
        AppDriver.openCategory(main, 2);

        assertEquals(4, main.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Shop", text(main, R.id.venue_type));
        // Each press pops one entry, and settle lets that pop's animation finish before the check.
        main.onBackPressed();
        AppDriver.settle(main);
        assertEquals("Stay", text(main, R.id.venue_type));
        main.onBackPressed();
        AppDriver.settle(main);
        assertEquals("Restaurants", text(main, R.id.venue_type));
        main.onBackPressed();
        AppDriver.settle(main);
        assertTrue(AppDriver.top(main) instanceof HomeFragment);
        // With only home left, back finishes the activity instead of popping its root.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
