/*
 * Shows the home screen: onCreateView inflates the layout once through the base class cache and
 * returns that same view on later calls, and because the base class only calls wireUIElements when
 * no cached view existed, the drawer button is hooked up just once.
 */
package com.android.tropicale.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tropicale.activities.BaseActivity;
import com.evdevan.editionmiami.R;

public class HomeFragment extends BaseFragment{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//inflate the layout of this fragment (cached for faster UI)
		createViewIfNecessory(R.layout.home_lay_out,inflater);
		super.onCreateView(inflater, container, savedInstanceState);
		return mView;
	}
	
	@Override
	protected void wireUIElements() {
		super.wireUIElements();
		// The click handler casts the host to BaseActivity, which opens or closes the navigation
		// drawer.
		mView.findViewById(R.id.drawer_toggle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((BaseActivity)getActivity()).toggleDrawer();
			}
		});
	}

}
