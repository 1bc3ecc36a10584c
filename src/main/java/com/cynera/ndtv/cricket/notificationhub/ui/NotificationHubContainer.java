/*
 * Hosting fragment that inflates a container layout and, once the activity exists, places a
 * NotificationHubFragment inside it. The child gets the same arguments this fragment received.
 * Without arguments nothing is added and the container stays empty.
 */
package com.cynera.ndtv.cricket.notificationhub.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.FragmentHelper;

public class NotificationHubContainer extends BaseFragment {

    public NotificationHubContainer() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.notificationhub_container, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle extras = getArguments();
        NotificationHubFragment nhFrag;
        if(extras != null){
            nhFrag = new NotificationHubFragment();
            nhFrag.setArguments(extras);
            FrameLayout container = (FrameLayout)getView().findViewById(R.id.notification_hub_container);
            // This runs after onCreateView, so the inflated layout is in place when the child goes
            // into notification_hub_container. The child is registered under the tag
            // "notification_hub_container".
            FragmentHelper.replaceContentFragment(getActivity(),R.id.notification_hub_container,nhFrag,"notification_hub_container");
        }
    }
}
