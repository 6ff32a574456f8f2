package com.evdevan.editionmiami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evdevan.editionmiami.loaders.EvdeVanQuery;
import com.evdevan.editionmiami.loaders.errors.EvdeVanError;
import com.evdevan.editionmiami.loaders.vo.EvdeVanObject;

import java.util.ArrayList;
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

    private List<EvdeVanObject> mResult;
    private EvdeVanError mError;

    @Before
    public void loadBundledContent() throws Exception {
        AppDriver.forgetContent();
        AppDriver.loadContent(EvdeVanQuery.CachePloicy.LOAD_FROM_CACHE);
    }

    private List<String> names(EvdeVanQuery query, String key) {
        query.load(new EvdeVanQuery.QueryCallback() {
            public void done(List<EvdeVanObject> result, EvdeVanError error) {
                mResult = result;
                mError = error;
            }
        });
        List<String> names = new ArrayList<String>();
        for (int i = 0; mResult != null && i < mResult.size(); i++) {
            names.add(mResult.get(i).getString(key));
        }
        return names;
    }

    @Test
    public void categoriesFilterOnParentIdWithNullOrAnIntId() {
        EvdeVanQuery topLevel = new EvdeVanQuery("categories");
        topLevel.whereEquals("parent_id", "null");
        assertEquals(Arrays.asList("Eat & Drink", "Stay", "Shop"), names(topLevel, "name"));

        EvdeVanQuery children = new EvdeVanQuery("categories");
        children.whereEquals("parent_id", 1);
        assertEquals(Arrays.asList("Restaurants", "Cafes"), names(children, "name"));
    }

    @Test
    public void aCategoryWithoutTheKeyTurnsTheQueryIntoAnError() throws Exception {
        AppDriver.forgetContent();
        AppDriver.writeCache("{\"app\": {\"categories\": [{\"category\": {\"id\": 1, \"name\": \"Eat\"}}]}}");
        AppDriver.loadContent(EvdeVanQuery.CachePloicy.LOAD_FROM_CACHE);

        EvdeVanQuery query = new EvdeVanQuery("categories");
        query.whereEquals("parent_id", "null");
        names(query, "name");
        assertNull(mResult);
        assertEquals(EvdeVanError.ErrorCodes.JSON_PARSING_ERROR, mError.getmErrorCode());
    }

    @Test
    public void entriesAreFoundByTheirCategoryIds() {
        EvdeVanQuery query = new EvdeVanQuery("entries");
        query.whereEquals("categories", 11);
        assertEquals(Arrays.asList("Ocean Grill", "Bay Bistro"), names(query, "title"));
    }
}
