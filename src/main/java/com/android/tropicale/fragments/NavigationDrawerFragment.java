package com.android.tropicale.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.tropicale.activities.BaseActivity;
import com.android.tropicale.adapters.BaseAdapter;
import com.android.tropicale.adapters.NavigationDrawerAdapter;
import com.android.tropicale.loaders.EvdeVanQuery;
import com.android.tropicale.loaders.errors.EvdeVanError;
import com.android.tropicale.loaders.vo.EvdeVanObject;
import com.evdevan.editionmiami.R;

import java.util.List;

/**
 * This fragment shows a parent category list and a child list, switched by a ViewSwitcher. The
 * host activity must implement NavigationDrawerCallbacks and call setUp after its layout is set.
 */
public class NavigationDrawerFragment extends BaseFragment
{

	/**
	 * Remember the position of the selected item.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	/**
	 * Per the design guidelines, you should show the drawer on launch until the
	 * user manually expands it. This shared preference tracks this.
	 */
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	private NavigationDrawerCallbacks mCallbacks;

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	private ActionBarDrawerToggle mDrawerToggle;

	private DrawerLayout mDrawerLayout;
	NavigationDrawerAdapter mParentAdapter;
	ListView mParentListView,mChildListView;
	private ViewSwitcher mViewSwitcher;

	private View mFragmentContainerView;

	private int mCurrentSelectedPosition = 0;
	private boolean mFromSavedInstanceState;
	private boolean mUserLearnedDrawer;
	private float lastTranslate = 0.0f;

	private EvdeVanQuery mQuery;

	private View mFooter;

	public NavigationDrawerFragment()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		/**
		 * Read in the flag indicating whether or not the user has demonstrated
		 * awareness of the drawer. See PREF_USER_LEARNED_DRAWER for details.
		 */
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

