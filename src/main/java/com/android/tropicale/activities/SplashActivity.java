/*
 * Shows a splash layout and loads the "Content" query, preferring cached data. When content
 * arrives, it finishes itself and opens MainActivity. When the content is null, it shows a toast
 * and stays on the splash screen.
 */
package com.android.tropicale.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.tropicale.loaders.EvdeVanQuery;
import com.android.tropicale.loaders.errors.EvdeVanError;
import com.android.tropicale.loaders.vo.EvdeVanObject;
import com.evdevan.editionmiami.R;
import com.evdevan.editionmiami.activities.MainActivity;

import java.util.List;

public class SplashActivity extends Activity {

	private static final int ERROR_HANDLER_CODE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen_view);

		EvdeVanQuery mQuery = new EvdeVanQuery("Content");
		// Set before load so that this request reads the cached copy.
		mQuery.setmCachePolicy(EvdeVanQuery.CachePloicy.LOAD_FROM_CACHE);

		mQuery.load(new EvdeVanQuery.QueryCallback() {

			@Override
			public void done(List<EvdeVanObject> mContent, EvdeVanError mError) {
				if (mContent != null) {
					// Finishing first removes the splash screen from the back stack, so pressing
					// back in MainActivity does not return here.
					finish();
					startActivity(new Intent(SplashActivity.this,
							MainActivity.class));
				} else {
					Toast.makeText(SplashActivity.this,
							"Failed To Load Content", Toast.LENGTH_SHORT)
							.show();
				}
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
