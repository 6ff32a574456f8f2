package com.android.tropicale.fragments;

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

import com.android.tropicale.activities.BaseActivity;

import java.util.ArrayList;

/**
 * base fragment, all our fragments will extend this fragment
 * all common functions will be in this class <br/>
 * all the fragments we will extend this will have a member variable called mView which will signify the root layout of the fragment
 */
public class BaseFragment extends Fragment {
	
	public static final int NO_ACTION_LAYOUT = -1;
	/**
	 * boolean flag to check whether the view is viewachced or not <br/>
	 * set to true if mView!=null
	 * 
	 * @return true if mView!=null
	 */
	public boolean isViewCached() {
		// createViewIfNecessory calls this before it inflates, so on first creation the flag stays
		// false and onActivityCreated prepares and wires the new view. When the same instance
		// builds its view again while mView is still set, the flag turns true and that work is
		// skipped.
		mViewCached = mView == null ? false:true;
		return mViewCached;
	};
	/**
	 * boolean flag to check whether the current fragment is destroyed or not <br/>
	 * set to true in @onDestroy
	 * 
	 */
	protected boolean mIsDestroyed = false;
	/**
	 * The View which will be one time inflated and used through out the
	 * lifecycle of the fragment
	 */
	protected View mView;
	/**
	 * this flag represents weather the view of this fragment has been created
	 * before or not.<br/>
	 * if the fragment is reloaded then we don't have to refresh the view
	 * plus this fragment checks a flag defined in its view cache
	 * {@link #isViewCached()}
	 */
	protected boolean mViewCached;
	/**
	 * the state bundle this fragment was restored from, if any
	 */
	protected Bundle savedInstanceState;
	/**
	 * keys will be used to save and retrieve data from the state bundle.
	 */
	public static final String SAVED_INSTANCE_DATA = "saved_instance_data";
	
	/*-----------------------------------Abstract or Virtual functions-------------------------------------------------*/
	public  void onNotification(Intent intent) {};
	/*
	 * shortcut function
	 * 
	 * @param fragment
	 * @param animationSet
	 * @param isRoot
	 */
	public void pushView(BaseFragment fragment, int animationSet,boolean isRoot) {
		((BaseActivity)getActivity()).pushView(fragment, animationSet,isRoot);
	}
	/**
	 * a function which will call on pressing the back key whether hard or soft
	 * this basefragment doesn't override this function.. it has to be overridden in sub classes
	 * @return true if an action is handeled corr
	 */
	public boolean onBackPressed() {
		// Returning false leaves the back key to the activity.
		return false;
	};
	/**
	 * a function which will be invoked upon anykey pressed
	 * it returns true if the action is handeled correctly, false otherwise
	 * don't return true unless you really need to
	 * @return true if an action is handeled corr
	 */
	public boolean onKeyDown() {
		return false;
	};
	/**
	 * any reference that this class hold is here will be nulled--> 
	 * called from onDestroy
	 */
	public void freeMe() {
		mView = null;
		if(mPendingToast!=null){
			mPendingToast.clear();
			mPendingToast = null;
		};
	}
	/**
	 * after restoring the fragment state call this function with the previous tag if you have it
	 * this function will handle your callback and restore prev state.
	 */
	protected void onTagFromPreviousState(Object tag) {}
	
	
	/*-----------------------------------Default callback functions-------------------------------------------------*/
	/**
	 * we will manipulate the default animation for all inhrited fragments
	 * through this method.
	 */
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		
        Animation anim;
        
        // an empty zero-length animation when the activity disallows animations
        if(getActivity() instanceof BaseActivity && !((BaseActivity)getActivity()).ismAnimationAllowded()){
            // A zero-duration empty animation replaces the transition, so the fragment appears or
            // disappears at once.
            anim = new Animation() {};
            anim.setDuration(0);
        }
        else{
            anim = super.onCreateAnimation(transit, enter, nextAnim);
        }
        
