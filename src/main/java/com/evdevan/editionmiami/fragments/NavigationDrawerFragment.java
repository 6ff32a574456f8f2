/*
 * Drives a two-level category drawer. Top-level categories load from the cache into a parent list.
 * Tapping one either slides a ViewSwitcher over to its child categories or, when it has none,
 * closes the drawer and opens a venue list, or a playlist screen for the appended entry with id
 * 1000. The host activity must call setUp with its DrawerLayout after the views exist, because the
 * toggle, the shadow, the first-run auto-open and the content sliding are all built there. A
 * footer on the parent list shows a sync indicator while a network load of "Content" runs;
 * onViewCreated starts one and onResume repeats it after a pause.
 */
package com.evdevan.editionmiami.fragments;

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

import com.evdevan.editionmiami.R;
import com.evdevan.editionmiami.activities.BaseActivity;
import com.evdevan.editionmiami.adapters.BaseAdapter;
import com.evdevan.editionmiami.adapters.NavigationDrawerAdapter;
import com.evdevan.editionmiami.loaders.EvdeVanQuery;
import com.evdevan.editionmiami.loaders.errors.EvdeVanError;
import com.evdevan.editionmiami.loaders.vo.EvdeVanObject;

import java.util.List;

import org.json.JSONObject;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends BaseFragment  {

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Shared preference tracking whether the user has manually opened the drawer.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    /**
     * Inflated in onCreateView and attached to the parent list in onViewCreated; syncContents
     * toggles its sync_layout, so it must exist before any sync starts.
     */
    private View mFooter;
    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks mCallbacks;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Assigned only in setUp, yet the click handlers close it, so setUp has to run before the user
     * can tap the lists or the home button.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * Shows the top-level categories; the home button checks whether this is the switcher's
     * current view to decide between going home and sliding back.
     */
    ListView mParentListView;
    /**
     * Receives a new adapter each time a parent item that has children is tapped.
     */
    ListView mChildListView;
    /**
     * The drawer's own view in the activity layout, looked up in setUp; isDrawerOpen and the
     * first-run auto-open pass it to the DrawerLayout.
     */
    private View mFragmentContainerView;
    private ViewSwitcher mViewSwitcher;
    /**
     * Created once and reused by syncContents, so its loading flag can stop a second load from
     * starting while one is in flight.
     */
    private EvdeVanQuery mQuery;
    /**
     * Built on the first non-null result of the top-level query; later results are appended to
     * this same instance.
     */
    NavigationDrawerAdapter mParentAdapter;
    /**
     * Offset the content was last moved to on pre-Honeycomb devices, where each slide step
     * animates from here to the new offset.
     */
    private float lastTranslate = 0.0f;
    /**
     * Saved in onSaveInstanceState and restored in onCreate.
     */
    private int mCurrentSelectedPosition = 0;
    /**
     * True when the fragment was recreated from saved state; this suppresses the first-run
     * auto-open in setUp.
     */
    private boolean mFromSavedInstanceState;
    /**
     * Loaded from preferences in onCreate, and set to true both in memory and in preferences when
     * onDrawerOpened fires while it is still false.
     */
    private boolean mUserLearnedDrawer;
    public NavigationDrawerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer. See PREF_USER_LEARNED_DRAWER for details.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to false, so on a fresh install setUp opens the drawer unprompted.
        mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

        if (savedInstanceState != null) {
            // Only the position and the restored flag come back from saved state; onViewCreated
            // reloads both lists.
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Indicate that this fragment would like to influence the set of actions in the action bar.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.navigation_drawer_view, null);
         // The footer is inflated here so it can be added in onViewCreated before the list gets an
         // adapter, which older platform versions require, since the adapter is only set later in
         // the query callback.
         mFooter = inflater.inflate(R.layout.navigation_list_footer, null);
        ((TextView)mFooter.findViewById(R.id.sync_text)).
                setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                        "fonts/proxima_nova_regular.otf"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mParentListView = (ListView) view.findViewById(R.id.parent_list);
        // Adding the footer as not selectable keeps it from producing item clicks, and because it
        // sits after the items, click positions match adapter positions.
        mParentListView.addFooterView(mFooter, null, false);
        mChildListView = (ListView) view.findViewById(R.id.children_list);
        mViewSwitcher = (ViewSwitcher) view.findViewById(R.id.list_view_switcher);

        view.findViewById(R.id.home_button).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the parent list showing, the button acts as home: it pushes HomeFragment
                // and closes the drawer. With the child list showing, it restores the home image
                // and slides back, left-in and right-out, the reverse of the drill-down.
                if(mViewSwitcher.getCurrentView().getId()==R.id.parent_list) {
                    pushView(new HomeFragment(),
                            FragmentTransaction.TRANSIT_FRAGMENT_OPEN, true);
                    mDrawerLayout.closeDrawers();
                } else {
                    v.setBackgroundResource(R.drawable.button_home_drawable);
                    Animation inAnimation = (AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left));
                    Animation outAnimation = (AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right));
                    mViewSwitcher.setInAnimation(inAnimation);
                    mViewSwitcher.setOutAnimation(outAnimation);
                    mViewSwitcher.showPrevious();
                }
            }
        });
        // Top-level categories are those whose parent_id equals the string "null", read from the
        // cache.
        EvdeVanQuery parentQuery = new EvdeVanQuery("categories");
        parentQuery.setmCachePolicy(EvdeVanQuery.CachePloicy.LOAD_FROM_CACHE);
        parentQuery.whereEquals("parent_id", "null");
        parentQuery.load(new EvdeVanQuery.QueryCallback() {
            @Override
            public void done(List<EvdeVanObject> result, EvdeVanError error) {
                if(result!=null) {
                    if(mParentAdapter==null){
                        try{
                            // Adds an extra Music category with id 1000 to the first result; the
                            // parent click handler checks that id to open PlaylistFragment. The
                            // icon is one character built from a code point.
                            String musicNote = new String (Character.toChars(0x266B));
                            JSONObject jsonObject = new JSONObject("{'id':1000,'name':'Music','icon':"+musicNote+",'parent_id':null}");
                            EvdeVanObject musicCategory = new EvdeVanObject(jsonObject);
                            result.add(musicCategory);
                            mParentAdapter = new NavigationDrawerAdapter(getActivity(),
                                    R.layout.nav_list_item);
                            mParentListView.setAdapter(mParentAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Later callbacks append only the query result, so the extra entry appears
                    // once.
                    mParentAdapter.addAll(result);
                }
            }
        });
        mParentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Asks the cache for categories whose parent_id is the tapped item's id; whether
                // any come back decides between drilling down and opening a screen.
                EvdeVanQuery query = new EvdeVanQuery("categories");
                query.setmCachePolicy(EvdeVanQuery.CachePloicy.LOAD_FROM_CACHE);
                final EvdeVanObject parentObject = mParentAdapter.getItem(position);
                query.whereEquals("parent_id", parentObject.getInt("id"));
                query.load( new EvdeVanQuery.QueryCallback() {
                    @Override
                    public void done(List<EvdeVanObject> result, EvdeVanError error) {
                        if(result!=null&&result.size()>0){
                            // Children found: swap the home button to the back image, slide
                            // right-to-left to the child list and give it a fresh adapter holding
                            // the children.
                            getView().findViewById(R.id.home_button).setBackgroundResource(R.drawable.button_back_menu_drawable);
                            Animation inanimation = (AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right));
                            Animation outanimation = (AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left));
                            mViewSwitcher.setInAnimation(inanimation);
                            mViewSwitcher.setOutAnimation(outanimation);
                            mViewSwitcher.showNext();
                             NavigationDrawerAdapter mChildAdapter = new NavigationDrawerAdapter(getActivity(),
                                    R.layout.nav_list_item);
                            mChildListView.setAdapter(mChildAdapter);
                            mChildAdapter.addAll(result);
                        } else {
                            // No children means a leaf: close the drawer, call the activity's
                            // popUntilScreen for VenuesListFragment, then push a screen whose
                            // child_id is this category's id.
                            mDrawerLayout.closeDrawers();
                            ((BaseActivity) getActivity()).popUntilScreen(VenuesListFragment.class.getName(), true);
                            Bundle args = new Bundle();
                            args.putInt("child_id", parentObject.getInt("id"));
                            // Example: the Music entry (id 1000) has no children, so args carry
                            // child_id 1000 and name "PlayLists" and PlaylistFragment is pushed;
                            // any other leaf pushes VenuesListFragment with its own name.
                            if(parentObject.getInt("id")==1000){
                                args.putString("name","PlayLists");
                                PlaylistFragment fragment = new PlaylistFragment();
                                fragment.setArguments(args);
                                pushView(fragment,
                                        FragmentTransaction.TRANSIT_ENTER_MASK, false);
                            }  else {
                                args.putString("name",parentObject.getString("name"));
                                VenuesListFragment fragment = new VenuesListFragment();
                                fragment.setArguments(args);
                                pushView(fragment,
                                        FragmentTransaction.TRANSIT_ENTER_MASK, false);
                            }
                        }
                    }
                });
            }
        });

        mChildListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A child category is always treated as a leaf: the drawer closes and a
                // VenuesListFragment opens with the child's id and name. The child list has no
                // footer, so position is the adapter position.
                mDrawerLayout.closeDrawers();
                ((BaseActivity) getActivity()).popUntilScreen(VenuesListFragment.class.getName(), true);
                Bundle args = new Bundle();
                EvdeVanObject parentObject = ((BaseAdapter) mChildListView.getAdapter()).getItem(position);
                args.putInt("child_id", parentObject.getInt("id"));
                args.putString("name",parentObject.getString("name"));
                VenuesListFragment fragment = new VenuesListFragment();
                fragment.setArguments(args);
                pushView(fragment,
                        FragmentTransaction.TRANSIT_ENTER_MASK, false);
            }
        });
        // First sync for this view; onResume starts later ones only after a pause.
        syncContents();
    }

    /**
     * Starts a network load of "Content" unless one is running, and shows the footer's sync
     * indicator until the callback fires. The result is not used here, and the indicator is hidden
     * on success and failure alike.
     */
    public void syncContents() {
        if(mQuery==null) {
            mQuery = new EvdeVanQuery("Content");
            mQuery.setmCachePolicy(EvdeVanQuery.CachePloicy.LOAD_FROM_NETWORK);
        }
        if(!mQuery.ismLoading())  {
            mFooter.findViewById(R.id.sync_layout).setVisibility(View.VISIBLE);
            mQuery.load(new EvdeVanQuery.QueryCallback() {
                @Override
                public void done(List<EvdeVanObject> result, EvdeVanError error) {
                     mFooter.findViewById(R.id.sync_layout).setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onResume() {
        // onViewCreated already starts a sync, so resuming triggers another one only after a
        // pause. BaseFragment.onResume clears mPaused, so it is read first.
        boolean wasPaused = mPaused;
        super.onResume();
        if(wasPaused) {
            syncContents();
        }
    }
    /**
     * Returns false before setUp, while mDrawerLayout is still null.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Precondition: the activity layout holds fragmentId and a FrameLayout with id container,
        // and this fragment's view already exists, because the slide callback reads mViewSwitcher.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        final FrameLayout mContentFrame = (FrameLayout) getActivity().findViewById(R.id.container);

        // ActionBarDrawerToggle ties together the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                R.drawable.ic_drawer,             /* nav drawer image to replace 'Up' caret */
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The drawer can finish closing after the fragment is removed; without this check
                // getActivity would return null.
                if (!isAdded()) {
                    return;
                }

                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }

                // Stores the flag only once; commit writes it synchronously.
                if (!mUserLearnedDrawer) {
                    // The user manually opened the drawer; store this flag to prevent auto-showing
                    // the navigation drawer automatically in the future.
                    mUserLearnedDrawer = true;
                    SharedPreferences sp = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());
                    sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).commit();
                }
                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
            @Override
            @SuppressLint("NewApi")
            public void onDrawerSlide(View mDrawerView, float slideOffset) {
                // Slide the content along with the drawer.
                float moveFactor = (mViewSwitcher.getWidth() * slideOffset);
                // Example: with the switcher 300 px wide and slideOffset 0.5, the content shifts
                // 150 px, and at offset 1 it shifts the full width. Honeycomb and later move it
                // directly with setTranslationX.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mContentFrame.setTranslationX(moveFactor);
                } else {
                    // Older versions lack setTranslationX, so a zero-length animation from
                    // lastTranslate to the new offset, with fillAfter, keeps the content drawn
                    // there; lastTranslate must then be updated for the next step.
                    TranslateAnimation anim = new TranslateAnimation(lastTranslate, moveFactor, 0.0f, 0.0f);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    mContentFrame.startAnimation(anim);

                    lastTranslate = moveFactor;
                }
            }
        };

        // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer.
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }

        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        // Registering the toggle as the listener routes open, close and slide events to the
        // overrides above.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    private void selectItem(int position) {
        mCurrentSelectedPosition = position;

        if (mCallbacks != null) {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement NavigationDrawerCallbacks; a failed cast is
            // rethrown with a clearer message.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity once detached.
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the drawer is open, show the global app actions in the action bar.
        if (mDrawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.global, menu);
            showGlobalContextActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes presses on the action bar drawer icon and opens or closes the drawer
        // itself.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void toggleDrawer() {
        // Only opens the left drawer; calling it while the drawer is open leaves it open.
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }
    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }
}