		if (savedInstanceState != null)
		{
			mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
			mFromSavedInstanceState = true;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Indicate that this fragment would like to influence the set of actions in the action bar.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState)
	{
		// The footer is inflated here because onViewCreated and syncContents both use mFooter.
		View view = inflater.inflate(R.layout.navigation_drawer_view, null);
		/**
		 * inflate navigation list footer
		 */
		mFooter = inflater.inflate(R.layout.navigation_list_footer, null);
		((TextView) mFooter.findViewById(R.id.sync_text)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/proxima_nova_regular.otf"));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// The footer is added here, before any adapter is set in the query callback. On older
		// platform versions addFooterView throws once an adapter is attached.
		mParentListView = (ListView) view.findViewById(R.id.parent_list);
		/**
		 * add footer 
		 */
		mParentListView.addFooterView(mFooter, null, false);
		
		mChildListView = (ListView) view.findViewById(R.id.children_list);
		mViewSwitcher = (ViewSwitcher) view.findViewById(R.id.list_view_switcher);
		/* create the home button*/
		view.findViewById(R.id.home_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While the parent list is showing, this button goes home. Otherwise it slides
				// back to the parent list.
				if(mViewSwitcher.getCurrentView().getId() == R.id.parent_list)
				{
					// go back to the home screen
					pushView(new HomeFragment(), FragmentTransaction.TRANSIT_FRAGMENT_OPEN,true);
					mDrawerLayout.closeDrawers();
					
				}
				else
				{
					//showing parent list
					//change the icone of the button
					v.setBackgroundResource(R.drawable.button_home_drawable);
					//animate the view switcher
					Animation in = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_in_left);
					Animation out = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_out_right);
					mViewSwitcher.setInAnimation(in);
					mViewSwitcher.setOutAnimation(out);
					mViewSwitcher.showPrevious();
					
					
				}
				
				
			}
		});
		/**
		 * Query parent category
		 */
		EvdeVanQuery parentQuery = new EvdeVanQuery("categories");
		parentQuery.setmCachePolicy(EvdeVanQuery.CachePloicy.LOAD_FROM_CACHE);
		// The parent filter passes the string "null", not a Java null.
		parentQuery.whereEquals("parent_id", "null");
		parentQuery.load(new EvdeVanQuery.QueryCallback()
		{
			
			@Override
			public void done(List<EvdeVanObject> list, EvdeVanError mError)
			{
				if(list!=null)
				{
					// The adapter is created once and then reused, and every later load appends
					// its list with addAll.
					if(mParentAdapter==null){
						try
						{
							mParentAdapter = new NavigationDrawerAdapter(getActivity(), R.layout.nav_list_item);
							mParentListView.setAdapter(mParentAdapter);
						}
						catch (Exception e)
						{
							
							e.printStackTrace();
						}
					}
					mParentAdapter.addAll(list);
				}
			}
		});
		/**
		 * Item Click listener for parent list item(category)
		 */
		mParentListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				/**
				 * get child category of selecteditem
				 */
				EvdeVanQuery query = new EvdeVanQuery("categories");
				query.setmCachePolicy(EvdeVanQuery.CachePloicy.LOAD_FROM_CACHE);
				// The item is read before the asynchronous load and captured for the callback.
				final EvdeVanObject item = mParentAdapter.getItem(position);
				query.whereEquals("parent_id", item.getInt("id"));
				query.load(new EvdeVanQuery.QueryCallback()
				{
					
					@Override
					public void done(List<EvdeVanObject> list, EvdeVanError mError)
					{
						
						// A non-empty result means the category has children, so the child list is
						// shown. An empty or null result means the parent itself opens its venue
						// list.
						if(list!=null && list.size()>0)
						{
							/**
							 * set home button background navigate for back to parent category list
							 * and animate viewswitcher
							 */
							getView().findViewById(R.id.home_button).setBackgroundResource(R.drawable.button_back_menu_drawable);
							Animation in = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_in_right);
                            Animation out = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_out_left);
                            mViewSwitcher.setInAnimation(in);
                            mViewSwitcher.setOutAnimation(out);
                            mViewSwitcher.showNext();
                            /**
             				 * attached child category adapter
             				 */
							NavigationDrawerAdapter mChildAdapter = new NavigationDrawerAdapter(getActivity(), R.layout.nav_list_item);
        					mChildListView.setAdapter(mChildAdapter);
        					mChildAdapter.addAll(list);
    					}
						else
						{
							/**
             				 * navigate to Venuelist 
             				 */
							mDrawerLayout.closeDrawers();
            				/* close all fragment to horizon*/
                			((BaseActivity)getActivity()).popUntilScreen(VenuesListFragment.class.getName(), true);
                			/* push the list fragment*/
                			final Bundle data = new Bundle();
                			// The same two argument keys are sent from the child list click
                			// handler.
                			data.putInt("child_id", item.getInt("id"));
                			data.putString("name", item.getString("name"));
            			    final VenuesListFragment fragment = new VenuesListFragment();
                			fragment.setArguments(data);
                			pushView(fragment, FragmentTransaction.TRANSIT_ENTER_MASK,false);
			
							
						}
						
					}
				});
			}
		});
		/**
		 * item click listener for child category list
		 */
		mChildListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				mDrawerLayout.closeDrawers();
				/* navigate to venue list 
				 * close all fragment to horizon*/
    			((BaseActivity)getActivity()).popUntilScreen(VenuesListFragment.class.getName(), true);
    			/* push the list fragment*/
    			final Bundle data = new Bundle();
    			// This reads from the adapter installed by the last parent click.
    			EvdeVanObject item = ((BaseAdapter)mChildListView.getAdapter()).getItem(position);
    			data.putInt("child_id", item.getInt("id"));
    			data.putString("name", item.getString("name"));
			    final VenuesListFragment fragment = new VenuesListFragment();
    			fragment.setArguments(data);
    			pushView(fragment, FragmentTransaction.TRANSIT_ENTER_MASK,false);
				
			}
		});
		
		// A content sync starts every time the view is created.
		syncContents();
		
	
	}
	
	
	/**
	 * load the content query, showing the sync footer while it runs
	 */
	public void syncContents()
	{
		// The query is created once and reused, so ismLoading can tell whether a load is already
		// running.
		if(mQuery == null)
		{
			mQuery = new EvdeVanQuery("Content");
			mQuery.setmCachePolicy(EvdeVanQuery.CachePloicy.LOAD_FROM_NETWORK);
		}
		
		// While a load is running, no second load starts and the footer is left as it is.
		if(!mQuery.ismLoading())
		{
			/**
			 * set sync footer visible 
			 */
			mFooter.findViewById(R.id.sync_layout).setVisibility(View.VISIBLE);
			mQuery.load(new EvdeVanQuery.QueryCallback()
			{
				
				@Override
				public void done(List<EvdeVanObject> list, EvdeVanError mError)
				{
					//hide sync layout
					mFooter.findViewById(R.id.sync_layout).setVisibility(View.GONE);
					
				}
			});
		}
		
	}
	@Override
	public void onResume()
	{
		// the base class clears mPaused, so read it first
		boolean wasPaused = mPaused;
		super.onResume();
		// mPaused starts false, so this sync runs only on a resume that follows a pause.
		if(wasPaused)
			syncContents();

	}

	public boolean isDrawerOpen()
	{
		// This returns false until setUp has run.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * Users of this fragment must call this method to set up the navigation drawer interactions.
	 * 
	 * @param fragmentId
	 *            The android:id of this fragment in its activity's layout.
	 * @param drawerLayout
	 *            The
	 *            DrawerLayout containing this fragment's UI.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout)
	{
		// setUp must run after onCreate, which reads mUserLearnedDrawer, and after the activity's
		// layout holds both views.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		// set a custom shadow that overlays the main content when the drawer opens
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		
		final FrameLayout mContentFrame = (FrameLayout) getActivity().findViewById(R.id.container);
		
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(),
				mDrawerLayout,
				R.drawable.ic_drawer,
				R.string.navigation_drawer_open, /*
												 * "open drawer" description for accessibility
												 */
				R.string.navigation_drawer_close /*
												 * "close drawer" description for accessibility
												 */
		)
		{
			@Override
			public void onDrawerClosed(View drawerView)
			{
				super.onDrawerClosed(drawerView);
				// Drawer callbacks can arrive after the fragment has been detached, when
				// getActivity() would be null.
				if (!isAdded())
				{
					return;
				}

				getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}

			@Override
			public void onDrawerOpened(View drawerView)
			{
				super.onDrawerOpened(drawerView);
				if (!isAdded())
				{
					return;
				}

				if (!mUserLearnedDrawer)
				{
					// The user manually opened the drawer; store this flag to prevent auto-showing
					// the navigation drawer automatically in the future.
					mUserLearnedDrawer = true;
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
					sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).commit();
				}

				getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}
			
			@Override
			@SuppressLint("NewApi")
			public void onDrawerSlide(View drawerView, float slideOffset)
			{
				/*
				 * slideing the drawer with animation
				 */
				final float moveFactor = (mViewSwitcher.getWidth() * slideOffset);

		        // The content moves by the switcher width times slideOffset, for example a width
		        // of 300 px at offset 0.5 gives 150 px. Below API 11, a zero-duration
		        // TranslateAnimation with fillAfter holds that position instead.
		        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
		            mContentFrame.setTranslationX(moveFactor);
		        }
		        else{
		            TranslateAnimation ta = new TranslateAnimation(lastTranslate,moveFactor,0,0);
		            ta.setDuration(0);
		            ta.setFillAfter(true);
		            mContentFrame.startAnimation(ta);
		            // This value becomes the start of the next animation, so each slide continues
		            // from where the last one left off.
		            lastTranslate = moveFactor;
		        }
			}
			
		};

		// If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer,
		// per the navigation drawer design guidelines.
		if (!mUserLearnedDrawer && !mFromSavedInstanceState)
		{
			// The drawer opens automatically only for a user who has never opened it, and never
			// when restoring from saved state.
			mDrawerLayout.openDrawer(mFragmentContainerView);
		}

		// Defer code dependent on restoration of previous instance state.
		mDrawerLayout.post(new Runnable()
		{
			@Override
			public void run()
			{
				mDrawerToggle.syncState();
			}
		});

		// setDrawerListener replaces any listener set on the layout before.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	private void selectItem(int position)
	{
		// The position is only recorded, and onSaveInstanceState keeps it under
		// STATE_SELECTED_POSITION.
		mCurrentSelectedPosition = position;
		if (mCallbacks != null)
		{
		}
	}
	

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			mCallbacks = (NavigationDrawerCallbacks) activity;
		}
		catch (ClassCastException e)
		{
			// The exception is rethrown with a clearer message when the host does not implement
			// the interface.
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// Clearing the reference stops a detached fragment from holding on to the activity.
		mCallbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// mDrawerToggle is set only in setUp, so that must have run before this and before
		// onOptionsItemSelected.
		super.onConfigurationChanged(newConfig);
		// Forward the new configuration the drawer toggle component.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// If the drawer is open, show the global app actions in the action bar. See also
		// showGlobalContextActionBar, which controls the top-left area of the action bar.
		if (mDrawerLayout != null && isDrawerOpen())
		{
			// The global menu is shown only while the drawer is open. The drawer callbacks
			// invalidate the menu so this check runs again.
			inflater.inflate(R.menu.global, menu);
			showGlobalContextActionBar();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (mDrawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Callbacks interface that all activities using this fragment must implement.
	 */
	public static interface NavigationDrawerCallbacks
	{
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void onNavigationDrawerItemSelected(int position);
	}
	public void toggleDrawer()
	{
		// An open drawer is closed; a closed one is opened from the left.
		if(isDrawerOpen())
		{
			mDrawerLayout.closeDrawers();
		}
		else
		{
			mDrawerLayout.openDrawer(Gravity.LEFT);
		}
		
		
	}
}
