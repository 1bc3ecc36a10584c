/*
 * Supplies the fragment for each tab of a match screen shown in a ViewPager. The constructor asks
 * DataManager for the section at the given navigation and section positions. Its callback chooses
 * which tab list drives the pager (mSection.tab or the copy held in mHomeSectionMatches), drops
 * the over comparison tab for test matches and flags abandoned matches. getItem, getPageTitle and
 * getCount all read the list that mIsRemoveSummaryTab selects. removeTabsIfNeeded edits that same
 * list, fills in tab urls and calls notifyDataSetChanged, after which getItemPosition decides
 * which pages are refreshed in place and which are rebuilt.
 */
package com.cynera.ndtv.cricket.matches.ui.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.dto.Section;
import com.cynera.ndtv.cricket.common.dto.SectionTabDTO;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.CommonWebExtendedMatchGraphWebView;
import com.cynera.ndtv.cricket.common.ui.DummyFragment;
import com.cynera.ndtv.cricket.common.ui.NewsListingExtendedMatchNewsListFragment;
import com.cynera.ndtv.cricket.common.ui.WebViewFragment;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.home.ui.CricketHomeFragment;
import com.cynera.ndtv.cricket.matchDetail.squads.MatchesSquadContainerFragment;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.ui.CommentaryFragment;
import com.cynera.ndtv.cricket.matches.ui.GroundInfoFragment;
import com.cynera.ndtv.cricket.matches.ui.HeadtoHeadFragment;
import com.cynera.ndtv.cricket.matches.ui.LiveMatchFragment;
import com.cynera.ndtv.cricket.matches.ui.MatchInfoFragment;
import com.cynera.ndtv.cricket.matches.ui.MatchesHighlightsFragment;
import com.cynera.ndtv.cricket.matches.ui.MatchesScorecardFragment;
import com.cynera.ndtv.cricket.matches.ui.OverComparisonFragment;
import com.cynera.ndtv.cricket.videos.ui.VideosListFragment;

import java.util.ArrayList;
import java.util.List;

