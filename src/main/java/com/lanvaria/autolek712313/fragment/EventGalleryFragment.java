/*
 * Hosts a two-tab header that switches between the event list and the gallery inside its own child
 * container. Building the view loads EventFragment straight away. Each tab tap swaps the two tabs'
 * colors and replaces the container with a new fragment instance.
 */
package com.lanvaria.autolek712313.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvaria.autolek712313.R;

public class EventGalleryFragment extends Fragment {
    TextView tv_event;
    TextView tv_gallery;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.event_gallery_fragment,null);
        tv_event= view.findViewById(R.id.tv_event);
        tv_gallery= view.findViewById(R.id.tv_gallery);
        // The starting tab colors come from the layout; this call only loads the event list.
        changefragment(new EventFragment());

        tv_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped tab gets bottom_blue text on white, and the other tab gets the
                // inverse.
                tv_event.setTextColor(getActivity().getResources().getColor(R.color.bottom_blue));
                tv_event.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tv_gallery.setTextColor(getActivity().getResources().getColor(R.color.white));
                tv_gallery.setBackgroundColor(getActivity().getResources().getColor(R.color.bottom_blue));
                // A new instance is created on each tap, so tapping Events again sends a fresh
                // event request.
                changefragment(new EventFragment());

            }
        });
        tv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_gallery.setTextColor(getActivity().getResources().getColor(R.color.bottom_blue));
                tv_gallery.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tv_event.setTextColor(getActivity().getResources().getColor(R.color.white));
                tv_event.setBackgroundColor(getActivity().getResources().getColor(R.color.bottom_blue));
                changefragment(new GalleryFragment());
            }
        });
                return view;

    }


    public void changefragment(Fragment fragment) {
        // replace is not added to a back stack, so tab switches are not recorded as back steps.
        // commit() schedules the change rather than running it at once.
        getChildFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}
