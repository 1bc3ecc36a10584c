/*
 * Shows one cube face: an 80dp web view that loads the face's URL, where a tap opens linked
 * content and a drag moves the whole cube. newInstance stores the face fields as arguments, and
 * onCreate reads them back, takes the cube pager and gesture detector from the host BaseActivity
 * and passes the stay time and URL to the pager. onCreateView builds the web view, and
 * onActivityCreated then configures and loads it. Touches on the web view and the transparent
 * button go to onTouch, which uses the pager and detector set in onCreate.
 */
package com.cynera.ndtv.cricket.cube;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.ui.BaseActivity;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.common.utilities.VideoEnabledWebView;

/**
 * The fragment for CubeFeed
 * This fragment contains VideoEnabledWebView
 */

public class CubePlaceHolderFragment extends DialogFragment implements View.OnTouchListener {

    private String mType;
    private String mTemplate;
    private String mUrl;
    private String mApplink;
    private int mStayTime;
    private VideoEnabledWebView vWebView;
    /**
     * Offset from the touch point to the pager's corner. It is taken on ACTION_DOWN and added to
     * later raw positions, so the cube keeps its grip point under the finger.
     */
    float olddX = 0, olddY = 0;
    private ImageView mCubePlaceholder;
    private AutoScrollViewpager mCubePager;
    private GestureDetector gestureDetector;
    private Button mButton;

    public CubePlaceHolderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    /**
     * Face fields go into the argument bundle so they survive recreation of the fragment; onCreate
     * reads them back under the same keys.
     */
    public static Fragment newInstance(CubeFeed.Cubeface cubeface) {
        CubePlaceHolderFragment cubePlaceHolderFragment = new CubePlaceHolderFragment();
        Bundle args = new Bundle();

        args.putString("type", cubeface.type);
        args.putString("stay_time", cubeface.staytime);
        args.putString("url_string", cubeface.url);
        args.putString("template", cubeface.template);
        args.putString("app_links", cubeface.applink);
        cubePlaceHolderFragment.setArguments(args);
        return cubePlaceHolderFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mType = bundle.getString("type");
            mStayTime = getStayTime(bundle.getString("stay_time"));
            mTemplate = bundle.getString("template");
            mUrl = bundle.getString("url_string");
            mApplink = bundle.getString("app_links");
            // The app link is decoded once here; onTouch strips its spaces and splits it into
            // category, subcategory and id.
            mApplink = Utility.decodeString(mApplink);

            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                // The pager and detector belong to the host activity, so drags here move the
                // activity's cube and taps are judged by its detector.
                mCubePager = ((BaseActivity) getActivity()).getCubePager();
                gestureDetector = ((BaseActivity) getActivity()).getGestureDetector();
            }

