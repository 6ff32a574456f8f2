/*
 * Shows one playlist and hands playback to the Spotify app. The title comes from the audio_name
 * argument. The play button opens audio_uri with an ACTION_VIEW intent when the package
 * com.spotify.music is installed; otherwise a dialog offers to download it. The dialog's positive
 * button reuses the download button's handler, which opens the Play Store app and falls back to
 * the store web page. The drawer_toggle button acts as back here.
 */
package com.evdevan.editionmiami.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.editionmiami.R;

public class PlaylistPlayFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createViewIfNecessory(R.layout.playlist_play_view, inflater);
        super.onCreateView(inflater, container, savedInstanceState);

        return mView;
    }

    @Override
    protected void prepareView() {
        super.prepareView();
        // The whole setup sits in one try, so an exception such as a missing font asset stops the
        // remaining wiring and is only printed.
        try {
            Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/proxima_nova_bold.otf");
            ((TextView) mView.findViewById(R.id.venue_type)).setTypeface(typeFace);
            ((TextView) mView.findViewById(R.id.venue_type)).setText(getArgs().getString("audio_name"));

            TextView play_spotify = (TextView) mView.findViewById(R.id.play_spotify);

            TextView play_spotify_icon = (TextView) mView.findViewById(R.id.play_spotify_icon);
            TextView download_spotify_icon = (TextView) mView.findViewById(R.id.download_spotify_icon);



            // The icon views use this font, so their characters come from code points that only
            // render meaningfully in it.
            Typeface typefaceIcon = Typeface.createFromAsset(getActivity().getAssets(), "fonts/symbolicons.otf");
        
            play_spotify_icon.setTypeface(typefaceIcon);
            play_spotify_icon.setText(new String(Character.toChars(0x25B6)));
            download_spotify_icon.setTypeface(typefaceIcon);
            download_spotify_icon.setText(new String(Character.toChars(0xEB00)));

            final TextView download_spotify = (TextView) mView.findViewById(R.id.download_spotify);
            play_spotify.setTypeface(typeFace);
            download_spotify.setTypeface(typeFace);

            play_spotify.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked on every tap, so installing Spotify while this screen is open takes
                    // effect on the next press.
                    boolean isAppInstalled =  isAppInstalled("com.spotify.music");
                    if(isAppInstalled) {
                        String uri = getArgs().getString("audio_uri");
                        Intent launcher = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        startActivity(launcher);
                    }else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                        alertDialogBuilder.setTitle("Message");
                        alertDialogBuilder
                                .setMessage("It looks like you don't have Spotify installed")
                                .setPositiveButton("Download Spotify",new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog,int id) {
                                        // performClick runs download_spotify's listener, keeping
                                        // the store-opening logic in one place.
                                        download_spotify.performClick();
                                    }
                                });

                        alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog,int id) {
                            }
                        });

                        AlertDialog alertDialog = alertDialogBuilder.create();

                        alertDialog.show();
                    }

                }
            });
            download_spotify.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The market scheme needs a store app; if none handles it,
                        // ActivityNotFoundException triggers the https fallback.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.spotify.music&hl=en")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.spotify.music&hl=en")));
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void wireUIElements() {
        super.wireUIElements();
        mView.findViewById(R.id.drawer_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Goes back instead of toggling the drawer, unlike the list screens.
              getActivity().onBackPressed();
            }
        });
    }
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; the returned
            // info is discarded, so only whether it throws matters.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }
}
