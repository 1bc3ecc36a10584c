/*
 * Shows a single video's details with the drawer locked closed. After base setup, it hands the
 * "parcel" extra to a VideoDetailsFragment in base_container and shows the "title" extra in the
 * toolbar. The back button routes through onBackPressed, which finishes after any shared-element
 * transition.
 */
package com.cynera.ndtv.cricket.common.ui

import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.common.utilities.FragmentHelper
import com.cynera.ndtv.cricket.videos.ui.VideoDetailsFragment

class VideoDetailActivity : DetailActivity() {
    override fun onCreate(arg0: Bundle?) {
        super.onCreate(arg0)
        setDrawerLayoutMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        var photoDetailsFragment = VideoDetailsFragment()
        var bundle = Bundle()
        // The Parcelable is passed on unchanged; if the extra is absent, the fragment receives
        // null under "parcel".
        bundle.putParcelable("parcel",intent.getParcelableExtra("parcel"))
        photoDetailsFragment.arguments = bundle
        mToolbarTitleTV.setText(intent.getStringExtra("title"))
        // Uses the same fragment tag as the photo screen.
        FragmentHelper.replaceAndAddContentFragment(this, R.id.base_container, photoDetailsFragment, "photo_detail_fragment")
    }

    override fun onResume() {
        super.onResume()
        // The listener is set again on each resume, replacing the previous one.
        mBackBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })

    }

    override fun onBackPressed() {
        super.onBackPressed()
        ActivityCompat.finishAfterTransition(this)
    }
}
