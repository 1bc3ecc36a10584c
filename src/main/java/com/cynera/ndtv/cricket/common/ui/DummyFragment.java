/*
 * Inflates dummy_fragment_layout without attaching it to the container, and loads no data and
 * registers no listeners.
 */
package com.cynera.ndtv.cricket.common.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynera.ndtv.cricket.R;

/**
 * Placeholder fragment that only shows an empty layout.
 */
public class DummyFragment extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dummy_fragment_layout,container,false);
    }
}
