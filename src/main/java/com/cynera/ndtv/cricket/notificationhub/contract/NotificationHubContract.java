/*
 * Notification hub MVP contract: the presenter is asked for a sharing link for a story URL and
 * title, and the view is then handed the resulting link URL.
 */
package com.cynera.ndtv.cricket.notificationhub.contract;

import android.content.Context;

public class NotificationHubContract extends BaseContract {
    public interface NotificationHubView extends BaseContract.View {
        void onSharingLinkDownloaded(String url);
    }

    public interface NotificationHubPresenter extends BaseMvpPresenter<NotificationHubView> {
        void getSharingLink(Context context, String url, String storyTitle);
    }
}
