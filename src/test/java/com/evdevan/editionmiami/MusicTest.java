/*
 * Follows the drawer's Music entry to a playlist's screen and checks its play button. With the
 * Spotify package installed, the button starts a view intent for the playlist. Without it, a
 * dialog leads to the store, or to the store's web page when nothing on the device handles the
 * store address. Installed packages and intent handlers are set through Robolectric's package
 * manager.
 */
package com.evdevan.editionmiami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.evdevan.editionmiami.activities.MainActivity;
import com.evdevan.editionmiami.fragments.PlaylistFragment;
import com.evdevan.editionmiami.fragments.PlaylistPlayFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /**
     * The store address that the download button opens. In the second test it resolves only once a
     * handler for it is added.
     */
    private static final String MARKET = "market://details?id=com.spotify.music&hl=en";
    /**
     * The web page opened when nothing handles the store address. A browser handler is registered
     * for it.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.spotify.music&hl=en";

    /** From the drawer's Music entry to the first playlist's screen. */
    private static MainActivity openFirstPlaylist() throws Exception {
        MainActivity main = AppDriver.start();
        // Position 3 is Music, the fourth top-level row. It has no children, so this one tap opens
        // its playlists.
        AppDriver.openCategory(main, 3);
        assertTrue(AppDriver.top(main) instanceof PlaylistFragment);
        ListView playlists = (ListView) main.findViewById(R.id.venue_list);
        assertEquals(Arrays.asList("Sunset Drive", "Night Swim"), AppDriver.names(playlists, "name"));
        assertEquals(Arrays.asList("Slow grooves for the causeway.", "Late sets from the pool deck."),
                AppDriver.names(playlists, "description"));
        shadowOf(playlists).performItemClick(0);
        AppDriver.settle(main);
        assertTrue(AppDriver.top(main) instanceof PlaylistPlayFragment);
        return main;
    }

    /** Another program on the device that handles the given address. */
    private static void handler(String packageName, String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".View";
        // Registers the handler for an ACTION_VIEW intent on exactly this address, so only that
        // address becomes resolvable.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void playlistOpensInSpotifyWhenItIsInstalled() throws Exception {
        PackageInfo spotify = new PackageInfo();
        spotify.packageName = "com.spotify.music";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(spotify);
        MainActivity main = openFirstPlaylist();

        assertEquals("Sunset Drive", ((TextView) AppDriver.top(main).getView().findViewById(R.id.venue_type)).getText().toString());
        main.findViewById(R.id.play_spotify).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("spotify:user:editionmiami:playlist:sunsetdrive", play.getDataString());

        // On a playlist's screen the toggle acts as back, returning to the playlist list.
        main.findViewById(R.id.drawer_toggle).performClick();
        AppDriver.settle(main);
        assertTrue(AppDriver.top(main) instanceof PlaylistFragment);
    }

    @Test
    public void withoutSpotifyTheDialogLeadsToTheStoreOrElseItsWebPage() throws Exception {
        // With activity checks on, starting an intent that nothing resolves fails instead of being
        // recorded, so the app has to take its fallback address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        handler("com.android.browser", STORE_PAGE);
        MainActivity main = openFirstPlaylist();

        main.findViewById(R.id.play_spotify).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button tries the store address first. It has no handler yet, so the web
        // page is what gets started.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle(main);
        assertEquals(STORE_PAGE, shadowOf(main).getNextStartedActivity().getDataString());

        // Once the store address resolves, the download button opens it directly.
        handler("com.android.vending", MARKET);
        main.findViewById(R.id.download_spotify).performClick();
        assertEquals(MARKET, shadowOf(main).getNextStartedActivity().getDataString());
    }
}
