/*
 * Describes a query by class name, optional equality parameters and cache policy, and runs it
 * through a new ContentLoader, handing either a list or an EvdeVanError to a QueryCallback.
 */
package com.evdevan.editionmiami.loaders;

import android.os.AsyncTask;
import android.os.Bundle;

import com.evdevan.editionmiami.loaders.errors.EvdeVanError;
import com.evdevan.editionmiami.loaders.vo.EvdeVanObject;

import java.util.List;

public class EvdeVanQuery {

	/**
	 * Defaults to trying the network and keeping cached content otherwise.
	 */
	private int mCachePolicy = CachePloicy.NETWORK_ELSE_CACHE;
	private String mClassName;
	private Bundle mQueryParams;
	private boolean mLoading;
	
	public boolean ismLoading() {
		return mLoading;
	}

	public Bundle getmQueryParams() {
		return mQueryParams;
	}

	public int getmCachePolicy() {
		return mCachePolicy;
	}

	public void setmCachePolicy(int mCachePolicy) {
		this.mCachePolicy = mCachePolicy;
	}

	public String getmClassName() {
		return mClassName;
	}

	public EvdeVanQuery(String className) {
		mClassName = className;

	}

	/**
	 * Parameters go in a lazily created Bundle; a repeated key replaces the earlier value, whether
	 * int or String.
	 */
	public void whereEquals(String key, int value) {
		if (mQueryParams == null) {
			mQueryParams = new Bundle();
		}
		mQueryParams.putInt(key, value);
	}

	public void whereEquals(String key, String value) {
		if (mQueryParams == null) {
			mQueryParams = new Bundle();
		}
		mQueryParams.putString(key, value);
	}

	public void load(final QueryCallback mCallback) {
		mLoading = true;
		// Content queries, which may hit the network, run on an AsyncTask with the callback in
		// onPostExecute on the main thread; all other class names run synchronously on the
		// caller's thread and call back before load returns.
		if (mClassName.equalsIgnoreCase("Content")) {
			AsyncTask<Void, Void, Object> task = new AsyncTask<Void, Void, Object>() {

				@Override
				protected Object doInBackground(Void... params) {
					return new ContentLoader().executeQuery(EvdeVanQuery.this);
				}

				@Override
				protected void onPostExecute(Object result) {
					if (result instanceof EvdeVanError) {
						mCallback.done(null, (EvdeVanError) result);
					} else {
						// Any non-error result is cast unchecked, so an unrecognised class name
						// reaches the callback as a null list with a null error.
						mCallback.done((List<EvdeVanObject>) result, null);
					}
					mLoading = false;
				}

			};
			task.execute();
		} else {
			Object result = new ContentLoader().executeQuery(EvdeVanQuery.this);
			if (result instanceof EvdeVanError) {
				mCallback.done(null, (EvdeVanError) result);
			} else {
				mCallback.done((List<EvdeVanObject>) result, null);
			}
		}
	}

	public static interface QueryCallback {
		public void done(List<EvdeVanObject> result, EvdeVanError error);
	}

	/**
	 * 
	 * Cache Policy
	 * 
	 */
	public final static class CachePloicy {
		/**
		 * Values matched by the switch in ContentLoader.executeQuery.
		 */
		public final static int LOAD_FROM_CACHE = 1000;
		public final static int NETWORK_ELSE_CACHE = 1001;
		public final static int LOAD_FROM_NETWORK = 1002;
	}
}