public class MatchesPagerAdapter extends FragmentStatePagerAdapter
                                 implements  Constants.MatchConstants,Constants.SectionTypeConstants{

	   /**
	    * Page count returned by getCount. It stays 0 until the DataManager callback sets it, and
	    * is recomputed whenever tabs are removed.
	    */
	   private int mSize = 0;
	   private int mNavigationPosition = 0;
	   private int mSectionPosition = 0;
	   /**
	    * Rolling window of the last three fragments built by getItem, kept by saveCurrentFragment
	    * and searched by getHomeFragment.
	    */
	   private ArrayList<Fragment> mCurrentFragment = new ArrayList<>(3);
	   private boolean mIsLive;
	   private Section mSection;
	   private boolean mIsItAbandondMatch;
	   /**
	    * Set after a type 22 page is built and cleared when any other page is built; its value is
	    * passed to LiveMatchFragment.newInstance.
	    */
	   private boolean mSummaryPage;
	   private static final String MATCH_ABANDONED = "Match Abandoned";
	   private static final String MATCH_SCORE_CARD = "Scorecard";
	   /**
	    * Holds a separate copy of the section's tabs (mSectionTab), which the pager reads only
	    * when mIsRemoveSummaryTab is true.
	    */
	   private Section mHomeSectionMatches = new Section();
	   public List<SectionTabDTO> mSectionTab = new ArrayList<SectionTabDTO>();
	   /**
	    * Selects the live tab list: false reads mSection.tab, true reads mHomeSectionMatches.tab.
	    * It becomes true only for a non-live type 20 section whose first tab is not type 22.
	    */
	   private boolean mIsRemoveSummaryTab = false;



		public MatchesPagerAdapter(FragmentManager fm,int navigationPostion,int sectionPosition,int size,boolean isLive) {
			super(fm);
			mNavigationPosition=navigationPostion;
			mSectionPosition = sectionPosition;
			mIsLive = isLive;
			// Every field the pager reads is filled inside this callback. If data is null, empty
			// or starts with null, mSection stays null and mSize stays 0, so the pager shows no
			// pages.
			DataManager.INSTANCE.getSectionByNavAndSecPos(mNavigationPosition, mSectionPosition, data -> {
                     if((data != null) && (!data.isEmpty()) && (data.get(0) != null)){
                    	 mSection = new Section(data.get(0));
                    	 // Home match sections drop a leading summary tab, or else flag the summary as hidden
                    	 if((data.get(0) != null) && (20 == data.get(0).type) && !mIsLive){
                    		 mSectionTab.addAll(data.get(0).tab);
                    		 mHomeSectionMatches.tab = mSectionTab;
                    		 if(!mHomeSectionMatches.tab.isEmpty()){
                    			 // Example: tabs [22, 24, 25] leave mHomeSectionMatches.tab as
                    			 // [24, 25] while the flag stays false, so the pager still uses
                    			 // mSection.tab. Tabs [24, 25] keep the copy whole and set the
                    			 // flag, so the pager uses that copy.
                    			 if(22 == mHomeSectionMatches.tab.get(0).type){
                    				 mHomeSectionMatches.tab.remove(0);
                    			 }else{
                    		         mIsRemoveSummaryTab = true;
                    			 }
                    		 }
                    	 }
                    	 if((data.get(0) != null)&&(data.get(0).tab != null)){
                    		 if(!mIsRemoveSummaryTab){
                    		     // With the flag false the count comes from the source section's
                    		     // tab list; with it true it comes from the copy, which at this
                    		     // point still holds every tab.
                    		     mSize = data.get(0).tab.size();
                    		 }else{
                    			 mSize = mHomeSectionMatches.tab.size();
                    		 }
                    	 }
                    	
                    	 final MatchItem matchItem = MatchesManager.getInstance().getSelectedMatchItem();
                         // Test matches have no over comparison tab
                         if((matchItem != null) && ("test".equalsIgnoreCase(matchItem.event_format))){
                        	 List<SectionTabDTO> shownTabs = !mIsRemoveSummaryTab ? mSection.tab : mHomeSectionMatches.tab;
                        	 // Only the first type 25 tab is removed, and mSize follows the
                        	 // shortened list. The loop stops at once, so the removal never shifts
                        	 // the index it is walking.
                        	 for(int i=0; i<shownTabs.size(); i++){
                        		 if(shownTabs.get(i).type == 25){
                        			 shownTabs.remove(shownTabs.get(i));
                        			 mSize = shownTabs.size();
                        			 break;
                        		 }
                        	 }
                         }
                         // An abandoned match is recognised by comparing event_sub_status with a
                         // localized string resource, ignoring case.
                         if((matchItem != null) && CricketApplication.getAppContext().getString(R.string.text_abandoned).equalsIgnoreCase(matchItem.event_sub_status)){
                        	 mIsItAbandondMatch = true;
                         }
                     }
			});
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			Section section;
			if(!mIsRemoveSummaryTab){
				section = mSection;
			}else{
				section = mHomeSectionMatches;
			}
			// For an abandoned match only the scorecard (24) and summary (22) pages get a
			// fragment. getCount returns 1 in that case, so only position 0 is asked for.
			if(mIsItAbandondMatch && (24 != section.tab.get(position).type)
					&& (22 != section.tab.get(position).type)){
				return null;
			}

			// Example: building the summary passes false and sets the flag, and building it again
			// passes true. Building the scorecard in between resets the flag, so the next summary
			// gets false again.
			if( mSummaryPage && section.tab.get(position).type!=22){
				mSummaryPage = false;
			}
			switch (section.tab.get(position).type) {
			case 22:
				fragment =  LiveMatchFragment.newInstance(mSummaryPage);
				mSummaryPage = true;
				break;
			case 29:
				fragment = new MatchesHighlightsFragment();
				break;
			case 3:
				// A null or empty tab url becomes "" before it goes into the arguments.
				String videoUrl =  (section.tab.get(position) != null && (!TextUtils.isEmpty(section.tab.get(position).url)) ?section.tab.get(position).url 
						: "");
				fragment = new VideosListFragment();
				Bundle bundle = new Bundle();
		    	bundle.putInt("navigation_position",mNavigationPosition);
				// The bundle carries the pager position as section_position, not mSectionPosition.
				bundle.putInt("section_position", position);
				bundle.putString("url", videoUrl);
				fragment.setArguments(bundle);
				break;
			case 4:
				String newstUrl =  (section.tab.get(position) != null && (!TextUtils.isEmpty(section.tab.get(position).url)) ?section.tab.get(position).url 
					: "");
				// The index passed is position + 1 when mSection.tab is in use and position
				// otherwise. For example, position 2 becomes 3 when the flag is false.
				fragment = NewsListingExtendedMatchNewsListFragment.getInstance(mNavigationPosition, mSectionPosition,!mIsRemoveSummaryTab ? position+1 : position, newstUrl);
				break;
			case 10:
				fragment = WebViewFragment.newInstance(position, mNavigationPosition, mSectionPosition);
				break;
			case 38:
				String bswStatLink = section.tab.get(position).url;
				fragment = CommonWebExtendedMatchGraphWebView.getInstance(mNavigationPosition,mSectionPosition,bswStatLink);
				break;
			case 23:
				fragment = new CommentaryFragment();
				break;
			case 24:
				fragment = new MatchesScorecardFragment();
				Bundle scorecardBundle = new Bundle();
				scorecardBundle.putBoolean("is_live", mIsLive);
				fragment.setArguments(scorecardBundle);
				break;
			case 26:
				fragment =  new HeadtoHeadFragment();
				break;
			case 28:
				fragment = new GroundInfoFragment();
				break;				
			case 27:
				fragment = new MatchesSquadContainerFragment();
				break;
			case 25:
				fragment = new OverComparisonFragment();
				break;
			case 30:
				fragment = new MatchInfoFragment();
				break;

			// Any tab type without a case gets a DummyFragment, so getItem returns null only in
			// the abandoned case above.
			default:
				fragment = new DummyFragment();
				break;
			}
			 saveCurrentFragment(fragment);
			 return fragment;
		}
		
		/**
		 * Appends until three fragments are held, then drops the oldest first. For example, after
		 * pages A, B, C and D are built it holds B, C and D.
		 */
		private void saveCurrentFragment(Fragment fragment){
			if(mCurrentFragment != null){
				if(3 != mCurrentFragment.size()){
					mCurrentFragment.add(fragment);
				}else{
				    mCurrentFragment.remove(0);
				    mCurrentFragment.add(fragment);
				}
			}
		}
		
		/**
		 * Returns the first CricketHomeFragment among the last three built fragments, or null when
		 * none is there.
		 */
		public Fragment getHomeFragment(){
			if(mCurrentFragment != null){
			  for(Fragment fragment : mCurrentFragment){
				  if(fragment instanceof CricketHomeFragment){
					  return fragment;
				  }
			  }
			}
			return null;
		}
		
		
		@Override
		public int getCount() {
			// An abandoned match shows one page whatever mSize holds.
			if(mIsItAbandondMatch){
				return 1;
			}
			return mSize;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Reads the same list as getItem, so titles and fragments line up. A null tab or an
			// empty title yields "".
			SectionTabDTO sectionTab;
			if(!mIsRemoveSummaryTab){
			    sectionTab = mSection.tab.get(position);
			}else{
				sectionTab =  mHomeSectionMatches.tab.get(position);
			}
			if (sectionTab != null && !TextUtils.isEmpty(sectionTab.title)) {
				return sectionTab.title;
			}
			return "";
		}
		/**
		 * Returning null saves no page state, so after the pager is restored every page is built
		 * again through getItem.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
		/**
		 * Called for each attached page on notifyDataSetChanged. POSITION_UNCHANGED keeps the
		 * fragment, while POSITION_NONE makes the pager destroy it and call getItem again. In a
		 * live match, scorecard, news, videos and graph pages are refreshed in place and kept, and
		 * every other page is rebuilt. Otherwise only the scorecard is refreshed and kept, and the
		 * rest get the default answer.
		 */
		@Override
		public int getItemPosition(Object object) {
			if(mIsLive) {

				boolean isScoreCardFragment = object instanceof MatchesScorecardFragment? true:false;
				if(isScoreCardFragment) {
					((MatchesScorecardFragment)object).updateData(true);
				} else if(object instanceof NewsListingExtendedMatchNewsListFragment) {
					((NewsListingExtendedMatchNewsListFragment)object).refreshData("");
				} else if (object instanceof VideosListFragment) {
					((VideosListFragment)object).refreshData("");
				} else if (object instanceof CommonWebExtendedMatchGraphWebView) {
					((CommonWebExtendedMatchGraphWebView)object).refreshData("");
				}
				// Fragments that refresh themselves stay in place; all others are recreated
				if(!isScoreCardFragment && !(object instanceof NewsListingExtendedMatchNewsListFragment)&&
						!(object instanceof VideosListFragment)&& !(object instanceof CommonWebExtendedMatchGraphWebView)) {
					return POSITION_NONE;
				}else {
					return POSITION_UNCHANGED;
				}
			}else if(object instanceof MatchesScorecardFragment){
				((MatchesScorecardFragment)object).updateData(true);
				return POSITION_UNCHANGED;
			}else{
				return super.getItemPosition(object);
			}
		}

		/**
		 * Returns the type of the tab at position, or 0 for a null tab. With the flag false it
		 * reads the section fresh from DataManager rather than from mSection.
		 */
		public int getTabTypeToHandleRefresh(int position) {
			SectionTabDTO sectionTab;
			if(!mIsRemoveSummaryTab){
			   sectionTab  = DataManager.INSTANCE.getSection(mSectionPosition,mNavigationPosition).tab.get(position);
			}else{
			   sectionTab =  mHomeSectionMatches.tab.get(position);
			}
			if (sectionTab != null) {
				return sectionTab.type;
			}
			return 0;
		}

		/**
		 * Tabs titled News, Photos or videos (or their localized titles, ignoring case) are
		 * removed when the matching url is empty. Otherwise the url is substituted into their
		 * template.
		 */
		public void removeTabsIfNeeded(String newsUrl, String photoUrl, String videoUrl) {
			// The loop walks this copy so that removing a tab from the live list does not skip the
			// tab after it.
			List<SectionTabDTO> tempSectionTab = new ArrayList<SectionTabDTO>();
			if((mSection != null) && (mSection.tab != null) && mHomeSectionMatches != null){

				if(!mIsRemoveSummaryTab){
				   tempSectionTab.addAll(mSection.tab);
				}else{
				   tempSectionTab.addAll(mHomeSectionMatches.tab);
				}
				// setTabUrl needs the index in the live list, which shifts as earlier tabs are
				// removed, so it is looked up each time with indexOf.
				List<SectionTabDTO> liveTabs = !mIsRemoveSummaryTab ? mSection.tab : mHomeSectionMatches.tab;


				for(int i = 0; i < tempSectionTab.size(); i++){
					SectionTabDTO sectionTab = tempSectionTab.get(i);
					if(sectionTab != null){
						if(sectionTab.title.equalsIgnoreCase("News") || sectionTab.title.equalsIgnoreCase(CricketApplication.getAppContext().getString(R.string.news_back))){
							if(TextUtils.isEmpty(newsUrl)){
								removeTab(sectionTab);
							}else{
								setTabUrl(newsUrl, liveTabs.indexOf(sectionTab));
							}
						}
						if(sectionTab.title.equalsIgnoreCase("Photos") || sectionTab.title.equalsIgnoreCase(CricketApplication.getAppContext().getString(R.string.photo_back))){
							if(TextUtils.isEmpty(photoUrl)){
								removeTab(sectionTab);
							}else{
								setTabUrl(photoUrl,liveTabs.indexOf(sectionTab));
							}
						}
						if(sectionTab.title.equalsIgnoreCase("videos") || sectionTab.title.equalsIgnoreCase(CricketApplication.getAppContext().getString(R.string.video_back))){
							if(TextUtils.isEmpty(videoUrl)){
								removeTab(sectionTab);
							}else{
								setTabUrl(videoUrl,liveTabs.indexOf(sectionTab));
							}
						}
					}
				}
				// After the edits the page count is taken from the live list, and
				// notifyDataSetChanged makes the pager query getCount and getItemPosition again.
				int tabListSize = 0;
				if(!mIsRemoveSummaryTab){
					if(mSection.tab != null){
						tabListSize = mSection.tab.size();
					}
				}else{
					 if(mHomeSectionMatches.tab != null){
							tabListSize = mHomeSectionMatches.tab.size();
						}
				}
					mSize = tabListSize;
					notifyDataSetChanged();
				}
			}

		// Keeps the url template in title_hi so the entity id can be replaced again later
		private void setTabUrl(String newsUrl, int position) {
		   // Example: url "scores/@entityid" with id "77" becomes "scores/77", and title_hi keeps
		   // "scores/@entityid". A later call with "88" rebuilds "scores/88" from title_hi.
		   if(mIsRemoveSummaryTab){
			   if(mHomeSectionMatches.tab.get(position).url.contains("@entityid")){
				   mHomeSectionMatches.tab.get(position).title_hi = mHomeSectionMatches.tab.get(position).url;
				   mHomeSectionMatches.tab.get(position).url = mHomeSectionMatches.tab.get(position).url.replace("@entityid", newsUrl);
			   }else{
				   mHomeSectionMatches.tab.get(position).url =  mHomeSectionMatches.tab.get(position).title_hi.replace("@entityid", newsUrl);
			   }
		   }else{
		      if(mSection.tab.get(position).url.contains("@entityid")){
			   mSection.tab.get(position).title_hi = mSection.tab.get(position).url; 
			   mSection.tab.get(position).url = mSection.tab.get(position).url.replace("@entityid", newsUrl);
		      }else{
		    	  mSection.tab.get(position).url =  mSection.tab.get(position).title_hi.replace("@entityid", newsUrl);
		      }
		   }
			
			
		}

		/**
		 * Removes the tab by equality from whichever list is live, so getItem, getPageTitle and
		 * getCount stop seeing it after the next notifyDataSetChanged.
		 */
		private void removeTab(SectionTabDTO sectionTab) {
			if(!mIsRemoveSummaryTab){
			   mSection.tab.remove(sectionTab);
			}else{
				mHomeSectionMatches.tab.remove(sectionTab);
			}
		}
		/**
		 * True when the pager's pages are drawn from mHomeSectionMatches.tab.
		 */
		public  boolean getIsSummaryHidden() {
		    return mIsRemoveSummaryTab;
		}
     }

//end of class MatchesPagerAdapter
