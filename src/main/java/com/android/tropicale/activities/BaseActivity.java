/*
 * Base activity that keeps a stack of BaseFragment screens in the container view and gives each
 * one a tag equal to the back stack size at the moment it is pushed. Later lookups by position,
 * such as the current top, the previous screen or a class-name search, find fragments again
 * through that tag. Back and key events go to the top fragment first. The flag for whether
 * animation is allowed is turned off while screens are popped in bulk, and pushes are dropped
 * while the activity is paused.
 */
package com.android.tropicale.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;

import com.android.tropicale.fragments.BaseFragment;
import com.android.tropicale.fragments.NavigationDrawerFragment;
import com.evdevan.editionmiami.R;

public class BaseActivity extends FragmentActivity {

	/**
	 * Passing this as the animation set to pushView skips setting a transition.
	 */
	public final static int NO_ANIMATION = -1;
	public final static int NO_MENU_LAYOUT = -2;
	
	/**
	 * Set before super.onCreate runs, so subclasses can tell a fresh start from a restore.
	 */
	protected boolean mFromSavedInstanceState;
	private NavigationDrawerFragment mNavigationDrawerFragment;

	/**
	 * False only during programmatic bulk pops; fragments can read it through
	 * ismAnimationAllowded.
	 */
	protected boolean mAnimationAllowded = true;
	/**
	 * Toggled in onPause and onResume; pushView makes no fragment transaction while it is true.
	 */
	protected boolean mPaused;

	/**
	 * Finishes the given activity and starts a new instance of the same class.
	 */
	public static final void restartActivity(FragmentActivity activity) {
		activity.finish();
		activity.startActivity(new Intent(activity, activity.getClass()));
	}

	public void toggleDrawer() {
		mNavigationDrawerFragment.toggleDrawer();
	}

	public boolean ismAnimationAllowded() {
		return mAnimationAllowded;
	}

	/**
	 * Reads a string array resource of anim names: four entries set enter, exit, pop-enter and
	 * pop-exit, and two set only enter and exit. Any exception is swallowed, so the transaction
	 * then keeps its default animations.
	 */
	void setFrgamentAnimation(FragmentTransaction ft, int animationSetId) {
		try {
			String[] animationList = getResources().getStringArray(
					animationSetId);

			if (animationList != null && animationList.length >= 4) {
				ft.setCustomAnimations(getAnimationId(animationList[0]),
						getAnimationId(animationList[1]),
						getAnimationId(animationList[2]),
						getAnimationId(animationList[3]));
			} else if (animationList.length == 2) {
				ft.setCustomAnimations(getAnimationId(animationList[0]),
						getAnimationId(animationList[1]));
			}

		} catch (Exception e) {

		}

	}

	/**
	 * Resolves an anim resource name to its id in this package; a name with no match gives 0.
	 */
	int getAnimationId(String name) {
		return getResources().getIdentifier(name, "anim", getPackageName());
	}

