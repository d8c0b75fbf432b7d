/*
 * Base for the app's fragments, adding a network check and two ways to switch fragments through
 * the activity's support fragment manager. Each helper calls getActivity(), so it works only while
 * the fragment is attached.
 */
package com.nornelin.books.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class MyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Hides the fragment under currentFragmentTag rather than removing it, so its view and state
     * survive, then adds the new one; Back undoes both steps.
     */
    public void showHideFragment(Fragment toFragment,String currentFragmentTag, String newFragmentTag, int container){
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.hide(getActivity().getSupportFragmentManager().findFragmentByTag(currentFragmentTag));
        ft.add(container, toFragment, newFragmentTag);
        ft.addToBackStack(newFragmentTag);
        ft.commit();
    }

    /**
     * Treats a network that is still connecting as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Replace removes whatever sits in the container, destroying the old fragment's view, unlike
     * showHideFragment.
     */
    public void rePlaceFragment(Fragment fragment, int container, String TAG){
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(container, fragment, TAG);
        ft.addToBackStack(TAG);
        ft.commit();
    }
}
