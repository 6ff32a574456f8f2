/*
 * Runs a small HTTP server on the local port the app downloads from, and checks how a sync feeds
 * later loads. A download made on resume is cached and read by the next start. A missing cache
 * falls back to the bundled content, and a server that is absent or sends non-JSON leaves the
 * loaded content unchanged. The @After hook stops any server a test started, so the port is free
 * for the next test.
 */
package com.evdevan.editionmiami;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.evdevan.editionmiami.activities.MainActivity;
import com.evdevan.editionmiami.loaders.EvdeVanQuery;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The drawer's sync against a content server at the endpoint's address, and the cache rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentSyncTest {

    private static final List<String> BUNDLED = Arrays.asList("Eat & Drink", "Stay", "Shop");

    private HttpServer mServer;

    /** Serves body as http://localhost:8080/content.json, the app's api_end_point. */
    private void serve(final String body) throws IOException {
        // Binding throws if the port is still taken, which is why every test that serves must end
        // with the server stopped.
        mServer = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        mServer.createContext("/content.json", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = body.getBytes("UTF-8");
                // The declared length is the byte count, not the character count, so multi-byte
                // text still arrives whole.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        mServer.start();
    }

    @After
    public void stopServer() {
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    /** The bundled content with one more top-level category. */
    private static String contentWithNightlife() throws Exception {
        JSONObject content = AppDriver.bundledContent();
        // Appended last, Nightlife comes after the bundled top-level categories in the query's
        // order.
        content.getJSONObject("app").getJSONArray("categories").put(new JSONObject(
                "{\"category\": {\"id\": 4, \"name\": \"Nightlife\", \"icon\": \"*\", \"parent_id\": null}}"));
        return content.toString();
    }

    @Test
    public void syncOnResumeDownloadsTheContentThatLaterStartsRead() throws Exception {
        ActivityController<MainActivity> controller = AppDriver.launch();
        // The server starts only after launch, so the launch's own sync reaches nothing and only
        // the resume below downloads this body.
        serve(contentWithNightlife());

        controller.pause().resume();
        AppDriver.awaitSync(controller.get());
        // Stopped before the new start, so that start's sync reaches no server and the drawer
        // shows what the cache holds.
        stopServer();
        assertEquals(Arrays.asList("Eat & Drink", "Stay", "Shop", "Nightlife"), AppDriver.topLevelCategories());

        // A new start reads the cached download; with no server, its own sync changes nothing.
        ListView categories = (ListView) AppDriver.start().findViewById(R.id.parent_list);
        assertEquals(Arrays.asList("Eat & Drink", "Stay", "Shop", "Nightlife", "Music"),
                AppDriver.names(categories, "name"));
    }

    @Test
    public void withoutACacheFileTheBundledContentIsRead() throws Exception {
        AppDriver.loadAsANewStart();
        assertEquals(BUNDLED, AppDriver.topLevelCategories());
    }

    @Test
    public void aFailedOrNonJsonDownloadKeepsTheContentLoadedBefore() throws Exception {
        AppDriver.loadAsANewStart();

        // No server is running at this point, so this network load fails.
        AppDriver.loadContent(EvdeVanQuery.CachePloicy.LOAD_FROM_NETWORK);
        assertEquals(BUNDLED, AppDriver.topLevelCategories());

        serve("<html>Service Unavailable</html>");
        AppDriver.loadContent(EvdeVanQuery.CachePloicy.LOAD_FROM_NETWORK);
        assertEquals(BUNDLED, AppDriver.topLevelCategories());
    }
}
