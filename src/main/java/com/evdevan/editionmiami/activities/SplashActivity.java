/*
 * Shows the splash layout while a query for "Content" loads with the load-from-cache policy, then
 * moves on to the main screen. If the callback gets a list, even an empty one, the splash finishes
 * and MainActivity starts. If the list is null, a short failure toast is shown and the splash
 * stays open.
 */
package com.evdevan.editionmiami.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.evdevan.editionmiami.R;
import com.evdevan.editionmiami.loaders.EvdeVanQuery;
import com.evdevan.editionmiami.loaders.errors.EvdeVanError;
import com.evdevan.editionmiami.loaders.vo.EvdeVanObject;

import java.util.List;

public class SplashActivity extends Activity {

    private static final int ERROR_HANDLER_CODE = 100;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.splash_screen_view);

        EvdeVanQuery mQuery = new EvdeVanQuery("Content");
        mQuery.setmCachePolicy(EvdeVanQuery.CachePloicy.LOAD_FROM_CACHE);
        mQuery.load(new EvdeVanQuery.QueryCallback() {
            @Override
            public void done(List<EvdeVanObject> list, EvdeVanError e) {
                // Success is judged by the list alone; the error argument is not examined.
                if (list != null) {
                    SplashActivity.this.finish();
                    SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                } else {
                    Toast.makeText(SplashActivity.this, "Failed To Load Content", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
