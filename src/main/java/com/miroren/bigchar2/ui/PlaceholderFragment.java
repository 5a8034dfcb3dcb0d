/*
 * Fragment whose view is just the inflated fragment_1 layout.
 */
package com.miroren.bigchar2.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the view is returned unattached and the fragment manager adds it to
        // the container.
        return inflater.inflate(R.layout.fragment_1, null);
    }
}
