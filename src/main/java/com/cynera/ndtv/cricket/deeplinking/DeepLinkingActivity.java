/*
 * Turns an incoming link into the matching news, photo or video screen. onCreate and onNewIntent
 * read the type, id and category from the intent: from Google search extras, from the path of an
 * android-app or ndtvcricket URI, or from the whole URI when the action is the Facebook one. If
 * the network is up, Volley is started and the cricket config is downloaded; only after that
 * succeeds does launchDetail fill a URL template from DataManager and swap in the fragment. The
 * activity also hosts those fragments through the BaseFragment listener interfaces, forwarding
 * title and tracking calls.
 */
package com.cynera.ndtv.cricket.deeplinking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.BaseManager;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.CricketConfigManager;
import com.cynera.ndtv.cricket.common.io.VolleyHelper;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.FragmentHelper;
import com.cynera.ndtv.cricket.common.utilities.NetUtility;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.home.io.HomeConnectionManager;
import com.cynera.ndtv.cricket.news.ui.NewsPagerFragment;
import com.cynera.ndtv.cricket.photos.ui.PhotoDetailsFragment;
import com.cynera.ndtv.cricket.videos.dto.VideosDTO;
import com.cynera.ndtv.cricket.videos.ui.VideoDetailsFragment;

public class DeepLinkingActivity extends AppCompatActivity implements Constants.CustomAPIConstants,Constants.BundleKeys,
        BaseFragment.ToolbarListener, BaseFragment.AddBarListener, BaseFragment.DrawerListener, BaseFragment.TrackEventListener {

    //Tags used for intent data
    private static final String DEEP_LINK_ID_VAL = "id";
    /**
     * Query parameter names read from the URI nested inside the deep_link_id parameter.
     */
    private static final String DEEP_LINK_CATEGORY = "category";
    //Tag for deep url
    private static final String DEEPLINK_ID = "deep_link_id";
    private static final String DEEPLINK_TYPE = "type";
    /**
     * URI scheme matched case-insensitively, alongside android-app, before the path is parsed for
     * type, id and category.
     */
    private static final String FACEBOOK_SCHEME = "ndtvcricket";
    /**
     * Compared case-insensitively with the intent action; on a match the intent's data URI string
     * is handed straight to the news pager.
     */
    public static final String FACEBOOK_ACTION = "com.facebook.application.YOUR_FACEBOOK_APP_ID";

    private final String NDTV_TWITTER_SCHEME = "android-app";

    /**
     * Values of mType that launchDetail accepts, compared case-insensitively; any other type
     * launches nothing.
     */
    private final String NEWS = "news";
    private final String PHOTOS = "photos";
    private final String VIDEOS = "videos";

    /**
     * Placeholders inside the custom API URL templates, replaced with the link's category, id or
     * album id.
     */
    private final String CATEGORY_REPLACE_STRING = "@category";
    private final String ID_REPLACE_STRING = "@id";
    private final String ALBUM_ID_REPLACE_STRING = "@albumid";
    private final String VIDEO_ID = "@video_id";

    private TextView mToolBarTitle;

    /**
     * Set while parsing the intent and read later by launchDetail once the config arrives. They
     * are never cleared, so a new intent that fails to parse keeps the previous link's values.
     */
    private String mType;
    private String mId;
    private String mCategory;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deep_linking_layout);
        // Views must be found first, because getIntentParameters writes the toolbar title and
        // downloadConfigData may hide the progress bar.
        initViews();
        extractIntentData(getIntent());
        downloadConfigData();
    }

    private void initViews() {
        mToolBarTitle = (TextView) findViewById(R.id.toolbar_header_tv);
        mProgressBar = (ProgressBar) findViewById(com.velvino.crickethi.R.id.progress_bar);
    }

    private void downloadConfigData() {
        // With no network the progress bar is hidden and a dialog without a cancel option is
        // shown; its only button finishes the activity.
        if (NetUtility.isNetworkAvailable(this)) {
            initializeNetwork();
            downloadCricketConfig();
        } else {
            mProgressBar.setVisibility(View.GONE);
            displayAlertDialog(this, R.string.app_name, R.string.no_internet, android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
        }
    }

    public static void displayAlertDialog(final Context context, final int titleResourceId,
                                          final int messageResourceId, final int yesButtonResourceId,
                                          DialogInterface.OnClickListener onClickListener) {
        try {
            AlertDialog.Builder alertDialogBuilder;
            // From Lollipop on, the Material alert theme is applied; older versions use the
            // default dialog theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alertDialogBuilder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                alertDialogBuilder = new AlertDialog.Builder(context);
            }
            alertDialogBuilder.setTitle(titleResourceId).setMessage(messageResourceId)
                    .setCancelable(false)
                    .setPositiveButton(yesButtonResourceId, onClickListener)
                    .create()
                    .show();
        } catch (WindowManager.BadTokenException e) {
            // Showing a dialog when the context's window token is no longer valid throws this
            // exception; it is logged so the caller carries on.
            e.printStackTrace();
        }
    }

    /**
     * Method will extract intent data
     */
    private void extractIntentData(Intent intent) {
        if (intent != null) {
            // Google search extras are read first, but the action check below still runs, and a
            // matching URI can overwrite the same fields.
            if (intent.getExtras() != null && intent.getExtras().getBoolean("is_google_search", false)) {
                getIntentParameters(intent);
            }
        }
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equalsIgnoreCase(FACEBOOK_ACTION)) {
                // The whole URI string, not a parsed id, becomes the news pager's URL.
                String facebookIntentData = intent.getData().toString();
                showNewsWebPage(facebookIntentData);
            } else {
                Uri uri = intent.getData();
                if (uri != null) {
                    String scheme = uri.getScheme();
                    // A URI with any other scheme, or with no scheme, leaves the fields unchanged.
                    if (scheme != null && (scheme.equalsIgnoreCase(NDTV_TWITTER_SCHEME) ||
                            scheme.equalsIgnoreCase(FACEBOOK_SCHEME))) {
                        String path = uri.getPath();
                        extractTwitterOrFacebookIntentData(path);
                    }
                }
            }
        }
    }

    /**
     * method will extract the deep links parameters
     */
    private void getIntentParameters(Intent intent) {
        Bundle bundle = intent.getExtras();
        Uri data;
        if (bundle != null) {
            // Reads the search_type, search_id and news_category extras straight into the fields.
            if (bundle.getBoolean("is_google_search", false)) {
                mType = intent.getExtras().getString("search_type");
                mId = intent.getExtras().getString("search_id");
                mCategory = intent.getExtras().getString("news_category");
            } else {
                String deep_link_id = intent.getData().getQueryParameter(DEEPLINK_ID);
                data = Uri.parse(deep_link_id);
                mType = data.getQueryParameter(DEEPLINK_TYPE);
                mId = data.getQueryParameter(DEEP_LINK_ID_VAL);
                mCategory = data.getQueryParameter(DEEP_LINK_CATEGORY);
            }
            // A null search_type shows up as the text null in the title.
            mToolBarTitle.setText(getString(R.string.ndtv_cricket) + " - " + mType);
        }
    }

    private void extractTwitterOrFacebookIntentData(String path) {
        if (path == null) {
            return;
        }
        // Example: the path /type=news/id=123/category=ipl splits into "/" and
        // "news/id=123/category=ipl". The second part splits on "/" into news, id=123 and
        // category=ipl, which gives mType news, mId 123 and mCategory ipl.
        String[] stringArray = path.split("type=");
        if (stringArray.length>1) {
            String[] strings = stringArray[1].split("/");
            if (strings.length < 2) {
                return;
            }
            String[] idParts = strings[1].split("id=");
            if (idParts.length < 2) {
                return;
            }
            // mType and mId are assigned together, and only after both the type segment and a
            // non-empty id= value were found. A path like /type=news/id= returns earlier and
            // changes nothing.
            mType = strings[0];
            mId = idParts[1];
            // The category segment is optional; without it mCategory keeps whatever it held
            // before.
            if (strings.length > 2) {
                String[] categoryParts = strings[2].split("category=");
                if (categoryParts.length > 1) {
                    mCategory = categoryParts[1];
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A link delivered to the running activity repeats the whole flow: parse, check the
        // network, download the config, launch.
        extractIntentData(intent);
        downloadConfigData();
    }

    /**
     * method will switch between the fragments, based on the deep linking
     */
    private void launchDetail() {
        // An empty or null mType skips the fragment swap; this happens, for example, with the
        // Facebook action path, which has already shown its page.
        if (!TextUtils.isEmpty(mType)) {
            if (mType.equalsIgnoreCase(NEWS)) {
                launchNewsFragment();
            } else if (mType.equalsIgnoreCase(PHOTOS)) {
                launchPhotosFragment();
            } else if (mType.equalsIgnoreCase(VIDEOS)) {
                launchVideosFragment();
            }
        }
        // The title is set even when nothing was launched, using mType as it stands.
        mToolBarTitle.setText(getString(R.string.ndtv_cricket) + " - " + mType);
    }

    /**
     * method will obtain the URL and launch News Fragment
     */
    private void launchNewsFragment() {
        // The template from custom API URL 123 gets its category placeholder filled with
        // mCategory, or with an empty string when null. For example, a template with
        // cat=@category&id=@id becomes cat=&id=55 for id 55. mId must be non-null, because
        // String.replace throws on a null replacement.
        String url = DataManager.INSTANCE.getCustomAPIURL(123);
        String newsUrl = mCategory != null ? mCategory : "";
        String replacedCategory = url.replace(CATEGORY_REPLACE_STRING, newsUrl);
        String newsUrlId = replacedCategory.replace(ID_REPLACE_STRING, mId);

        //clearing back stack fragments
        FragmentHelper.clearBackStack(this);
        // The back stack is cleared first, so the news pager becomes the only content under
        // fragment_container.
        FragmentHelper.replaceContentFragment(this, R.id.fragment_container, NewsPagerFragment.newInstance(newsUrlId));
    }

    /**
     * method to launch the photos fragment
     */
    private void launchPhotosFragment() {
        String photosUrl = DataManager.INSTANCE.getCustomAPIURL(122);
        // The @albumid placeholder in custom API URL 122 takes mId; the fragment receives the
        // finished URL under the key url.
        String url = photosUrl.replace(ALBUM_ID_REPLACE_STRING, mId);
        PhotoDetailsFragment fragment = new PhotoDetailsFragment();
        Bundle b = new Bundle();
        b.putString("url", url);
        // A link has no navigation entry, so no entry's banner ad is asked of this host.
        b.putInt("navigation_position", -1);
        fragment.setArguments(b);
        FragmentHelper.replaceContentFragment(this, R.id.fragment_container, fragment, "photo_detail_fragment");
    }

    /**
     * method to launch the videos fragment
     */
    private void launchVideosFragment() {
        // Video details need the video object itself, so the list is fetched asynchronously from
        // the filled template before any fragment is created.
        String videoUrl = DataManager.INSTANCE.getCustomAPIURL(120);
        String replaceAll = videoUrl.replace(VIDEO_ID, mId);
        HomeConnectionManager.downloadVideoListForDeepLiking(this, replaceAll, new Response.Listener<VideosDTO>() {
            @Override
            public void onResponse(VideosDTO response) {
                // The response can arrive after the activity is closing; committing a fragment
                // then is skipped.
                if (isFinishing()) {
                    return;
                }
                // Only the first result is shown; a null or empty result list leaves the screen as
                // it is.
                if (response != null && response.results != null && !response.results.isEmpty()) {
                    Fragment videoFragment = new VideoDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("parcel", response.results.get(0));
                    videoFragment.setArguments(bundle);
                    // Unlike news and photos, the video screen goes into base_container with the
                    // tag video_detail_fragment.
                    FragmentHelper.replaceAndAddContentFragment(DeepLinkingActivity.this, R.id.base_container, videoFragment, "video_detail_fragment");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isFinishing()) {
                    return;
                }
            }
        });
    }

    private void initializeNetwork() {
        // The shared Volley helper is initialised and its queue started before
        // downloadCricketConfig runs in the same branch.
        VolleyHelper.getInstance(getApplicationContext()).initVolley(this);
        VolleyHelper.getInstance(getApplicationContext()).startProcessingRequestQueue();
    }

    /**
     * method will download the cricket config data
     */
    private void downloadCricketConfig() {
        CricketConfigManager.getInstance().parseCricketConfig(getApplicationContext(), new BaseManager.CricketConfigListener() {
            @Override
            public void onConfigDownloadSuccess() {
                // On success with a null configuration, the progress bar stays visible and no
                // screen is launched.
                if (CricketConfigManager.getInstance().getCricketConfiguration() != null) {
                    mProgressBar.setVisibility(View.GONE);
                    launchDetail();
                }
            }

            @Override
            public void onConfigDownloadFailed() {
                // On failure only a toast is shown; the activity stays open with whatever content
                // it already has.
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Config Download Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * method will launch the webpage for news
     */
    private void showNewsWebPage(String deepLinkNewsId) {
        // Unlike launchNewsFragment, this does not clear the back stack, and it passes the raw URI
        // string as the pager URL.
        mToolBarTitle.setText(getString(R.string.ndtv_cricket) + " - News");
        FragmentHelper.replaceContentFragment(this, R.id.fragment_container, NewsPagerFragment.newInstance(deepLinkNewsId));
    }

    /**
     * The photo and video screens talk to their host through these listeners. This screen has only
     * the title bar, so the calls for a spinner, header image, drawer or ad bar do nothing; pages
     * and events are tracked as BaseActivity tracks them.
     */
    @Override
    public void setToolbarTitle(String title) {
        mToolBarTitle.setText(title);
    }

    @Override
    public void setToolbarVisibility(int visibility) {
        mToolBarTitle.setVisibility(visibility);
    }

    @Override
    public void setToolbarSpinnerLayoutVisibility(int visibility) {
    }

    @Override
    public void setHomeHeaderImageVisibility(int visibility) {
    }

    @Override
    public void setToolbarTitleTextVisibility(int visibility) {
    }

    @Override
    public void onMatchesDetailPageLaunched(boolean isLive, int listClickPosition) {
    }

    @Override
    public void setAddbarVisibility(int visibility) {
    }

    @Override
    public void setDrawerLayoutMode(int drawerLayoutMode) {
    }

    @Override
    public void setDrawerLayoutMODE(boolean isBackDrawerMode) {
    }

    @Override
    public void closeDrawerFromFragment() {
    }

    @Override
    public void onPageVisted(String path) {
        Utility.trackPages((CricketApplication) getApplication(), path);
    }

    @Override
    public void onEventTriggered(String category, String action) {
        // The two-argument form tracks the event with a null label.
        Utility.trackEvents((CricketApplication) getApplication(), category, action, null);
    }

    @Override
    public void onEventTriggered(String category, String action, String label) {
        Utility.trackEvents((CricketApplication) getApplication(), category, action, label);
    }
}
