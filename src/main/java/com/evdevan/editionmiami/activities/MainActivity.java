package com.evdevan.editionmiami.activities;

import android.os.Bundle;

import com.evdevan.editionmiami.R;
import com.evdevan.editionmiami.fragments.HomeFragment;
import com.evdevan.editionmiami.fragments.NavigationDrawerFragment;

/**
 * The app's one screen after the splash: the drawer of categories beside the fragment stack, with
 * HomeFragment at its root.
 */
public class MainActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_view);
        initDrawer();
        // After a restore the fragment manager brings the stack back itself.
        if (!mFromSavedInstanceState) {
            pushView(new HomeFragment(), NO_ANIMATION, true);
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
    }
}
