/*
 * Supplies ViewPager pages, one per schedule item; each page is inflated fresh on demand and
 * removed when the pager discards it. A page shows both team flags through Volley's
 * NetworkImageView and the shared ImageCacheManager loader. It also shows a stacked day, month and
 * weekday taken from the item's IST date, the series name without its ICC prefix, and precomputed
 * local and IST times. Tapping a page sets an alarm for that match through Utility.setAlarm.
 */
package com.cynera.ndtv.cricket.schedule.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.io.ImageCacheManager;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.UrlUtility;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.schedule.dto.ScheduleItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScheduleListItemPagerAdapter extends PagerAdapter implements Constants.MatchConstants {

    private List<ScheduleItem> mScheduleList;
    private LayoutInflater mInflater;
    /**
     * The array is indexed by the month number minus one.
     */
    private final String[] MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the position set in instantiateItem, so the list must still hold that
            // position when the page is tapped.
            int pos = (Integer) view.getTag();
            ScheduleItem item = mScheduleList.get(pos);
            Utility.setAlarm(mInflater.getContext(), Utility.getDateString(item),
                    Utility.getMatchString(item), Utility.getEndDateString(item), item.matchType, item.teamA,
                    item.teamB, item.stage, item.venue, false);

        }
    };

    public ScheduleListItemPagerAdapter(final Context context, List<ScheduleItem> scheduleItemList) {
        mScheduleList = scheduleItemList;
        // This inflater's context is used again later for the image loader and for setting the
        // alarm.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
        return mScheduleList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without a parent, so it is attached only when addView puts it into
        // the container below.
        View page = mInflater.inflate(R.layout.schedule_list_pager_item, null);
        View matchItem = page.findViewById(R.id.ll_main);
        matchItem.setTag(position);
        matchItem.setOnClickListener(mItemClickListener);
        NetworkImageView team1Flag = (NetworkImageView) page.findViewById(R.id.team1_flag);
        NetworkImageView team2Flag = (NetworkImageView) page.findViewById(R.id.team2_flag);
        TextView seriesNameTV = (TextView) page.findViewById(R.id.series_name);
        TextView dayViewTV = (TextView) page.findViewById(R.id.day_view);
        TextView team1NameTV = (TextView) page.findViewById(R.id.team1_name);
        TextView team2NameTV = (TextView) page.findViewById(R.id.team2_name);
        TextView matchInfoTV = (TextView) page.findViewById(R.id.match_info_text);
        TextView timingsTV = (TextView) page.findViewById(R.id.timings_view);
        ScheduleItem scheduleItem = mScheduleList.get(position);

        // The placeholder is what NetworkImageView shows while loading and when no URL is set,
        // which is the case when a team id is empty.
        team1Flag.setDefaultImageResId(R.drawable.flag_place_holder);
        team2Flag.setDefaultImageResId(R.drawable.flag_place_holder);
        if (!TextUtils.isEmpty(scheduleItem.teamAId)) {

            team1Flag.setImageUrl(UrlUtility.getUrlForCricketFlags(scheduleItem.teamAId, scheduleItem.seriesId), ImageCacheManager.getInstance(mInflater.getContext()).getImageLoader());
        }
        if (!TextUtils.isEmpty(scheduleItem.teamBId)) {
            team2Flag.setImageUrl(UrlUtility.getUrlForCricketFlags(scheduleItem.teamBId, scheduleItem.seriesId), ImageCacheManager.getInstance(mInflater.getContext()).getImageLoader());
        }
        if (!TextUtils.isEmpty(scheduleItem.matchDateIST)) {
            // The date is expected as MM/dd/yyyy, with part 0 as the month and part 1 as the day.
            // Fewer than three parts leave the day view unset.
            String[] dateFormat = scheduleItem.matchDateIST.split("/");
            if (dateFormat.length > 2) {


                // If parsing fails, myDate keeps the current time, so the weekday shown is
                // today's.
                Date myDate = new Date();
                try {
                    String format = "MM/dd/yyyy";
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
                    myDate = simpleDateFormat.parse(scheduleItem.matchDateIST);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // For example, a month part of 03 selects MONTHS[2], MAR. This gives the day, MAR
                // and a short upper-case weekday on three lines, with the weekday name following
                // the device's locale and zone.
                String dateDisplay = dateFormat[1] + "\n" + MONTHS[Integer.parseInt(dateFormat[0]) - 1] + "\n" + new SimpleDateFormat("E").format(myDate).toUpperCase();
                dayViewTV.setText(dateDisplay);
            }
        }
        String seriesName = scheduleItem.seriesName;
        // As in the list adapter, "ICC Cricket" is tested before "ICC" so that only one prefix is
        // removed.
        if (scheduleItem.seriesName.contains("ICC Cricket")) {
            seriesName = scheduleItem.seriesName.replace("ICC Cricket", "");
        } else if (scheduleItem.seriesName.contains("ICC")) {
            seriesName = scheduleItem.seriesName.replace("ICC", "");
        }
        seriesNameTV.setText(seriesName.toUpperCase(Locale.US));
        team1NameTV.setText(scheduleItem.teamAShortName);
        team2NameTV.setText(scheduleItem.teamBShortName);
        matchInfoTV.setText(scheduleItem.matchNumber + ": " + scheduleItem.venue);

        // Both times come precomputed on the item, and no zone conversion happens here.
        timingsTV.setText(scheduleItem.matchTimeLocal + " local | " + scheduleItem.matchTimeIST + " IST");

        // PagerAdapter requires the page to be added here. The returned view is the key that
        // isViewFromObject and destroyItem receive.
        container.addView(page, 0);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key, so an identity comparison is enough.
        return view == object;
    }
}
