/*
 * Runs a single container as a stack of fragments, each tagged with its back stack position so it
 * can be found again by index. pushView replaces the container content and records the change on
 * the back stack. The popUntilScreen methods pop back to a position given by index or class name.
 * Key and back presses go first to the topmost fragment. Immediate pops run with
 * mAnimationAllowded cleared, pushes are skipped while paused, and initDrawer must run before
 * toggleDrawer.
 */
package com.evdevan.editionmiami.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;

import com.evdevan.editionmiami.R;
import com.evdevan.editionmiami.fragments.BaseFragment;
import com.evdevan.editionmiami.fragments.NavigationDrawerFragment;

public class BaseActivity extends FragmentActivity {

    public static final int NO_MENU_LAYOUT = -2;
    public static final int NO_ANIMATION = -1;
    /**
     * False only while this class pops the back stack immediately; read through
     * ismAnimationAllowded.
     */
    protected boolean mAnimationAllowded = true;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    protected boolean mFromSavedInstanceState;
    protected boolean mPaused;


    /**
     * Finishes the given activity and starts a new instance of the same class in its place.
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
     * Reads a string array of anim resource names. Four or more names set enter, exit, pop enter
     * and pop exit, and exactly two set enter and exit. Any failure, such as a missing array, is
     * swallowed and the transaction keeps its default animations.
     */
    void setFrgamentAnimation(FragmentTransaction ft, int animationSetId) {
        try {
            String[] animationList = getResources().getStringArray(animationSetId);
            if (animationList != null && animationList.length >= 4) {
                ft.setCustomAnimations(getAnimationId(animationList[0]), getAnimationId(animationList[1]), getAnimationId(animationList[2]), getAnimationId(animationList[3]));
            } else if (animationList.length == 2) {
                ft.setCustomAnimations(getAnimationId(animationList[0]), getAnimationId(animationList[1]));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Looks up an anim resource by name in this package; getIdentifier yields 0 when there is
     * none.
     */
    int getAnimationId(String name) {
        return getResources().getIdentifier(name, "anim", getPackageName());
    }

    void clearBackStack() {
        mAnimationAllowded = false;
        // A null name with the inclusive flag pops every entry, leaving an empty back stack.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        mAnimationAllowded = true;
    }

    protected void initDrawer() {
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // The layout holding navigation_drawer and drawer_layout must be set first; toggleDrawer
        // uses the fragment found here.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
    }

    /**
     * Scans tags 0 to count-1 for a fragment of the given class, taking the first match when
     * includeScreen is false and the last when it is true. For example, with A,B,A,C on the stack,
     * class A gives index 0 or 2, and popping to it leaves that A on top. A null or empty name
     * returns false.
     */
    public boolean popUntilScreen(String className, boolean includeScreen) {

        boolean res = false;
        int popLastIndex = -1;
        if (className != null && className.length() != 0) {

            for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentByTag(i + "");
                if (f.getClass().getName().equals(className)) {
                    popLastIndex = i;
                    if (!includeScreen)
                        break;
                }
            }
            if (popLastIndex != -1) {
                res = popUntilScreen(popLastIndex);
            }
        }

        return res;
    }

    /**
     * Pops every entry above position count but keeps that entry, because the flag is 0; returns
     * false when no such position exists.
     */
    public boolean popUntilScreen(int count) {
        boolean res = false;
        if (getSupportFragmentManager().getBackStackEntryCount() > count) {

            FragmentManager.BackStackEntry se = getSupportFragmentManager().getBackStackEntryAt(count);
            mAnimationAllowded = false;
            getSupportFragmentManager().popBackStackImmediate(se.getId(), 0);
            mAnimationAllowded = true;
            res = true;
        }

        return res;
    }

    public BaseFragment getPreviousFragment() {
        // With fewer than two entries the tag looked up is negative, which no pushed fragment
        // carries, so the result is null.
        return getSupportFragmentManager() != null ? getFragmentAt(getSupportFragmentManager().getBackStackEntryCount() - 2) : null;
    }

    public BaseFragment getFragmentAt(int index) {
        return (BaseFragment) getSupportFragmentManager().findFragmentByTag(index + "");
    }

    public void pushView(BaseFragment fragment, int animationSetId, boolean clearBackStack) {

        // While paused no transaction is committed, and a push in that window is dropped rather
        // than queued.
        if (!mPaused) {
            FragmentTransaction trasaction = getSupportFragmentManager().beginTransaction();
            if (animationSetId != NO_ANIMATION)
                trasaction.setTransition(animationSetId);
            if (clearBackStack) {
                clearBackStack();
                // After clearing, the count is 0, so this fragment is tagged "0"; otherwise the
                // tag equals its coming index, matching getFragmentAt.
                trasaction.replace(R.id.container, fragment, getSupportFragmentManager().getBackStackEntryCount() + "");
            } else {
                trasaction.replace(R.id.container, fragment, getSupportFragmentManager().getBackStackEntryCount() + "");
            }

            trasaction.addToBackStack(null);
            trasaction.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // True when the activity is recreated from saved state.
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
        // The top fragment carries the tag one below the entry count; if it handles the key, the
        // activity does not.
        BaseFragment current = getFragmentAt(getSupportFragmentManager().getBackStackEntryCount() - 1);
        if (current != null) {
            if (current.onKeyDown()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

        final FragmentManager fm = getSupportFragmentManager();
        BaseFragment current = getFragmentAt(fm.getBackStackEntryCount() - 1);
        if (current != null) {
            if (current.onBackPressed())
                return;
        }

        // With only one entry left, the activity finishes instead of popping that last entry.
        if (fm.getBackStackEntryCount() > 1)
            super.onBackPressed();
        else
            finish();

    }

}
