/*
 * Detail screen that passes the user's navigation choice back to the screen that launched it
 * instead of navigating itself. A drawer click or a bottom navigation click puts the chosen
 * position under "last_seleted_bottom_nav_pos" in a result intent and sets RESULT_OK on this
 * activity, or on its parent if it has one. It then finishes with the transition. The toolbar
 * hooks from BaseActivity are overridden to do nothing.
 */
package com.cynera.ndtv.cricket.common.ui

import android.annotation.TargetApi
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.ActivityCompat
import android.view.MenuItem
import android.view.View
import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.common.manager.DataManager
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper

open class DetailActivity : BaseActivity() {

    private var mLastPos: Int = 0
    /**
     * Becomes true in onResume; before that, drawer clicks only update the menu and bottom
     * navigation selection and send no result.
     */
    private var mIsDetailLoaded: Boolean = false

    override fun onDrawerItemClick(position: Int, bundle: Bundle?) {
        selecNavAndBottomNav()
        if(!mIsDetailLoaded) {
            return
        }

        val returnIntent = Intent()

        if (DataManager.getNavigationList() == null) {
            return
        }
        returnIntent.putExtra("last_seleted_bottom_nav_pos", position)
        (if(null == parent) setResult(RESULT_OK, returnIntent) else parent.setResult(RESULT_OK,returnIntent))
        ActivityCompat.finishAfterTransition(this)

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleBottomNavClick()
        // -1 when the launcher passed no position; selecNavAndBottomNav then skips the menu
        // highlight.
        mCurrentNavPos = intent.getIntExtra("navigation_position", -1)
        // The cube is launched only when preferences mark it visible and it has not been
        // dismissed.
        if(null!= PreferenceHelper.getInstance(this)
            && PreferenceHelper.getInstance(this).getCubeVisibility() && !PreferenceHelper.getInstance(this).isCubeDismiss) {
            launchCube()
        }
    }

    override fun onResume() {
        // From here on, drawer clicks set a result and close this screen.
        mIsDetailLoaded = true
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun selecNavAndBottomNav() {
        val clickedNavId =  intent.getIntExtra("navigation_position", -1)
        if (-1 != clickedNavId) {
            // The menu fragment is found by the tag "menu_fragment"; without it the highlight is
            // skipped, but the bottom navigation selection still runs.
            if(null!=supportFragmentManager && supportFragmentManager.findFragmentByTag("menu_fragment") !=null)  {
                val menuFragment = supportFragmentManager.findFragmentByTag("menu_fragment")
                (menuFragment as MenuFragment).setMenuSelectedIndex(clickedNavId)
            }
        }
        selectBottomNavIfItemAvail(clickedNavId)
    }

    @TargetApi(21)
    private fun handleBottomNavClick() {
        viewBottomNav.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                // The "More" item, matched by title regardless of case, opens the drawer and keeps
                // this screen open.
                if(item.title.toString().equals(getString(R.string.label_more),true)) {
                    openDrawer()
                    return true
                }
                // We need to find if the selected drawer item is present in the BottomNav
                val returnIntent = Intent()
                // Without a navigation list the tap is rejected and the screen stays open.
                val navigationList = DataManager.getNavigationList() ?: return false

                val size = navigationList.size
                // Takes the first navigation entry whose title equals the tapped item's; tapping
                // the third entry's title returns position 2. If no title matches, the intent
                // carries no position, but the result is still set and the activity finishes.
                for(i in 0 until size) {
                    if(navigationList!![i].title!!.equals(item.title)) {
                        returnIntent.putExtra("last_seleted_bottom_nav_pos", i)
                        break
                    }
                }

                (if(null == parent) setResult(RESULT_OK, returnIntent) else parent.setResult(RESULT_OK,returnIntent))
                ActivityCompat.finishAfterTransition(this@DetailActivity)
                // Returns false so the bottom navigation does not show the tapped item as selected
                // while the activity finishes.
                return false
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun setToolbarTitle(titleText: String?) {
        return
    }

    override fun setToolbarVisibility(visiblity: Int){}

    override fun setToolbarSpinnerLayoutVisibility(visibility: Int){}

    override fun setHomeHeaderImageVisibility(visibility: Int){}

    override fun setToolbarTitleTextVisibility(visibility: Int){}

    override fun onClick(p0: View?) {
    }

    override fun onMatchesListItemClicked(isLive: Boolean, navigationPos: Int, sectionPos: Int, listItemClkPos: Int) {

    }

    override fun onMatchesDetailPageLaunched(isLive: Boolean, listClickPos: Int) {

    }

}
