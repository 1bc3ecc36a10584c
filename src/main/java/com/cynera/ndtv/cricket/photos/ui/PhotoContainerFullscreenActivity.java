/*
 * Hosts FullPhotoFragment for a photo list passed as a parcelable extra, opening at the passed
 * position, and hands the latest position back to the caller as the activity result. The fragment
 * is added only when the "intent_data_photos" extra is present, and "intent_data_selected_pos"
 * defaults to 0. Back press and finishActivityNow both end with RESULT_OK and
 * "key_latest_photo_pos" holding what setLatestPos last stored, or 0.
 */
package com.cynera.ndtv.cricket.photos.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.photos.dto.PhotoDetailsItem;

import java.util.ArrayList;

/**
 *
 * purpose of this activity is to host {@link FullPhotoFragment}
 *
 */
public class PhotoContainerFullscreenActivity extends AppCompatActivity implements Constants.AppConstants {

    private int mLatestPos;
    /**
     * Request code offered to callers that start this activity for a result.
     */
    public static final int ACTIVITY_START_REQ_CODE = 10101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_container_fullscreen);

        if (null != getIntent() && getIntent().<PhotoDetailsItem>getParcelableArrayListExtra("intent_data_photos") != null) {
            ArrayList<PhotoDetailsItem> photos = getIntent().getParcelableArrayListExtra("intent_data_photos");
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.full_screen_container, FullPhotoFragment.newInstance(getIntent().getIntExtra("intent_data_selected_pos", 0), photos)).commit();
        }
        Utility.trackPages(CricketApplication.getAppContext(), "Photo Gallery - tap for full view");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        Utility.trackPages(CricketApplication.getAppContext(), "Photo Gallery - tap for full view");
        finishActivityNow();
    }

    /**
     * Value that finishActivityNow returns; stays 0 until set.
     */
    public void setLatestPos(int latestPos) {
        mLatestPos = latestPos;
    }

    public void finishActivityNow() {
        final Intent resultData = new Intent();
        resultData.putExtra("key_latest_photo_pos", mLatestPos);
        setResult(RESULT_OK, resultData);
        finish();
    }

}
