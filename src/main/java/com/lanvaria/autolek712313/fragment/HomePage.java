/*
 * Shows the main menu as a list of nine labels and opens the matching screen when one is tapped.
 * The tapped position picks the fragment in the switch, so the order of menu_list must match the
 * case numbers. Every target except advance search gets a "type" argument of "customer", which
 * FeedbackFragment, for one, reads to keep its header visible. Each fragment goes to
 * MainActivity.beginTransaction, so the host activity has to be a MainActivity.
 */
package com.lanvaria.autolek712313.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanvaria.autolek712313.MainActivity;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.adapter.ListMenuAdapter;

public class HomePage extends Fragment {
    /**
     * Indexes 0 to 8 map to cases 0 to 8 below. For example, "feedback" is index 5 and opens
     * FeedbackFragment in case 5. Reordering or inserting a label changes which screen each row
     * opens unless the switch changes with it.
     */
    private String[] menu_list = {"about us", "product range", "catalogue", "advance search", "enquiry", "feedback","Download","contact us","settings"};
    private ListView list_menu;
    private ListMenuAdapter menuAdapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.homescreen, null);
        list_menu = view.findViewById(R.id.list_menu);
        menuAdapter = new ListMenuAdapter(getContext(), menu_list);
        list_menu.setAdapter(menuAdapter);

        list_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // fragment and bundle are declared in case 0 but share the whole switch's
                        // scope, so later cases assign them again without declaring them.
                        Fragment fragment = new AboutUsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "customer");
                        fragment.setArguments(bundle);
                        ((MainActivity) getActivity()).beginTransaction(fragment);
                        break;
                    case 1:
                        fragment = new ProductRangeFragment();
                        bundle = new Bundle();
                        bundle.putString("type", "customer");
                        fragment.setArguments(bundle);
                        ((MainActivity) getActivity()).beginTransaction(fragment);
                        break;
                    case 2:
                        fragment = new CatalougeFragment();
                        bundle = new Bundle();
                        bundle.putString("type", "customer");
                        fragment.setArguments(bundle);
                        ((MainActivity) getActivity()).beginTransaction(fragment);
                        break;
                    // Advance search is the only entry opened without a "type" argument.
                    case 3:
                        ((MainActivity) getActivity()).beginTransaction(new AdvanceSearchFragment());
                        break;
                    case 4:
                        fragment = new EnquiryFragment();
                        bundle = new Bundle();
                        bundle.putString("type", "customer");
                        fragment.setArguments(bundle);
                        ((MainActivity) getActivity()).beginTransaction(fragment);
                        break;
                    case 5:
                        fragment = new FeedbackFragment();
                        bundle = new Bundle();
                        bundle.putString("type", "customer");
                        fragment.setArguments(bundle);
                        ((MainActivity) getActivity()).beginTransaction(fragment);
                        break;

                    case 6:
                        fragment = new DownloadFragment();
                        bundle = new Bundle();
                        bundle.putString("type", "customer");
                        fragment.setArguments(bundle);
                        ((MainActivity) getActivity()).beginTransaction(fragment);
                        break;

                    case 7:
                        fragment = new ContactUsFragment();
                        bundle = new Bundle();
                        bundle.putString("type", "customer");
                        fragment.setArguments(bundle);
                        ((MainActivity) getActivity()).beginTransaction(fragment);
                        break;
                    case 8:
                        fragment = new SettingsFragment();
                        bundle = new Bundle();
                        bundle.putString("type", "customer");
                        fragment.setArguments(bundle);
                        ((MainActivity) getActivity()).beginTransaction(fragment);
                        break;
                }
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only calls the superclass, so nothing extra is saved; onCreateView rebuilds the menu
        // from menu_list.
        super.onSaveInstanceState(outState);
    }
}
