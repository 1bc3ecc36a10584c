/*
 * Hosts a single HomeNewsDetailFragment that receives the launching intent's extras as its
 * arguments, shows the intent's "title" extra in the toolbar, and finishes with an exit transition
 * on back.
 */
package com.cynera.ndtv.cricket.common.ui

import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.View
import com.cynera.ndtv.cricket.common.utilities.FragmentHelper
import com.cynera.ndtv.cricket.home.ui.HomeNewsDetailFragment

/**
 * One Activity with one fragment
 */
class NewsDetailActivity : DetailActivity() {



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDrawerLayoutMode(1)


    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)


        val newsDetailsFragment = HomeNewsDetailFragment()
        val intent = intent
        // Every key the caller put in the intent reaches the fragment. The bundle is null if the
        // intent carried no extras.
        newsDetailsFragment.arguments = intent.extras
        mToolbarTitleTV.text = getIntent().getStringExtra("title")

        FragmentHelper.replaceAndAddContentFragment(this, com.cynera.ndtv.cricket.R.id.base_container,
                newsDetailsFragment,
                "news_detail_fragment"
        )
    }

    override fun onResume() {
        super.onResume()

        mBackBtn.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }

        });
    }
    /**
     * Base back handling runs first, then the activity finishes with its transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        ActivityCompat.finishAfterTransition(this)
    }

}
