/*
 * Lists the playlists returned by the "playlists" query and opens PlaylistPlayFragment for the
 * tapped one, passing along its name and Spotify URI. The title comes from the "name" argument,
 * which the drawer sets to "PlayLists", and the drawer_toggle button calls the host activity's
 * toggleDrawer.
 */
package com.evdevan.editionmiami.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdevan.editionmiami.R;
import com.evdevan.editionmiami.activities.BaseActivity;
import com.evdevan.editionmiami.adapters.PlayListAdapter;
import com.evdevan.editionmiami.loaders.EvdeVanQuery;
import com.evdevan.editionmiami.loaders.errors.EvdeVanError;
import com.evdevan.editionmiami.loaders.vo.EvdeVanObject;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFragment extends BaseFragment {
    EvdeVanQuery mQuery;
    /**
     * Holds the last successful result; the cast requires the query to deliver an ArrayList.
     */
    private ArrayList<EvdeVanObject> mList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createViewIfNecessory(R.layout.venue_list_view, inflater);
        super.onCreateView(inflater, container, savedInstanceState);

        return mView;
    }

    @Override
    protected void prepareView() {
        super.prepareView();
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/proxima_nova_bold.otf");
        ((TextView)mView.findViewById(R.id.venue_type)).setTypeface(typeFace);
        final ListView mListView = (ListView) mView.findViewById(R.id.venue_list);
        mQuery = new EvdeVanQuery("playlists");
        // On failure the result is null and the error message is shown as a toast. Each successful
        // load builds a new adapter rather than appending to an existing one.
        mQuery.load(new EvdeVanQuery.QueryCallback() {
            @Override
            public void done(List<EvdeVanObject> result, EvdeVanError error) {
                if(result!=null) {
                    mList = (ArrayList<EvdeVanObject>) result;
                    PlayListAdapter mAdapter = new PlayListAdapter(getActivity(), R.layout.venue_list_view);
                    mAdapter.addAll(result);
                    mListView.setAdapter(mAdapter);
                } else {
                    showToast(error.getMessage());
                }
            }
        });
        ((TextView)getView().findViewById(R.id.venue_type)).setText(getArgs().getString("name"));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EvdeVanObject object = (EvdeVanObject) parent.getAdapter().getItem(position);
                Bundle args = new Bundle();
                // audio_name and audio_uri are the keys PlaylistPlayFragment reads back.
                args.putString("audio_name",object.getString("name"));
                args.putString("audio_uri",object.getString("spotify_URI"));

               PlaylistPlayFragment fragment = new PlaylistPlayFragment();
                fragment.setArguments(args);
                PlaylistFragment.this.pushView(fragment,
                        FragmentTransaction.TRANSIT_ENTER_MASK, false);
            }
        });
    }

    @Override
    protected void wireUIElements() {
        super.wireUIElements();
        mView.findViewById(R.id.drawer_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)getActivity()).toggleDrawer();
            }
        });
    }
}
