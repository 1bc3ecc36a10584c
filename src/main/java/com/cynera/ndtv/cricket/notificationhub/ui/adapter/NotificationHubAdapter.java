/*
 * Feeds a RecyclerView with notification entries and picks one of two row layouts for each entry,
 * depending on whether the entry has an image link. getItemViewType chooses the type, and
 * onCreateViewHolder inflates the matching layout into an ImageViewHolder or a
 * WithOutImageViewHolder. onBindViewHolder then fills in the title, the icon, the category and
 * relative-time line, and the end-of-list spacer. The adapter keeps the list it was given rather
 * than a copy, so any change to that list needs a RecyclerView notify call before counts and
 * positions agree again.
 */
package com.cynera.ndtv.cricket.notificationhub.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.io.ImageCacheManager;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.TimeUtility;
import com.cynera.ndtv.cricket.notificationhub.dto.NotificationHubDTO;
import com.cynera.ndtv.cricket.notificationhub.ui.AspectRatioImageView;

import java.util.Date;
import java.util.List;

import org.jsoup.internal.StringUtil;

public class NotificationHubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view-type codes are returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder, so the two values must stay distinct.
     */
    private final int WITH_IMAGE = 1;
    private final int WITHOUT_IMAGE = 2;
    private List<NotificationHubDTO.Results> mNotificationList;
    /**
     * Receives a tap on any row, with the row's position, id and title; it is called without a
     * null check, so it must be non-null whenever rows can be clicked.
     */
    BaseFragment.OnItemClickListener mOnItemClickListener;

    public NotificationHubAdapter(final List<NotificationHubDTO.Results> notificationList,
                                  BaseFragment.OnItemClickListener onItemClickListener) {
        this.mNotificationList = notificationList;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mNotificationList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A null imageLink selects the text-only layout, and any non-null value, even an empty
        // string, selects the image layout.
        if (mNotificationList.get(position).imageLink != null)
            return WITH_IMAGE; //With Image View
        else if (mNotificationList.get(position).imageLink == null)
            return WITHOUT_IMAGE; //Without Image View

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only the two known view types produce a holder; any other value leaves this null.
        RecyclerView.ViewHolder holder = null;
        View itemview;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {

            case WITH_IMAGE:
                itemview = inflater.inflate(R.layout.notificationhub_image_adapter, viewGroup, false);
                holder = new ImageViewHolder(itemview);
                break;

            case WITHOUT_IMAGE:
                itemview = inflater.inflate(R.layout.notificationhub_adapter, viewGroup, false);
                holder = new WithOutImageViewHolder(itemview);
                break;
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ImageViewHolder imageViewHolder;
        WithOutImageViewHolder withOutImageViewHolder;
        switch (viewHolder.getItemViewType()) {
            case WITH_IMAGE:
                imageViewHolder = (ImageViewHolder) viewHolder;

                // The listener captures the position given to this bind, so a tap reads the entry
                // at that index; each later bind of the holder installs a fresh listener with the
                // new position.
                imageViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(position, mNotificationList.get(position).id, mNotificationList.get(position).title);
                    }
                });

                String appLink = mNotificationList.get(position).appLink;
                if (appLink != null) {
                    Uri uri = Uri.parse(appLink.replace("//", "//?"));
                    String categories = uri.getQueryParameter("category");
                    // The match ignores case. With no appLink, the icon is hidden.
                    if ("Videos".equalsIgnoreCase(categories)) {//Checking whether the category is videos - if it is then set the videoIconImageView to visible
                        imageViewHolder.videoIconImage.setVisibility(View.VISIBLE);
                    } else {
                        imageViewHolder.videoIconImage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    imageViewHolder.videoIconImage.setVisibility(View.INVISIBLE);
                }

                // Setting the placeholder first keeps a recycled holder from showing the previous
                // entry's picture while the new imageLink loads through the shared
                // ImageCacheManager loader.
                imageViewHolder.notificationImage.setImageDrawable(imageViewHolder.notificationImage.getContext().getResources().getDrawable(R.drawable.place_holder_black_new));
                imageViewHolder.notificationImage.setImageUrl(mNotificationList.get(position).imageLink, ImageCacheManager.getInstance(imageViewHolder.notificationImage.getContext()).getImageLoader());
                // metaData is read without a check, so every entry must carry a metaData object.
                imageViewHolder.iconImageView.setImageUrl(mNotificationList.get(position).metaData.icon, ImageCacheManager.getInstance(imageViewHolder.iconImageView.getContext()).getImageLoader());
                imageViewHolder.title.setText(mNotificationList.get(position).title);

                // The timestamp line is only filled when both a category list and a parsed date
                // exist; otherwise it is cleared.
                Date dateObject = TimeUtility.getNewsDate(mNotificationList.get(position).pubdate);

                if (mNotificationList.get(position).category != null && dateObject != null) {
                    // Joining [IPL, News] with ' , ' gives IPL , News, which is shown in colour
                    // #30AFC3 and followed by ' | ' and the relative time; an empty list joins to
                    // an empty string, and then only the time is shown.
                    String categories = StringUtil.join(mNotificationList.get(position).category, " , ");
                    long time = dateObject.getTime();

                    if (!TextUtils.isEmpty(categories)) {
                        imageViewHolder.timeStamp.setText(Html.fromHtml("<font color='" + "#30AFC3" + "'>" + categories + "</font> | " +
                                TimeUtility.getRelativeTime(imageViewHolder.timeStamp.getContext(), time)));

                    } else {
                        imageViewHolder.timeStamp.setText(TimeUtility.getRelativeTime(imageViewHolder.timeStamp.getContext(), time));
                    }
                } else {
                    imageViewHolder.timeStamp.setText("");
                }

                // Only the final row shows viewEmpty: with 5 entries, position 4 makes it visible.
                // Setting GONE on every other row matters because holders are recycled across
                // positions.
                if (getItemCount() - 1 == position) {//Checking is it last item or not
                    imageViewHolder.viewEmpty.setVisibility(View.VISIBLE);
                } else {
                    imageViewHolder.viewEmpty.setVisibility(View.GONE);
                }
                break;

            case WITHOUT_IMAGE:
                withOutImageViewHolder = (WithOutImageViewHolder) viewHolder;
                withOutImageViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(position, mNotificationList.get(position).id, mNotificationList.get(position).title);
                    }
                });
                // This layout has no main picture and no video marker; the icon, title, timestamp
                // and spacer follow the same rules as in the image branch.
                withOutImageViewHolder.iconImageView.setImageUrl(mNotificationList.get(position).metaData.icon, ImageCacheManager.getInstance(withOutImageViewHolder.iconImageView.getContext()).getImageLoader());
                withOutImageViewHolder.title.setText(mNotificationList.get(position).title);

                Date dateObject1 = TimeUtility.getNewsDate(mNotificationList.get(position).pubdate);

                if (mNotificationList.get(position).category != null && dateObject1 != null) {
                    String categories = StringUtil.join(mNotificationList.get(position).category, " , ");
                    long time = dateObject1.getTime();

                    if (!TextUtils.isEmpty(categories)) {
                        withOutImageViewHolder.timeStamp.setText(Html.fromHtml("<font color='" + "#30AFC3" + "'>" + categories + "</font> | " +
                                TimeUtility.getRelativeTime(withOutImageViewHolder.timeStamp.getContext(), time)));
                    } else {
                        withOutImageViewHolder.timeStamp.setText(TimeUtility.getRelativeTime(withOutImageViewHolder.timeStamp.getContext(), time));
                    }
                } else {
                    withOutImageViewHolder.timeStamp.setText("");
                }

                if (getItemCount() - 1 == position) {//Checking is it last item or not
                    withOutImageViewHolder.viewEmpty.setVisibility(View.VISIBLE);
                } else {
                    withOutImageViewHolder.viewEmpty.setVisibility(View.GONE);
                }
                break;

            // Holders of any other type are left unbound.
            default:
                break;
        }
    }

    /**
     * Holds the views of the image row layout; each id looked up here must exist in
     * notificationhub_image_adapter, or the later calls on that field get null.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        TextView timeStamp;
        TextView title;
        NetworkImageView iconImageView;
        AspectRatioImageView notificationImage;
        LinearLayout parentLayout;
        ImageView videoIconImage;
        View viewEmpty;

        public ImageViewHolder(View itemView) {
            super(itemView);
            iconImageView = (NetworkImageView) itemView.findViewById(R.id.icn_notification_iv);
            timeStamp = (TextView) itemView.findViewById(R.id.notification_timestamp_text);
            title = (TextView) itemView.findViewById(R.id.notification_title_text);
            notificationImage = (AspectRatioImageView) itemView.findViewById(R.id.img_notification_hub);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.notification_parent_layout);
            videoIconImage = (ImageView) itemView.findViewById(R.id.img_notification_hub_video);
            viewEmpty = itemView.findViewById(R.id.view_empty);
        }
    }

    /**
     * Holds the views of the text-only row; it uses the same ids as the image holder but has no
     * picture or video marker.
     */
    public class WithOutImageViewHolder extends RecyclerView.ViewHolder {
        TextView timeStamp;
        TextView title;
        NetworkImageView iconImageView;
        LinearLayout parentLayout;
        View viewEmpty;

        public WithOutImageViewHolder(View itemView) {
            super(itemView);
            iconImageView = (NetworkImageView) itemView.findViewById(R.id.icn_notification_iv);
            timeStamp = (TextView) itemView.findViewById(R.id.notification_timestamp_text);
            title = (TextView) itemView.findViewById(R.id.notification_title_text);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.notification_parent_layout);
            viewEmpty = itemView.findViewById(R.id.view_empty);
        }
    }

}
