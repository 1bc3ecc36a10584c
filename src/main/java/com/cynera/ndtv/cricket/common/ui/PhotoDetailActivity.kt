/*
 * Shows a single photo's details with the navigation drawer locked closed. After the base activity
 * is set up, it passes the "url" and "is_from_home" extras to a PhotoDetailsFragment in
 * base_container and shows the "title" extra in the toolbar. The back button leads to
 * onBackPressed, which also finishes after any shared-element transition.
 */
package com.cynera.ndtv.cricket.common.ui

import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.common.utilities.FragmentHelper
import com.cynera.ndtv.cricket.photos.ui.PhotoDetailsFragment

class PhotoDetailActivity : DetailActivity(){


    override fun onCreate(arg0: Bundle?) {
        super.onCreate(arg0)
        setDrawerLayoutMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }
    override fun onPostCreate(savedInstanceState: Bundle?) {
        // The fragment is added here rather than in onCreate, so the toolbar views of the base
        // activity are ready first.
        super.onPostCreate(savedInstanceState)
        var photoDetailsFragment = PhotoDetailsFragment()
        var bundle = Bundle()
        bundle.putString("url",intent.getStringExtra("url"))
        // A missing extra defaults to false.
        bundle.putBoolean("is_from_home",intent.getBooleanExtra("is_from_home",false))
        photoDetailsFragment.arguments = bundle
        mToolbarTitleTV.setText(intent.getStringExtra("title"))
        FragmentHelper.replaceAndAddContentFragment(this, R.id.base_container, photoDetailsFragment,
                "photo_detail_fragment")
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
