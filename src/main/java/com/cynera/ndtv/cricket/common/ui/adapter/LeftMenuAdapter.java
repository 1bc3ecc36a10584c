/*
 * Binds a list of LeftMenu entries to RecyclerView rows that show each entry's name. Every row
 * shares the one click listener passed in, and each name TextView carries its LeftMenu in its tag.
 */
package com.cynera.ndtv.cricket.common.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.dto.LeftMenu;

import java.util.List;

public class LeftMenuAdapter extends RecyclerView.Adapter<LeftMenuAdapter.ViewHolder> {
    private List<LeftMenu> mMenuList;
    private View.OnClickListener mListener;

    /**
     * The list is held by reference, so getItemCount reads its current size.
     */
    public LeftMenuAdapter(List<LeftMenu> menuList, View.OnClickListener listener) {
        this.mMenuList = menuList;
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mMenuList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        LeftMenu menu = mMenuList.get(position);
        viewHolder.mName.setText(menu.name);
        // The entry is tagged on the name TextView, not on the row that gets the click listener,
        // so a listener has to read it from that child.
        viewHolder.mName.setTag(menu);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.left_menu_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // The listener is attached once for each created holder, so rebinding a recycled row does
        // not add listeners.
        itemView.setOnClickListener(mListener);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.menu_title_tv);
        }
    }
}
