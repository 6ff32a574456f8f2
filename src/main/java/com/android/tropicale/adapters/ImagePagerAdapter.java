/*
 * Pager adapter that builds one image page per content object. Each page gets its hero image URL,
 * read from the object's image.hero.url, as the "url" argument. The page fragment then loads that
 * URL into a web image view. The state pager adapter recreates pages on demand, so each page keeps
 * only its arguments.
 */
package com.android.tropicale.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tropicale.fragments.BaseFragment;
import com.android.tropicale.loaders.vo.EvdeVanObject;
import com.evdevan.editionmiami.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import pl.polidea.webimageview.WebImageView;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {

	private List<EvdeVanObject> mContents;

	public ImagePagerAdapter(FragmentManager fm,
			List<EvdeVanObject> contents) {
		super(fm);
		mContents = contents;
	}

	@Override
	public Fragment getItem(int position) {
		ImageFragment fragment = new ImageFragment();
		Bundle args = new Bundle();
		// Throws if the item has no image or hero object, because the chain is not null-checked.
		String url = mContents.get(position).getEvdeVanObject("image")
				.getEvdeVanObject("hero").getString("url");
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return mContents != null ? mContents.size() : 0;
	}

	public static class ImageFragment extends BaseFragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			// Runs before super.onCreateView, so mView is ready when the base class prepares it.
			createViewIfNecessory(R.layout.venue_image_view, inflater);
			super.onCreateView(inflater, container, savedInstanceState);
			return mView;
		}

		@Override
		protected void prepareView() {
			super.prepareView();
			try {
				((WebImageView) mView.findViewById(R.id.venue_image))
						.setImageURL(new URL(getArgs().getString("url")));
			} catch (MalformedURLException e) {
				// A malformed URL is only logged, and the image view is left without an image.
				e.printStackTrace();
			}
		}
	}
}
