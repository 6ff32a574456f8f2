package com.android.tropicale.loaders;

import android.os.AsyncTask;
import android.os.Bundle;

import com.android.tropicale.loaders.errors.EvdeVanError;
import com.android.tropicale.loaders.vo.EvdeVanObject;

import java.util.List;

/**
 * Describes a query: a class name, optional equality parameters and a cache policy. The policy
 * defaults to NETWORK_ELSE_CACHE.
 */
public class EvdeVanQuery {
	private int mCachePolicy = CachePloicy.NETWORK_ELSE_CACHE;
	private String mClassName;
	private boolean mLoading;
	private Bundle mQueryParams;
	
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

	public EvdeVanQuery(String className){
		mClassName = className;
	} 

	/**
	 * Parameters share one Bundle, so repeating a key replaces its earlier value.
	 */
	public void whereEquals(String key, int value){
		if(mQueryParams == null)
			mQueryParams = new Bundle();
		mQueryParams.putInt(key, value);
	}

	public void whereEquals(String key, String value){
		if(mQueryParams == null)
			mQueryParams = new Bundle();
		mQueryParams.putString(key, value);
	}

	/**
	 * Only Content queries run on an AsyncTask, since they may reach the network. Other names run
	 * on the caller's thread and call back before load returns. mLoading is cleared only on the
	 * background path.
	 */
	@SuppressWarnings("unchecked")
	public void load(final QueryCallback pCallback) {
		mLoading = true;
		if(mClassName.equalsIgnoreCase("Content")){		
			AsyncTask<Void , Void, Object> loadTask = new AsyncTask<Void , Void, Object>() {
				@Override
				protected Object doInBackground(Void... params) {
					return new ContentLoader().executeQuery(EvdeVanQuery.this);
				}

				@Override
				protected void onPostExecute(Object result) {
					// Failures arrive as a returned EvdeVanError, not a thrown one. Anything
					// else is cast to a list, which is null for unrecognised names.
					if(result instanceof EvdeVanError){
						pCallback.done(null, (EvdeVanError)result);
					}else {
						pCallback.done((List<EvdeVanObject>) result, null);
					}
					mLoading = false;
				}				
			};
			loadTask.execute();
 		}else{
 			Object result = new ContentLoader().executeQuery(EvdeVanQuery.this);
 			if(result instanceof EvdeVanError){
				pCallback.done(null, (EvdeVanError)result);
			}else {
				pCallback.done((List<EvdeVanObject>) result, null);
			}
 		}
	}

	public interface QueryCallback{
		/**
		 * This method will be called whenever a query is done executing
		 * @param result The list of objects returned by the query, or <code>null</code> on error
		 * @param pLError The error that occurred, or <code>null</code> on success
		 */
		void done(List<EvdeVanObject> result, EvdeVanError pLError);
	}

	public static final class CachePloicy {
		/// Ignore the network and use the cache - to be okay
		public static final int LOAD_FROM_CACHE = 1000;
		/// Check the network, and if it's not available, use the cache - to be safe (Default)
		public static final int NETWORK_ELSE_CACHE = 1001;
		/// Don't fetch from cache at all - to be right
		public static final int LOAD_FROM_NETWORK = 1002;
	}	
}