	/**
	 * Pops every back stack entry at once, with the animation flag off for the duration.
	 */
	void clearBackStack() {
		mAnimationAllowded = false;
		getSupportFragmentManager().popBackStackImmediate(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		mAnimationAllowded = true;
	}

	/**
	 * Must run after the layout holding the navigation_drawer fragment and drawer_layout has been
	 * set, and before toggleDrawer is called.
	 */
	protected void initDrawer() {
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));
	}

	/**
	 * Can be used to pop fragments on backstack until matching class name
	 * fragment is hit. Provide the class name using
	 * ClassName.class.getName()
	 * 
	 * @param className
	 *            fully qualified class name of the fragment to look for
	 * @param recent
	 *            if true, the last matching fragment is used, otherwise the
	 *            first one
	 * @return true if fragments were popped
	 */
	public boolean popUntilScreen(String className, boolean recent) {
		boolean success = false;
		if (className != null && className.length() != 0) {
			// Tag i marks the fragment pushed when the stack held i entries. Example: tags 0 to 3,
			// with a class match at 1 and at 3, give popCount 3 when recent is true and 1 when it
			// is false.
			int popCount = -1;
			for (int i = 0; i < getSupportFragmentManager()
					.getBackStackEntryCount(); i++) {
				BaseFragment frag = (BaseFragment) getSupportFragmentManager()
						.findFragmentByTag(i + "");
				if (frag.getClass().getName().equals(className)) {
					popCount = i;
					if (!recent) {
						break;
					}
				}
			}
			if (popCount != -1) {
				success = popUntilScreen(popCount);
			}
		}

		return success;
	}

	/**
	 * Can be used to pop fragments on back stack until the entry at the given
	 * index is on top; that entry itself stays.
	 * 
	 * @param topIndex
	 *            index of the back stack entry to return to
	 * @return true if the index existed on the back stack
	 */
	public boolean popUntilScreen(int topIndex) {
		boolean canPop = false;
		// Example: with 4 entries and topIndex 1, entries 2 and 3 are popped and entry 1 becomes
		// the top. Because flag 0 is not inclusive, the entry at topIndex stays.
		if (getSupportFragmentManager().getBackStackEntryCount() > topIndex) {

			FragmentManager.BackStackEntry entry = getSupportFragmentManager()
					.getBackStackEntryAt(topIndex);
			mAnimationAllowded = false;
			getSupportFragmentManager().popBackStackImmediate(entry.getId(),
					0);
			mAnimationAllowded = true;

			canPop = true;
		}
		return canPop;
	}

	/**
	 * Looks up the tag of the second-from-top entry; with one entry the tag is "-1" and the lookup
	 * finds nothing.
	 */
	public BaseFragment getPreviousFragment() {
		return getSupportFragmentManager() != null ? getFragmentAt(getSupportFragmentManager()
				.getBackStackEntryCount() - 2) : null;
	}

	public BaseFragment getFragmentAt(int position) {
		return (BaseFragment) getSupportFragmentManager().findFragmentByTag(
				position + "");
	}

	/**
	 * The new fragment's tag is the current back stack count, so it matches its own index once it
	 * is added.
	 */
	public void pushView(BaseFragment fragment, int animSetId, boolean root) {
		if (!mPaused) {
			FragmentTransaction trasaction = getSupportFragmentManager()
					.beginTransaction();
			if (animSetId != NO_ANIMATION) {
				trasaction.setTransition(animSetId);
			}
			// Clearing runs before the tag is read, so a root push is always tagged "0" and
			// becomes the only entry.
			if (root) {
				clearBackStack();
				trasaction.replace(
						R.id.container,
						fragment,
						getSupportFragmentManager().getBackStackEntryCount()
								+ "");
			} else {
				trasaction.replace(
						R.id.container,
						fragment,
						getSupportFragmentManager().getBackStackEntryCount()
								+ "");
			}
			// Every push, root or not, is added to the back stack, which keeps the tag-to-index
			// mapping in step.
			trasaction.addToBackStack(null);
			trasaction.commit();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		mFromSavedInstanceState = savedInstanceState != null;
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onPause() {
		super.onPause();
		mPaused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPaused = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The top fragment can consume the key by returning true; otherwise default handling runs.
		BaseFragment fragment = getFragmentAt(getSupportFragmentManager()
				.getBackStackEntryCount() - 1);
		if (fragment != null && fragment.onKeyDown()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {

		FragmentManager fragmentManager = getSupportFragmentManager();

		BaseFragment fragment = getFragmentAt(fragmentManager
				.getBackStackEntryCount() - 1);

		// A fragment that returns true has handled back itself, and nothing else happens.
		if (fragment != null && fragment.onBackPressed()) {

		} else {

			// With only the root screen left, the activity finishes instead of popping it and
			// leaving the container empty.
			if (fragmentManager.getBackStackEntryCount() > 1) {
				super.onBackPressed();
			} else {
				finish();
			}

		}

	}
}
