/*
 * Dialog that lets the user tick teams into or out of the favorites list kept on the GCMManager
 * singleton. Rows come from getFavUnFavTeamsList. Each tap flips a row's isChecked flag, adds or
 * removes that entry in mFavoriteTeamsList, and saves at once. Pressing done sorts the favorites
 * by numeric id, saves again, tells the parent fragment through NotifyDataListener and closes the
 * dialog. The dialog must be shown as a child of a fragment that implements NotifyDataListener.
 */
package com.cynera.ndtv.cricket.gcm.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.utilities.UiUtility;
import com.cynera.ndtv.cricket.gcm.GCMManager;
import com.cynera.ndtv.cricket.gcm.adapter.FavoriteTeamAdapter;
import com.cynera.ndtv.cricket.gcm.dto.ListItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddToFavoritesDialogFragment extends DialogFragment implements
		OnClickListener, OnItemClickListener {
	private FavoriteTeamAdapter mAddToFavoriteTeamsAdapter;
	private TextView mDoneButton;
	private ListView mDialogList;
	private NotifyDataListener mNotifyDataListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The no-title feature has to be requested before the dialog gets its content view, which
		// happens only after this method returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		int color = getResources().getColor(
				R.color.notification_dialog_background);
		ColorDrawable colorDrawable = new ColorDrawable(color);
		getDialog().getWindow().setBackgroundDrawable(colorDrawable);
		View v = inflater.inflate(R.layout.add_to_favorites_dialog, container,
				false);
		initView(v);
		return v;
	}

	@Override
	public void onClick(View v) {
		// Orders favorites by id read as an integer, smallest first; for example, ids "12" and "3"
		// end up as "3" then "12". An id that is not an integer makes parseInt throw
		// NumberFormatException.
		Collections.sort(GCMManager.getInstance().mFavoriteTeamsList,
				new Comparator<ListItems>() {

					@Override
					public int compare(ListItems obj1, ListItems obj2) {
						if (Integer.parseInt(obj1.id) > Integer
								.parseInt(obj2.id)) {
							return 1;
						}
						return -1;
					}
				});
		GCMManager.getInstance().saveFavoriteTeamList(getActivity());
		// Lets the parent fragment refresh once the saved list has changed.
		mNotifyDataListener.notifyData();
		dismiss();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Throws ClassCastException if the parent fragment does not implement NotifyDataListener,
		// and onClick needs this listener.
		mNotifyDataListener = (NotifyDataListener) getParentFragment();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		// The dialog is the full screen height less 70dp; for example, a 1920px screen where 70dp
		// is 210px gives a dialog 1710px tall.
		int height = displayMetrics.heightPixels;
		getDialog()
				.getWindow()
				.setLayout(
						(int) getActivity().getResources().getDimension(
								R.dimen.dialog_width),
						height - UiUtility.dpToPx(70, getActivity()));
		// A stray outside tap cannot close the dialog, so the close through done, which sorts and
		// notifies, is not skipped by accident.
		getDialog().setCanceledOnTouchOutside(false);
		GCMManager gcmManager = GCMManager.getInstance();
		mAddToFavoriteTeamsAdapter = new FavoriteTeamAdapter(getActivity(),
				gcmManager.getFavUnFavTeamsList(getActivity()), false);
		mDialogList.setAdapter(mAddToFavoriteTeamsAdapter);

	}

	private void initView(View v) {
		mDoneButton = (TextView) v.findViewById(R.id.done);
		mDialogList = (ListView) v.findViewById(R.id.customize_list_view);
		mDoneButton.setOnClickListener(this);
		mDialogList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CheckBox checkBox = (CheckBox) view
				.findViewById(R.id.type_checkbox);
		// The entry returned here is the adapter's own object, so changing isChecked below changes
		// what the adapter holds.
		ListItems listItems = (ListItems) parent.getItemAtPosition(position);
		if (listItems.isChecked) {
			// Iterates over a copy, because removing from mFavoriteTeamsList while iterating it
			// directly would throw ConcurrentModificationException.
			List<ListItems> listTemp = new ArrayList<ListItems>();
			listTemp.addAll(GCMManager.getInstance().mFavoriteTeamsList);
			for (ListItems list : listTemp) {
				// matches treats the tapped id as a regular expression that must match the whole
				// favorite id. Every favorite that matches is removed, so duplicates all go.
				if (listItems.id.matches(list.id)) {
					GCMManager.getInstance().mFavoriteTeamsList.remove(list);
				}
			}
			listItems.isChecked = false;
		} else {
			listItems.isChecked = true;
			// The same object shown in the dialog is stored as the favorite.
			GCMManager.getInstance().mFavoriteTeamsList.add(listItems);
		}
		checkBox.setChecked(listItems.isChecked);
		// Saving on every tap keeps each change even if the dialog is left without pressing done;
		// done then saves the sorted order.
		GCMManager.getInstance().saveFavoriteTeamList(getActivity());
	}

	public interface NotifyDataListener {
		void notifyData();
	}

}
