/*
 * Shows a list of strings as upper-cased text rows, reusing each row's views through a holder
 * stored in the view's tag. An extra spacer view is shown only under the last row.
 */
package com.cynera.ndtv.cricket.common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;

import java.util.List;

public class CommonTextAdapter extends ArrayAdapter<String> {
    private LayoutInflater mInflater;

    /**
     * resource is passed to ArrayAdapter, but getView inflates text_layout on its own.
     */
    public CommonTextAdapter(Context context, int resource, List<String> mListData) {
        super(context, resource, mListData);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder;
        // A new row inflates text_layout and caches its two views in the tag, and recycled rows
        // read them back.
        if (convertView == null) {
            holder = new CommonViewHolder();
            convertView = mInflater.inflate(R.layout.text_layout, parent, false);
            holder.mTextView = (TextView) convertView.findViewById(R.id.list_text);
            holder.viewEmpty = convertView.findViewById(R.id.view_empty);
            convertView.setTag(holder);
        } else {
            holder = (CommonViewHolder) convertView.getTag();
        }
        // Null or empty items clear the text, so a recycled row does not show an earlier item.
        // toUpperCase uses the default locale.
        if (!TextUtils.isEmpty(getItem(position))) {
            holder.mTextView.setText(getItem(position).toUpperCase());
        } else {
            holder.mTextView.setText("");
        }

        // Visibility is set in both branches, so a recycled last row hides the spacer again when
        // it is reused elsewhere. With 5 items, only position 4 shows it.
        if (getCount() - 1 == position) {
            holder.viewEmpty.setVisibility(View.VISIBLE);
        } else {
            holder.viewEmpty.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class CommonViewHolder {
        TextView mTextView;
        View viewEmpty;

    }
}