        // If an animation is returned from onCreateAnimation above, it
        // will be set on the fragment. This allows us to reset the defaul
        // animation.
        return anim;
        
    }
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		/**
		 * preparing the view, 1- prepare it, 2-> wire UI elements <br/>
		 * --> we are doing this here because by calling onActivityCreated(Bundle) we are sure that the Activity has done with its initiation
		 * including the step of setContentView()
		 */
		if (!mViewCached) {
			prepareView();
			wireUIElements();
		}
		
	}
	
	
	
	protected void onRetainView() {
		
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The arguments are copied into the state under SAVED_INSTANCE_DATA so getArgs can read
		// them back from the restored bundle.
		outState.putBundle(SAVED_INSTANCE_DATA,getArguments());

	}
	public Bundle getArgs(){
		// After a restore this returns the saved arguments, otherwise the current ones. Either may
		// be null when no arguments were set.
		if(savedInstanceState!=null)
			return savedInstanceState.getBundle(SAVED_INSTANCE_DATA);
		else
			return getArguments();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// On a fresh start the field stays null, so getArgs falls back to getArguments.
		if(savedInstanceState!=null){
			this.savedInstanceState = savedInstanceState;
		}
		super.onCreate(savedInstanceState);
	}
	/*
	 * used to alias getSupportActionBar
	 * 
	 * @return the associated Action bar with this fragment
	 */
	protected ActionBar getActionBar() {
		// The host activity must be an ActionBarActivity or this cast throws.
		return ((ActionBarActivity)getActivity()).getSupportActionBar();
	}
	/**
	 * preparing the view, refreshes the options menu by default
	 */
	protected void prepareView(){
		// Subclasses that override this should call super to keep the options menu refresh.
		getActivity().supportInvalidateOptionsMenu();
	}
	
	/**
	 * called from onActivityCreated when the view is not cached
	 * it's an empty function, to force every user inherits from this class to override it
	 */
	protected void wireUIElements() {
		
	}
	/**
	 * allows passing any kind of information to the fragment
	 */
	protected void onForwardParam(Object param){};
	
	/**
	 * mPending toasts
	 */
	private ArrayList<Toast> mPendingToast;
	protected boolean mPaused;
	/*
	 * show a toast for the user, or queue it until resume while paused
	 * 
	 * @param msg
	 */
	public void showToast(String msg) {
		// The toast is built right away from the current activity, so this needs the fragment to
		// be attached even when the toast is only queued.
		Toast t = Toast.makeText(this.getActivity(), msg, Toast.LENGTH_SHORT);
		if(!mPaused)
			t.show();
		else{
			mPendingToast = mPendingToast == null ? new ArrayList<Toast>():mPendingToast;
			// Each toast is inserted at index 0, so queued toasts are shown newest first on
			// resume.
			mPendingToast.add(0,t);
		}
	}
	/**
	 * create mView if mView == null
	 */
	protected void createViewIfNecessory(int layoutID,LayoutInflater inflater) {
		// The view is inflated with no parent. A cached view may still be attached to the
		// container it had before, and removeAllViews detaches it so onCreateView can return it
		// again. That call removes every child of the old parent, not only mView.
		mView = isViewCached() ? mView : inflater.inflate(layoutID,null);
		if(mView.getParent()!=null)
			((ViewGroup)mView.getParent()).removeAllViews();
	}
	/**
	 * set the action bar to global context
	 */
	protected void showGlobalContextActionBar() {
		// A host without an action bar, such as BaseActivity, has nothing to set.
		if (getActivity() instanceof ActionBarActivity)
			getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

	}
	@Override
	public void onDestroy() {
		mIsDestroyed = true;
		super.onDestroy();
		Log.d(getClass().getName(), getClass().getName()+" Destroyed");
		// freeMe runs last, after the framework's onDestroy, and drops mView and any queued
		// toasts.
		freeMe();
	}
	@Override
	public void onResume() {
		super.onResume();
		/**
		 * if there is pending toast then show it
		 */
		if(mPendingToast!=null && mPendingToast.size()>0){
			for(Toast t:mPendingToast)
				t.show();
			mPendingToast.clear();
		}
		// mPaused is cleared only after the queue is drained. onPause sets it again, and while it
		// is set showToast queues instead of showing.
		mPaused = false;
	}
	@Override
	public void onPause() {
		super.onPause();
		mPaused = true;
	}
	
}
