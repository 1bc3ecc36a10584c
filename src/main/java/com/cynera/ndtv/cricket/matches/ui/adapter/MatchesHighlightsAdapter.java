/*
 * Displays a list of plain highlight strings, one TextView per row. getView inflates the row
 * layout once per new row, keeps the TextView in a CommentaryViewHolder tag and reuses it for
 * recycled rows.
 */
package com.cynera.ndtv.cricket.matches.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;

import java.util.List;

public class MatchesHighlightsAdapter extends ArrayAdapter<String> {

	private LayoutInflater mInflater;

	public MatchesHighlightsAdapter(Context context, int layout,
			List<String> modelList) {
		super(context, layout, modelList);
		// The constructor context must be an Activity; any other Context fails this cast with a
		// ClassCastException.
		this.mInflater = ((Activity) context).getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		MatchesHighlightsAdapter.CommentaryViewHolder viewSets;
		// Only new rows are inflated; recycled rows reuse the holder stored in their tag.
		if (row == null) {
			viewSets = new MatchesHighlightsAdapter.CommentaryViewHolder();
			row = this.mInflater.inflate(R.layout.matches_highlights_row_item_lay, parent, false);
			viewSets.descriptionTV = (TextView) row.findViewById(R.id.highlights_desc_tv);
			row.setTag(viewSets);
		} else {
			viewSets = (MatchesHighlightsAdapter.CommentaryViewHolder) convertView.getTag();
		}
		String highlights = (String) getItem(position);
		
		// Set on every bind, so a recycled row never keeps an earlier string.
		viewSets.descriptionTV.setText(highlights);
		return row;
	}

	public static class CommentaryViewHolder {
		TextView descriptionTV;
	}

}
