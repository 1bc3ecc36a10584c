/*
 * Runs a match detail screen that swaps the toolbar title for a spinner with one label per match
 * held by MatchesManager, and hosts a MatchesContainerFragment built from the launching intent's
 * extras. Choosing a spinner entry stores the match at that index as MatchesManager's selected
 * match and asks the hosted fragment to refresh. This works only because the spinner labels are
 * built in the same order as matchesList. Back handling closes the drawer first, then pops the
 * tagged detail fragment while back stack entries remain. Otherwise it returns the navigation
 * position to the caller and finishes.
 */
package com.cynera.ndtv.cricket.common.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.common.ContentConfigManager
import com.cynera.ndtv.cricket.common.manager.DataManager
import com.cynera.ndtv.cricket.common.utilities.FragmentHelper
import com.cynera.ndtv.cricket.matches.MatchesManager
import com.cynera.ndtv.cricket.matches.dto.MatchItem
import com.cynera.ndtv.cricket.matches.ui.MatchesContainerFragment
import java.text.MessageFormat

class MatchDetailActivity : DetailActivity(), AdapterView.OnItemSelectedListener{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDrawerLayoutMode(1)
    }
    /**
     * Builds one "A vs B" label per match. Each side uses the series-specific short name from
     * ContentConfigManager when one exists and falls back to the participant's own short_name.
     * Each match is expected to have at least two participants.
     */
    private fun handleSpinner(){
        mToolbarTitleTV.visibility = View.GONE
        val spinnerContainer = findViewById<View>(R.id.toolbar_spinner_container)
        spinnerContainer.visibility = View.VISIBLE
        val instance = MatchesManager.getInstance()
        val matchesList = instance.matchesList
        val spinnerList = ArrayList<String>()
        matchesList.forEach {
            val team1SeriesDetails = ContentConfigManager.getInstance().getTeamDetailsBySeries(it.series_id,it.participants[0].id.toString())
            val team2SeriesDetails = ContentConfigManager.getInstance().getTeamDetailsBySeries(it.series_id,it.participants[1].id.toString())

            val team1ShortName = if(team1SeriesDetails!=null) team1SeriesDetails.shortName else it.participants[0].short_name
            val team2ShortName = if(team2SeriesDetails!=null) team2SeriesDetails.shortName else it.participants[1].short_name
            // For example, short names IND and AUS give the label "IND vs AUS".
            spinnerList.add(MessageFormat.format("{0} vs {1}",team1ShortName,
                team2ShortName))
        }

        val spinnerAdapter = ArrayAdapter<String>(this,R.layout.toolbar_spinner_item,spinnerList);

        spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_layout);
        mToolbarSpinner.adapter = spinnerAdapter;
        // Selects the first entry without animation before the listener is attached at the end of
        // this method.
        mToolbarSpinner.setSelection(0, false)
        // Removes the background and disables the spinner when there is only one match, or when
        // the intent's is_live extra is false or absent. For example, three matches opened without
        // is_live still give a disabled spinner.
        if(1 == spinnerList.size || !intent.getBooleanExtra("is_live",false)){
            mToolbarSpinner.setBackgroundResource(0)
            mToolbarSpinner.isEnabled = false
        }

        mToolbarSpinner.onItemSelectedListener = this
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        TODO("not implemented")
    }

    /**
     * The position indexes matchesList directly, relying on handleSpinner adding labels in list
     * order. The safe cast means a different fragment in base_container is simply not refreshed.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val instance = MatchesManager.getInstance()
        instance.setSelectedMatch(instance.matchesList.get(position) as MatchItem)

        val fragment =
            FragmentHelper.getFragment(this, com.cynera.ndtv.cricket.R.id.base_container) as? MatchesContainerFragment
        fragment?.doRefresh()
    }

    /**
     * handleSpinner runs before the fragment is added. Missing extras default to -1 for the
     * navigation and section positions and to 0 for the list item position.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        handleSpinner()
        val matchesContainerFragment = MatchesContainerFragment()
        val bundle = Bundle()
        val isLive = intent.getBooleanExtra("is_live", false)
        bundle.putBoolean("is_live", isLive)
        bundle.putInt("navigation_position", intent.getIntExtra("navigation_position", -1))
        bundle.putInt("section_position", intent.getIntExtra("section_position", -1))
        bundle.putInt("list_item_position",
            intent.getIntExtra("list_item_position", 0))
        matchesContainerFragment.arguments = bundle

        // This tag is the one onBackPressed looks up to pop the detail fragment.
        FragmentHelper.replaceAndAddContentFragment(this, com.cynera.ndtv.cricket.R.id.base_container,
                matchesContainerFragment,
                "matches_detail_fragment"
        )
    }

    override fun onResume() {
        super.onResume()

        // The listener is reassigned on every resume and routes the toolbar back button through
        // onBackPressed.
        mBackBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }

        });
    }


    override fun onPause() {
        super.onPause()
    }

    /**
     * Only back_img_btn is handled, the same way as the system back key; other ids do nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            com.cynera.ndtv.cricket.R.id.back_img_btn -> {
                onBackPressed()
            }
            else -> {

            }
        }
    }

    override fun onBackPressed() {
        if (isDrawerOpened()) {
            closeDrawer()
            return
        } else {
            super.onBackPressed()
            val currentBackStackPos = supportFragmentManager.getBackStackEntryCount();

            val f = supportFragmentManager.findFragmentById(com.cynera.ndtv.cricket.R.id.base_container)
            var fragmentTag: String? = null

            // If back stack entries remain after the base handling, the fragment tagged in
            // onPostCreate is popped inclusively and the method returns without setting a result.
            if (currentBackStackPos > 0) {
                fragmentTag = "matches_detail_fragment"
                val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
                fragment?.let {
                    val fragId: Int = fragment.getId()
                    supportFragmentManager.popBackStack(fragId, FragmentManager.POP_BACK_STACK_INCLUSIVE)

                }
                return
            }
        }
        val intent = Intent()
        // Without a navigation list, it returns before any result is set.
        if (DataManager.getNavigationList() == null)
            return;
        intent.putExtra("last_seleted_bottom_nav_pos", getIntent()
            .getIntExtra("navigation_position", 0))

        // When this activity is embedded in a parent activity, the result goes to the parent
        // instead.
        if(parent == null)
            setResult(Activity.RESULT_OK, intent)
        else
            parent.setResult(Activity.RESULT_OK, intent)

        // Runs the exit transition where the platform supports it, otherwise a plain finish.
        ActivityCompat.finishAfterTransition(this)

    }
}
