/*
 * Checks the categories and entries queries against content loaded fresh before each test. It
 * covers filtering on parent_id by the string "null" or by an int id, filtering entries by a
 * category id, and the error that a cached category without the filter key produces.
 */
package com.evdevan.editionmiami;

import static org.junit.Assert.assertEquals;

import com.evdevan.editionmiami.loaders.EvdeVanQuery;
import com.evdevan.editionmiami.loaders.errors.EvdeVanError;
import com.evdevan.editionmiami.loaders.vo.EvdeVanObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The queries that the drawer and the venue lists ask of the loaded content.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentQueryTest {

    @Before
    public void loadBundledContent() throws Exception {
        // Clears the static content and loads from the cache. With no cache file the bundled
        // document is read, so every test starts from the same data.
        AppDriver.loadAsANewStart();
    }

    @Test
    public void categoriesFilterOnParentIdWithNullOrAnIntId() {
        assertEquals(Arrays.asList("Eat & Drink", "Stay", "Shop"), AppDriver.topLevelCategories());

        EvdeVanQuery children = new EvdeVanQuery("categories");
        children.whereEquals("parent_id", 1);
        assertEquals(Arrays.asList("Restaurants", "Cafes"), AppDriver.names((List<EvdeVanObject>) AppDriver.answer(children), "name"));
    }

    @Test
    public void aCategoryWithoutTheKeyTurnsTheQueryIntoAnError() throws Exception {
        // This category has no parent_id, so a filter on that key cannot read it. The reload below
        // must come after this write for the cache to be the source.
        AppDriver.writeCache("{\"app\": {\"categories\": [{\"category\": {\"id\": 1, \"name\": \"Eat\"}}]}}");
        AppDriver.loadAsANewStart();

        EvdeVanQuery query = new EvdeVanQuery("categories");
        query.whereEquals("parent_id", "null");
        EvdeVanError error = (EvdeVanError) AppDriver.answer(query);
        assertEquals(EvdeVanError.ErrorCodes.JSON_PARSING_ERROR, error.getmErrorCode());
    }

    @Test
    public void entriesAreFoundByTheirCategoryIds() {
        EvdeVanQuery query = new EvdeVanQuery("entries");
        query.whereEquals("categories", 11);
        assertEquals(Arrays.asList("Ocean Grill", "Bay Bistro"), AppDriver.names((List<EvdeVanObject>) AppDriver.answer(query), "title"));
    }
}
