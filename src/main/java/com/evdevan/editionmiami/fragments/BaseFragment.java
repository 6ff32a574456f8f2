/*
 * Shared fragment base that keeps its inflated view in mView across view re-creation, restores
 * arguments after a restart, and holds back toasts raised while paused. Subclasses call
 * createViewIfNecessory from onCreateView, and it records through isViewCached whether a view
 * already existed. onActivityCreated then runs prepareView and wireUIElements only when no view
 * existed, so an existing view is not set up twice.
 */
package com.evdevan.editionmiami.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Toast;

import com.evdevan.editionmiami.activities.BaseActivity;

import java.util.ArrayList;

public class BaseFragment extends Fragment {

	protected View mView;

	public static final String SAVED_INSTANCE_DATA = "saved_instance_data";
	protected Bundle savedInstanceState;
	protected boolean mIsDestroyed = false;
	protected boolean mPaused;
	protected boolean mViewCached;
	public static final int NO_ACTION_LAYOUT = -1;

	private ArrayList<Toast> mPendingToast;

	public BaseFragment() {
	}

	/**
	 * Updates mViewCached as a side effect, and onActivityCreated reads that flag. A subclass that
	 * never calls this, directly or through createViewIfNecessory, gets prepareView and
	 * wireUIElements on every pass.
	 */
	public boolean isViewCached() {
		mViewCached = (mView != null);
		return mViewCached;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the arguments so getArgs can return them after the fragment is re-created from
		// saved state.
		outState.putBundle(SAVED_INSTANCE_DATA, getArguments());
	}

	public Bundle getArgs() {
		// Prefers the saved copy; if a saved bundle exists without that key, this returns null.
		return (savedInstanceState != null) ? savedInstanceState
				.getBundle(SAVED_INSTANCE_DATA) : getArguments();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			this.savedInstanceState = savedInstanceState;
		}
		super.onCreate(savedInstanceState);
	}

	public void onNotification(Intent intent) {
	}

	protected void onForwardParam(Object params) {
	}

	public void pushView(BaseFragment fragment, int animationSet, boolean isRoot) {
		((BaseActivity)getActivity()).pushView(fragment, animationSet, isRoot);
	}
	
	public boolean onBackPressed() {
		return false;
	}

	public boolean onKeyDown() {
		return false;
	}

	protected void onTagFromPreviousState(Object tag) {

	}

	public void freeMe() {
		mView = null;
		if (mPendingToast != null) {
			mPendingToast.clear();
			mPendingToast = null;
		}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// When the host forbids animation, a zero-length Animation lets the transition finish at
		// once.
		if (getActivity() instanceof BaseActivity)
			if (!((BaseActivity) getActivity()).ismAnimationAllowded()) {
				Animation noAnimation = new Animation() {
				};
				noAnimation.setDuration(0);
				return noAnimation;
			} else {
				return super.onCreateAnimation(transit, enter, nextAnim);
			}
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!mViewCached) {
			prepareView();
			wireUIElements();
		}
	}

	protected void onRetainView() {
	}

	protected ActionBar getActionBar() {
		return ((ActionBarActivity) getActivity()).getSupportActionBar();
	}

	protected void prepareView() {
		getActivity().supportInvalidateOptionsMenu();
	}

	protected void wireUIElements() {
	}

	protected void showGlobalContextActionBar() {
		// A host without an action bar, such as BaseActivity, has nothing to set.
		if (getActivity() instanceof ActionBarActivity)
			getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}

	public void showToast(String message) {
		Toast toast = Toast.makeText(getActivity(), message,
				Toast.LENGTH_SHORT);
		// mPaused starts false, so any toast raised before the first onPause is shown at once.
		if (!mPaused) {
			toast.show();
		} else {
			// Each queued toast goes to the front of the list, so onResume shows the newest first.
			mPendingToast = mPendingToast == null ? new ArrayList<Toast>()
					: mPendingToast;
			mPendingToast.add(0, toast);
		}
	}

	protected void createViewIfNecessory(int layoutXml, LayoutInflater inflater) {
		mView = (isViewCached()) ? mView : inflater.inflate(layoutXml, null);
		// A view kept from an earlier pass may still sit in its old container, and addView throws
		// IllegalStateException for a child that already has a parent. removeAllViews also
		// detaches any sibling views in that container.
		if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeAllViews();
		}
	}

	@Override
	public void onDestroy() {
		mIsDestroyed = true;
		super.onDestroy();
		Log.d(getClass().getName(), getClass().getName() + " Destroyed");
		// Dropping mView here means a later onCreateView inflates the layout afresh.
		freeMe();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mPendingToast != null && mPendingToast.size() > 0) {
			for (Toast toast : mPendingToast) {
				toast.show();
			}
			mPendingToast.clear();
		}
		mPaused = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		mPaused = true;
	}
}