            if (mCubePager != null) {
                mCubePager.getStayTimeAndUrl(mStayTime, mUrl);//Data is set here, so that the pager can use this data
            }

        }
    }

    /**
     * convert CubeFeed stay time data in milliseconds
     *
     * @param stayTime
     * @return
     */
    private int getStayTime(String stayTime) {
        // Seconds become milliseconds by appending three zeros to the text: "5" gives 5000. Null,
        // non-numeric text, or a result past the int range ("3000000" giving 3000000000) fails to
        // parse and yields 0.
        int mStayTime = 0;
        try {
            mStayTime = Integer.parseInt(stayTime + String.valueOf("000"));
        } catch (Exception e) {

        }
        return mStayTime;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cube_fragment, container, false);
        vWebView = (VideoEnabledWebView) view.findViewById(R.id.item_story_content);
        mButton = (Button) view.findViewById(R.id.transparent_btn_cube);
        mCubePlaceholder = (ImageView) view.findViewById(R.id.cube_placeholder);

        //Setting the web view size
        ViewGroup.LayoutParams layoutParams = vWebView.getLayoutParams();
        // Both sides are set to 80dp converted to pixels, so the web view is square whatever the
        // layout declares.
        layoutParams.height = (Utility.convertDpTOPixel(80, getActivity()));
        layoutParams.width = (Utility.convertDpTOPixel(80, getActivity()));
        vWebView.setLayoutParams(layoutParams);

        vWebView.getSettings().setLoadWithOverviewMode(true);
        vWebView.getSettings().setUseWideViewPort(true);
        vWebView.setVerticalScrollBarEnabled(false);
        vWebView.setHorizontalScrollBarEnabled(false);
        vWebView.getSettings().setLoadsImagesAutomatically(true);

        // Consuming the long click and disabling long clicks keeps a press-and-hold from starting
        // the web view's own long-press handling.
        vWebView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
        vWebView.setLongClickable(false);
        // Both views share this fragment's onTouch, so a touch on either gets the same tap and
        // drag handling.
        vWebView.setOnTouchListener(this);
        mButton.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, which has already set vWebView.
        initListeners();
    }

    private void initListeners() {

        vWebView.getSettings().setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // chromium, enable hardware acceleration
            vWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            vWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        vWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The placeholder image covers the face until the page has finished loading.
                mCubePlaceholder.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        // Clearing the cache and using LOAD_NO_CACHE make every load fetch the page afresh.
        vWebView.clearCache(true);
        vWebView.getSettings().setAppCacheEnabled(false);
        vWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        vWebView.loadUrl(mUrl);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A gesture that the activity's detector reports as handled counts as a tap. The code
        // forces portrait if needed, opens the linked content unless the face type is "modal"
        // (ignoring case), then logs the tap with the decoded app link to three analytics
        // channels.
        if (gestureDetector.onTouchEvent(event)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // Spaces are removed before parsing, so "category = news" still yields "news".
            if (!mType.equalsIgnoreCase("modal")) {
                ((BaseActivity) getActivity()).addContentFragment(getDeeplinkCategory(mApplink.replace(" ", "").trim()),
                        getDeeplinkSubcategory(mApplink.replace(" ", "").trim()),
                        getDeeplinkingId(mApplink.replace(" ", "").trim()));
            }
            Utility.trackPages(CricketApplication.getAppContext(), "NDTV CRICKET_Cube Tapped-" + mApplink);

            pushNonArticleScreenValue("NDTV CRICKET_Cube Tapped-" + mApplink);

            Utility.trackCubePages(CricketApplication.getAppContext(), "NDTV CRICKET_Cube Tapped-" + mApplink);

            return true;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // The case then breaks to the move code below, which on DOWN leaves the pager in
                // place: with the pager at x=50 and the touch at 200, the offset is -150, and 200
                // - 150 = 50.
                olddX = mCubePager.getX() - event.getRawX();
                olddY = mCubePager.getY() - event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                Rect rect = new Rect();
                mCubePager.getLocalVisibleRect(rect);
                // Once the cube is dragged so far that less than 100 pixels of it stay visible in
                // width or height, it is removed after 200 ms. This happens only if it is still
                // visible and the fragment is still attached to a BaseActivity.
                if (rect.width() < 100 || rect.height() < 100) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mCubePager.getVisibility() == View.VISIBLE && getActivity() != null && getActivity() instanceof BaseActivity) {
                                ((BaseActivity) getActivity()).removeCube();
                            }
                        }
                    }, 200);

                }

                // UP is consumed and does not move the pager.
                return true;


            case MotionEvent.ACTION_MOVE:
                break;
            default:
                // Other actions, such as cancel, are not consumed and leave the pager where it is.
                return false;
        }
        // Drag the cube along with the finger
        mCubePager.setY(event.getRawY() + olddY);
        // Raw coordinates are screen-based, so the pager follows the finger even though the pager
        // itself is moving.
        mCubePager.setX(event.getRawX() + olddX);
        // Returning false lets the touched view still handle DOWN and MOVE itself.
        return false;
    }

    /**
     * Returns the text after "category=" within the part before "&subcategory=" or "&id=". For
     * "category=news&subcategory=ipl&id=12" this is "news". Returns null for empty input or a
     * missing or empty value.
     */
    public static String getDeeplinkCategory(String description) {
        if (!TextUtils.isEmpty(description)) {
            String[] desc = description.split("&subcategory=");
            String data = desc[0].split("&id=")[0];
            String[] category = data.split("category=");
            if (category.length > 1) {
                String finalCategory = category[1];
                if (!TextUtils.isEmpty(finalCategory)) {
                    return finalCategory;
                }
            }
        }
        return null;
    }

    /**
     * Returns whatever follows the first "id=", so "category=news&subcategory=ipl&id=12" gives
     * "12". Returns null for empty input or an empty value.
     */
    public static String getDeeplinkingId(String description) {
        if (!TextUtils.isEmpty(description)) {
            String[] ids = description.split("id=");
            if (ids.length > 1) {
                String finalId = ids[1];
                if (!TextUtils.isEmpty(finalId)) {
                    return finalId;
                }
            }
        }
        return null;
    }

    /**
     * Returns the text between "&subcategory=" and the next "&id=", which is "ipl" for
     * "category=news&subcategory=ipl&id=12". Returns null for empty input, a missing key or an
     * empty value.
     */
    public static String getDeeplinkSubcategory(String description) {
        if (!TextUtils.isEmpty(description)) {
            String[] subcategoryArr = description.split("&subcategory=");
            if (subcategoryArr.length > 1) {
                String[] subcat = subcategoryArr[1].split("&id=");
                String finalSubCategory = subcat[0];
                if (!TextUtils.isEmpty(finalSubCategory)) {
                    return finalSubCategory;
                }
            }
        }
        return null;
    }

    // Google Tag Manager
    protected void pushNonArticleScreenValue(String screenName) {
        // Pushes an "openScreen" event with the screen name ("" when empty) and every article
        // field fixed to "NA".
        DataLayer dataLayer = TagManager.getInstance(getActivity()).getDataLayer();
        Log.d("GTM", " screenName " + screenName);
        dataLayer.pushEvent("openScreen",
                DataLayer.mapOf("screenName", TextUtils.isEmpty(screenName) ? "" : screenName,
                        "article_author", "NA",
                        "article_category", "NA",
                        "article_title", "NA",
                        "publication_year", "NA",
                        "publication_month", "NA",
                        "publication_date", "NA",
                        "article_lenght", "NA",
                        "language", "NA",
                        "article_position", "NA",
                        "article_tags", "NA",
                        "article_age", "NA"));
    }

    /**
     * The event name carries the category, so "Live Cube" gives "tvc_gtmevent_Live Cube". A null
     * or empty category or action is sent as "", and the label is always empty.
     */
    public void pushScreenEvent(String category, String action) {
        DataLayer dataLayer = TagManager.getInstance(getActivity()).getDataLayer();
        category = TextUtils.isEmpty(category) ? "" : category;
        action = TextUtils.isEmpty(action) ? "" : action;
        Log.d("GTM", " gtmevent category " + category + " action " + action);
        dataLayer.pushEvent("tvc_gtmevent_" + category,
                DataLayer.mapOf("tvc_ga_category", category,
                        "tvc_ga_action", action,
                        "tvc_ga_label", ""));
    }

}
