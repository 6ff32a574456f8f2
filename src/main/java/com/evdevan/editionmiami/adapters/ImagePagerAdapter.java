/*
 * Feeds a view pager with one image page per item. getItem reads the URL at image.hero.url of the
 * item at that position and puts it into a new ImageFragment's arguments under "url". The fragment
 * later reads it back through getArgs in prepareView, which BaseFragment runs from
 * onActivityCreated, and loads it into the venue image view.
 */
package com.evdevan.editionmiami.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdevan.editionmiami.R;
import com.evdevan.editionmiami.fragments.BaseFragment;
import com.evdevan.editionmiami.loaders.vo.EvdeVanObject;

import java.util.List;

import pl.polidea.webimageview.WebImageView;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {
	private List<EvdeVanObject> mContents;

	public ImagePagerAdapter(FragmentManager fm,
			List<EvdeVanObject> contents) {
		super(fm);
		this.mContents = contents;
	}

	@Override
	public Fragment getItem(int position) {
		ImageFragment imageFragment = new ImageFragment();
		Bundle params = new Bundle();
		EvdeVanObject ob = mContents.get(position).getEvdeVanObject("image");
		String url = ob.getEvdeVanObject("hero").getString("url");
		
		params.putString("url", url);
		imageFragment.setArguments(params);
		return imageFragment;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of a NullPointerException.
		return mContents != null ? mContents.size() : 0;
	}

	public static class ImageFragment extends BaseFragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// mView must be set here before it is returned; a view kept from an earlier pass is
			// reused, not inflated again.
			createViewIfNecessory(R.layout.venue_image_view, inflater);
			super.onCreateView(inflater, container, savedInstanceState);
			return mView;
		}

		@Override
		protected void prepareView() {
			super.prepareView();
			WebImageView imageView = (WebImageView) mView.findViewById(R.id.venue_image);
			imageView.setImageURL(getArgs().getString("url"), 0);
			
		}
	}
}
