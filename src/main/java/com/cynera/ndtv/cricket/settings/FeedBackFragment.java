/*
 * Collects free-text feedback and passes it to a mail app the user picks, with device and app
 * details added to the text. A tap on the submit button checks the activity, the network and that
 * the text is non-empty. It then builds the mail body with getFeedbackExtraSubject and opens a
 * send chooser. Analytics events are pushed on every tap, whether mail opened or not. The text box
 * is cleared on each resume, and the soft keyboard is hidden when the fragment stops being
 * visible.
 */
package com.cynera.ndtv.cricket.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.NetUtility;

import java.text.MessageFormat;

public class FeedBackFragment extends BaseFragment implements View.OnClickListener {

    private EditText mFeedbackTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.feedback_layout, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mFeedbackTV = (EditText) view.findViewById(R.id.feedback_text);
        view.findViewById(R.id.feedback_submit_btn).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing on every resume means that returning from the mail app shows an empty box, so a
        // second submit needs new text.
        mFeedbackTV.setText("");
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.feedback_submit_btn:
                openEmailApps();
                // These tracking calls run after openEmailApps on every tap, including when it
                // only showed a toast or the no-internet alert.
                pushScreenEvent("Feedback", "");
                castToTrackListner().onEventTriggered("Feedback", "");
                break;
            default:
                break;
        }

    }

    private void openEmailApps() {
        if (getActivity() == null)
            return;
        if (NetUtility.isNetworkAvailable(getActivity())) {
            String feedBackStr = mFeedbackTV.getText().toString();
            // Whitespace-only text passes this check, because isEmpty only tests for null or zero
            // length.
            if (!TextUtils.isEmpty(feedBackStr)) {
                startMailApps(getFeedbackExtraSubject(getActivity(), feedBackStr));
            } else {
                Toast.makeText(getActivity(), R.string.feed_back_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            displayAlertDialog(getActivity(), R.string.app_name, R.string.no_internet, android.R.string.ok, null);
        }

    }

    private void startMailApps(String subject) {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Cricket App Feedback");
        // Despite the parameter name, the text built by getFeedbackExtraSubject goes in as the
        // mail body, while the subject is the fixed string above.
        emailIntent.putExtra(Intent.EXTRA_TEXT, subject);
        // createChooser makes the system show a picker each time, even when a default handler for
        // sending exists.
        getActivity().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    public static String getFeedbackExtraSubject(Context context, String feedbackMsg) {
        String manufacturer = getManufacturerName();
        // Upper-cases only the first character, so "samsung" becomes "Samsung" and the rest is
        // left as is.
        manufacturer = manufacturer.substring(0, 1).toUpperCase() + manufacturer.substring(1);
        // Fills the eight placeholders in this order: feedback, the new_line string, manufacturer,
        // model, the with_os label, OS release, the app_version label, and the version name. For
        // example: feedback, a line break, "Samsung SM-G960F with OS 10  Version  3.2".
        String subject = MessageFormat.format("{0}{1}{2} {3} {4} {5}  {6}  {7}", feedbackMsg, context.getString(R.string.new_line), manufacturer,
                getModel(), context.getString(R.string.with_os), getOsVersion(), context.getString(R.string.app_version), getApplicationVersion(context));
        return subject;
    }

    private static String getManufacturerName() {
        return Build.MANUFACTURER;
    }

    private static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static String getModel() {
        return Build.MODEL;
    }

    public static String getApplicationVersion(Context context) {
        try {
            // Reads the versionName of this app's own package, with flags 0 for basic package info
            // only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty string keeps the MessageFormat call working when the package lookup fails.
            return "";
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // mFeedbackTV is null-checked because the visibility hint can arrive before onCreateView
        // has bound the view.
        if (!isVisibleToUser && getActivity() != null) {
            if (mFeedbackTV != null) {
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(mFeedbackTV.getWindowToken(), 0);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

}
