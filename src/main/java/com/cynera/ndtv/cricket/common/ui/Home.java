/*
 * Splash activity that shows the splash layout full screen, asks a HomePresenter for the
 * configuration at a URL from string resources, and then forwards to HomeActivity. When the
 * configuration arrives, a non-empty custom API URL first triggers a content-config download. Both
 * success and failure of that download continue to startHomeOrMatchDetail, which passes this
 * activity's intent extras on to HomeActivity and finishes the splash. A second path stores
 * downloaded matches in MatchesManager and opens MatchDetailActivity for a result, returning to
 * HomeActivity on RESULT_OK.
 */
package com.cynera.ndtv.cricket.common.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ContentConfigManager;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.cp.HomeContract;
import com.cynera.ndtv.cricket.common.cp.HomePresenter;
import com.cynera.ndtv.cricket.common.dto.Configuration;
import com.cynera.ndtv.cricket.common.dto.CricketContentDTO;
import com.cynera.ndtv.cricket.common.dto.Section;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.Log;
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Home extends AppCompatActivity implements HomeContract.HomeView, Constants.CustomAPIConstants {

    private ProgressBar progressBar;
    private HomeContract.HomePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and full-screen flags are set before setContentView, since window
        // features cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen);

        init();

        mPresenter = new HomePresenter();
        // The view is attached before the presenter starts any request, because results come back
        // through the HomeView callbacks this activity implements.
        mPresenter.attachView(this);
        mPresenter.initApiHelper();
        String baseUrl = getApplicationContext().getResources().getString(R.string.cricket_config_file_url);
        mPresenter.requestConfiguration(baseUrl);
    }

    /**
     * Looks up the progress bar that showProgress toggles. Only on the very first launch, it
     * records that the launch happened and turns the persistent-notification setting on; on later
     * launches that setting is left unchanged.
     */
    private void init() {
        progressBar = (ProgressBar) findViewById(com.velvino.crickethi.R.id.progress_bar);

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);

        if (!preferenceHelper.getIsAppFirstLaunchCompleted()) {
            preferenceHelper.setIsAppFirstLaunchCompleted(true);
            preferenceHelper.setPersistentNotificationStatus(true);
        }
    }

    /**
     * The dialog is not cancelable, so back presses and outside touches do nothing and the single
     * positive button is the only way out. On API 21 and above it uses the platform Material alert
     * theme. A BadTokenException, raised when the context's window can no longer host a dialog, is
     * caught and printed, so the dialog is simply not shown.
     */
    public static void displayAlertDialog(Context activity, int titleResId, int messageResId,
                                          int buttonTitleResId, DialogInterface.OnClickListener onClickListener) {
        try {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(activity);
            }
            builder.setTitle(titleResId)
                    .setMessage(messageResId)
                    .setCancelable(false)
                    .setPositiveButton(buttonTitleResId, onClickListener)
                    .create()
                    .show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // launchHomeActivity copies the extras of getIntent(), so the new push or widget data
        // must replace the launch intent's.
        setIntent(intent);

        Log.d("NEWINTENT", "Home New Intent called....");

        startHomeOrMatchDetail(intent);

    }

    /**
     * Copies every extra of the current intent, so data that arrived with the launch or with
     * onNewIntent reaches HomeActivity. CLEAR_TOP closes the activities above an existing
     * HomeActivity in the task instead of stacking another copy, and finish removes the splash
     * from the back stack.
     */
    private void launchHomeActivity() {
        Intent intent = new Intent(Home.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent intent1 = getIntent();
        if (intent1 != null) {
            Log.e("Home", "Home=" + intent1.getStringExtra("push_msg"));
            intent.putExtras(intent1);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Continues to the next screen whatever the outcome; a failed download only shows a toast, so
     * a network error never leaves the user stuck on the splash.
     */
    private void downloadCricketContentDetails() {
        ContentConfigManager.getInstance().getContentConfig(this, new ContentConfigManager.OnContentConfigDownloadListener() {
            @Override
            public void onContentDownloadError() {
                Toast.makeText(getApplicationContext(), "Config Download Failed", Toast.LENGTH_SHORT).show();
                startHomeOrMatchDetail(getIntent());
            }

            @Override
            public void onContentDownloadComplete(CricketContentDTO cricketContentDTO) {
                startHomeOrMatchDetail(getIntent());
            }
        });
    }

    /**
     * Reads the widget and push source flags and tolerates a null intent or null extras. Every
     * branch ends in launchHomeActivity, which forwards the same extras.
     */
    private void startHomeOrMatchDetail(Intent newIntent) {
        if (newIntent != null) {
            Bundle extras = newIntent.getExtras();
            if (extras != null) {
                boolean isFromHomeWidget = extras.getBoolean("is_from_home_widget");
                boolean isFromFloatingWidget = extras.getBoolean("is_from_floating_widget");
                boolean isFromPushNotification = extras.getBoolean("is_from_push_notification");
                extras.getBoolean("is_from_persistent_noti");

                if (isFromHomeWidget || isFromFloatingWidget || isFromPushNotification) {
                    launchHomeActivity();
                } else {
                    launchHomeActivity();
                }
            } else {
                launchHomeActivity();
            }
        } else {
            launchHomeActivity();
        }
    }

    @Override
    public void onConfigurationDownloaded(@NotNull Configuration configuration) {
        // TextUtils.isEmpty treats both null and "" as empty, so the content download runs only
        // when a URL for key 153 is configured; otherwise the app moves on at once.
        if (!TextUtils.isEmpty(DataManager.INSTANCE.getCustomAPIURL(153))) {
            downloadCricketContentDetails();
        } else {
            startHomeOrMatchDetail(getIntent());
        }

    }

    @Override
    public void onMatchDownloaded(@NotNull ArrayList<MatchItem> matchesList, @Nullable MatchItem matchItem, boolean isMatchLive, int listItemPosition) {
        // Only positions and flags travel in the intent, so the match list and the selected match
        // are handed over through the MatchesManager singleton.
        MatchesManager.getInstance().setMatchesList(matchesList);

        if (matchesList != null) {
            MatchesManager.getInstance().setSelectedMatch(matchItem);
        }

        // Locates the matches tab by its localized title and derives its bottom-navigation slot
        // from that index; both values are passed as extras.
        int matchesNavPos = DataManager.INSTANCE.getNavIndexBasedOnTitle(CricketApplication.getAppContext().getString(R.string.label_matches));
        int matchesBottomPos = DataManager.INSTANCE.getBottomNavPosByNavTitle(matchesNavPos);

        Intent intent = new Intent(this, MatchDetailActivity.class);
        intent.putExtra("navigation_position", matchesNavPos);
        intent.putExtra("section_position", 0);
        intent.putExtra("list_item_position", listItemPosition);
        intent.putExtra("is_live", isMatchLive);
        intent.putExtra("last_seleted_bottom_nav_pos", matchesBottomPos);
        // Request code 1011 is the code onActivityResult checks before returning to HomeActivity.
        startActivityForResult(intent, 1011);
    }

    /**
     * Asks DataManager for the sections at position 0 of the nav entry titled "HOME". In the
     * callback, it requests the game from the presenter using the first section's match URL. It
     * stops silently when the sections are null, the match URL is empty, or the game id is empty
     * or missing.
     */
    private void downloadMatchesAndStartDetail(Intent intent) {
        final String gameID = intent.getStringExtra("game_id");

        int navPosition = DataManager.INSTANCE.getNavIndexBasedOnTitle("HOME");
        DataManager.INSTANCE.getSectionByNavAndSecPos(navPosition, 0, sections -> {
            if (sections == null) {
                return;
            }
            Section section = sections.get(0);
            if (TextUtils.isEmpty(section.matchUrl)) {
                android.util.Log.d("BaseActivity", "Navigation or section is null, cant procced to DM");
                return;
            }
            if (!TextUtils.isEmpty(gameID)) {
                mPresenter.requestMatch(section.matchUrl, gameID);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1011 ending with RESULT_OK forwards to HomeActivity; any other result,
        // including a cancel, leaves this activity showing.
        if (1011 == requestCode) {
            if (resultCode == RESULT_OK) {
                launchHomeActivity();
            }
        }
    }

    /**
     * Returns true as soon as a running task's root activity has the given class's name, compared
     * ignoring case. It returns false when nothing matches or the task list is empty.
     */
    public boolean isRunning(Class<HomeActivity> ctx) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (ctx.getName().equalsIgnoreCase(task.baseActivity.getClassName()))
                return true;
        }

        return false;
    }

    @Override
    public void showProgress(boolean pullToRefresh) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        progressBar.setVisibility(pullToRefresh ? View.VISIBLE : View.GONE);
    }

    @Override
    public void displayNoInternetDialog(int titleId, int ctaId, int btnLabelId) {
        Home.displayAlertDialog(this, titleId,
                ctaId, btnLabelId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog's only button closes this splash screen, so the user cannot
                        // continue without connectivity.
                        finish();
                    }
                });
    }

    @NotNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Error messages from the presenter are ignored here; nothing is shown to the user.
     */
    @Override
    public void showErrorMessage(@NonNull @NotNull String message) {
    }
}
