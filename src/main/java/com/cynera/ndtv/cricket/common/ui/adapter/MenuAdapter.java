package com.cynera.ndtv.cricket.common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.dto.LeftMenu;
import com.cynera.ndtv.cricket.common.utilities.Utility;

import java.util.List;

/**
 * Left menu list with one highlighted row and dividers where the group changes.
 */
public class MenuAdapter extends ArrayAdapter<LeftMenu> {
    private LayoutInflater mInflater;
    /**
     * Position of the highlighted row. It starts at 0, so the first row is highlighted until
     * setSelectedIndex is called.
     */
    private int mSelectedIndex;
    private static class ViewHolder {
        private TextView mName;
        private ImageView mSettingsIV;
        private ImageView mMenuIV;
        private View mDivider;
    }


    public MenuAdapter(Context context, List<LeftMenu> items) {
        super(context, 0,items);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelectedIndex =0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.left_menu_item, parent, false);
            holder.mName = (TextView) convertView.findViewById(R.id.menu_title_tv);
            holder.mMenuIV = (ImageView) convertView.findViewById(R.id.menu_iv);
            holder.mDivider = convertView.findViewById(R.id.group_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(getCount() == 0){
            return null;
        }
        LeftMenu item = getItem(position);
        holder.mName.setText(item.title);
        // Both colours are set explicitly because rows are recycled.
        if(mSelectedIndex == position)
            holder.mName.setTextColor(mInflater.getContext().getResources().getColor(R.color.selected_menu_item));
        else
            holder.mName.setTextColor(mInflater.getContext().getResources().getColor(R.color.color_nav_unselected));

        // The icon is loaded only for a non-empty URL and a context that passes the Glide check.
        // Otherwise the ImageView is cleared.
        if(!TextUtils.isEmpty(item.icon) && Utility.isValidContextForGlide(holder.mMenuIV.getContext())) {
            Glide.with(holder.mMenuIV.getContext()).load(item.icon).into(holder.mMenuIV);
        } else {
            holder.mMenuIV.setImageDrawable(null);
        }

        // Row 0 skips this check and shows no divider. A later row shows a divider when its group differs from the
        // previous row's, ignoring case. For groups A, A, B, only the third row gets one. group
        // must be non-null.
        if(position-1 != -1) {
        if(!getItem(position).group.equalsIgnoreCase(getItem(position-1).group))
            holder.mDivider.setVisibility(View.VISIBLE);
        else
            holder.mDivider.setVisibility(View.GONE);
        } else {
            holder.mDivider.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Moves the highlight and redraws every row.
     */
    public void setSelectedIndex(int position) {
        mSelectedIndex = position;
        notifyDataSetChanged();
    }
}
