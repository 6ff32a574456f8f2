/*
 * Home screen that inflates its layout once. On first setup it makes the drawer_toggle view call
 * toggleDrawer on the host, which must be a BaseActivity for the cast to succeed.
 */
package com.evdevan.editionmiami.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdevan.editionmiami.R;
import com.evdevan.editionmiami.activities.BaseActivity;

public class HomeFragment extends BaseFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		createViewIfNecessory(R.layout.home_lay_out, inflater);
		super.onCreateView(inflater, container, savedInstanceState);
		return mView;
	}
	@Override
	protected void wireUIElements() {
		super.wireUIElements();
		// This runs only for a freshly inflated view, so the listener is attached once per view.
		mView.findViewById(R.id.drawer_toggle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BaseActivity)getActivity()).toggleDrawer();
			}
		});
	}
}
