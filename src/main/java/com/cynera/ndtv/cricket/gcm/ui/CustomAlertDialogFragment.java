/*
 * Dialog that shows the option list of one alert category and lets the user toggle each option on
 * or off. newInstance stores a type id in the arguments. onActivityCreated reads that id, picks
 * the T20, ODI or Test list from the GCMManager singleton and sets a matching title. Each tap
 * flips the tapped entry's isChecked flag, copies it onto the same position of the chosen manager
 * list and saves that list right away. The done button only dismisses, since every change is
 * already saved.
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
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.utilities.UiUtility;
import com.cynera.ndtv.cricket.gcm.GCMManager;
import com.cynera.ndtv.cricket.gcm.adapter.CustomizeMatchAlertAdapter;
import com.cynera.ndtv.cricket.gcm.dto.SubListItems;

public class CustomAlertDialogFragment extends DialogFragment implements
		OnClickListener, OnItemClickListener {
	private CustomizeMatchAlertAdapter mCustomizeMatchAlertAdapter;
	private TextView mDialogTitle;
	private String mCustomizeTypeId;
	private TextView mDoneButton;
	private ListView mDialogList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requested here because the title feature has to be set before the dialog gets its
		// content view.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		int color = getResources().getColor(
				R.color.notification_dialog_background);
		ColorDrawable colorDrawable = new ColorDrawable(color);
		getDialog().getWindow().setBackgroundDrawable(colorDrawable);
		View v = inflater.inflate(R.layout.customize_match_alert_dialog,
				container, false);
		initView(v);
		return v;
	}

	@Override
	public void onClick(View v) {
		// No save is needed here, because onItemClick stores each toggle as it happens.
		dismiss();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run first: the switch below reads mCustomizeTypeId, and a switch on a null string
		// throws NullPointerException, so the dialog has to be made through newInstance.
		extractArguments();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		// Width is a fixed dimension from resources; height is the screen height less 70dp, which
		// leaves a margin.
		getDialog()
				.getWindow()
				.setLayout(
						(int) getActivity().getResources().getDimension(
								R.dimen.dialog_width),
						height - UiUtility.dpToPx(70, getActivity()));
		getDialog().setCanceledOnTouchOutside(false);
		GCMManager gcmManager = GCMManager.getInstance();
		// The id picks the list: "1100" is T20, "1200" is ODI and "1300" is Test. Any other id
		// builds no adapter, so the list view is given null.
		switch (mCustomizeTypeId) {
		case "1100":
			mDialogTitle
					.setText(CricketApplication.getAppContext().getString(
							R.string.customize_t20_match_alert));

			// Each branch calls its set method before reading the matching list field; keep that
			// order.
			gcmManager.setT20List(getActivity());
			mCustomizeMatchAlertAdapter = new CustomizeMatchAlertAdapter(
					getActivity(), gcmManager.mT20List);
			break;
		case "1200":
			mDialogTitle
					.setText(CricketApplication.getAppContext().getString(
							R.string.customize_odi_match_alert));
			gcmManager.setODIList(getActivity());
			mCustomizeMatchAlertAdapter = new CustomizeMatchAlertAdapter(
					getActivity(), gcmManager.mODIList);
			break;
		case "1300":
			mDialogTitle
					.setText(CricketApplication.getAppContext().getString(
							R.string.customize_test_match_alert));
			gcmManager.setTestList(getActivity());
			mCustomizeMatchAlertAdapter = new CustomizeMatchAlertAdapter(
					getActivity(), gcmManager.mTestList);
		default:
			break;
		}
		mDialogList.setAdapter(mCustomizeMatchAlertAdapter);

	}

	/**
	 * Use this factory instead of the constructor. The type id is kept in the arguments bundle, so
	 * it survives when the fragment is recreated. The id must be "1100", "1200" or "1300" for the
	 * dialog to get a list.
	 */
	public static CustomAlertDialogFragment newInstance(String customizeTypeId) {
		CustomAlertDialogFragment customAlertDialogFragment = new CustomAlertDialogFragment();
		Bundle b = new Bundle();
		b.putString("customize_type_id", customizeTypeId);
		customAlertDialogFragment.setArguments(b);
		return customAlertDialogFragment;
	}

	private void initView(View v) {
		mDialogTitle = (TextView) v
				.findViewById(R.id.customize_match_type_name);
		mDoneButton = (TextView) v.findViewById(R.id.done);
		mDialogList = (ListView) v.findViewById(R.id.customize_list_view);
		mDoneButton.setOnClickListener(this);
		mDialogList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CheckBox checkBox = (CheckBox) view
				.findViewById(R.id.match_alert_type_checkbox);
		// The entry is toggled in place, so an unchecked entry becomes checked, and the checkbox
		// below is set to the new value.
		SubListItems subListItems = (SubListItems) parent
				.getItemAtPosition(position);
		subListItems.isChecked = !subListItems.isChecked;
		checkBox.setChecked(subListItems.isChecked);
		
		// The flag is also written by position into the manager's list, which relies on the
		// adapter showing that list in its own order; the list is then saved at once.
		switch (mCustomizeTypeId) {
		case "1100":
			GCMManager.getInstance().mT20List.get(position).isChecked = subListItems.isChecked;
			GCMManager.getInstance().saveT20List(getActivity());
			break;
		case "1200":
			GCMManager.getInstance().mODIList.get(position).isChecked = subListItems.isChecked;
			GCMManager.getInstance().saveODIList(getActivity());
			break;
		case "1300":
			GCMManager.getInstance().mTestList.get(position).isChecked = subListItems.isChecked;
			GCMManager.getInstance().saveTestList(getActivity());
			break;
		default:
			break;
		}
	}

	/**
	 * Extracts arguments sent to bundle on object creation
	 */
	private void extractArguments() {
		// Reads the id stored by newInstance; getArguments returns null if the fragment was built
		// without it.
		mCustomizeTypeId = getArguments().getString("customize_type_id");
	}
}
