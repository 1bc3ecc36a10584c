/*
 * Inflates matches_detail_layout without attaching it to the container and returns it. It holds no
 * state, loads no data and does no further setup of its own.
 */
package com.cynera.ndtv.cricket.matches.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;

public class MatchesDetailFragment extends BaseFragment{


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.matches_detail_layout,container,false);
        return view;
    }
}
