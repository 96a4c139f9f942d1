/*
 * Renders the home schedule card: on a first load or a refresh it asks the fragment's
 * HomeScheduleVM to load schedules for the current date through the given loader. The base class
 * then hands the result to onCompleted, which casts it and calls renderSchedules. That method
 * shows at most three rows and shows the fragment's more view only when the list has more than
 * three entries. Each row gets a ScheduleItemClickListener that knows its index.
 */
package com.brivitro.chat.schedule;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivitro.base.ui.BaseContentView;
import com.brivitro.chat.R;
import com.brivitro.chat.databinding.HomescheduleBinding;
import com.brivitro.chat.databinding.HomescheduleContentBinding;
import com.brivitro.chat.databinding.HomescheduleContentItemBinding;
import com.brivitro.chat.schedule.model.WorkPlanVO;

import java.util.Date;
import java.util.List;

import evvirel.commons.ui.UILoadingConfig;
import evvirel.commons.ui.fragment.AsyncProxy;

public class ScheduleContentView extends BaseContentView {

	/**
	 * Gives access to the view model, the layout inflater for rows, and the binding that holds the
	 * more view.
	 */
	private final HomeScheduleFragment fragment;
	/**
	 * Set in onCreateContentView, which must run before renderSchedules uses it.
	 */
	public HomescheduleContentBinding contentBinding;

	public ScheduleContentView(HomeScheduleFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater) {
		contentBinding = HomescheduleContentBinding.inflate(inflater);
		return contentBinding.getRoot();
	}

	@Override
	public UILoadingConfig.Cancelable onLoading(UILoadingConfig.LoadingType loadingType, AsyncProxy loader) {
		// Other loading types start no load, and every case returns null, so no cancel handle is
		// handed back.
		switch(loadingType) {
			case FIRST_LOAD:
			case REFRESHING:
				((HomeScheduleVM) HomeScheduleFragment.viewModelOf(fragment)).loadSchedules(new Date(), loader);
				break;
		}
		return null;
	}

	@Override
	public UILoadingConfig.CompletedType onCompleted(UILoadingConfig.LoadingType loadingType, Object data) {
		// Unchecked cast: the loader must deliver a List of WorkPlanVO or null, and any other type
		// fails here.
		List<WorkPlanVO> schedules = (List<WorkPlanVO>) data;
		return renderSchedules(loadingType, schedules);
	}

	@Override
	public String getEmptyHint(Context context) {
		return context.getString(R.string.homeschedule_no_schedule);
	}

	public UILoadingConfig.CompletedType renderSchedules(UILoadingConfig.LoadingType loadingType, List<WorkPlanVO> schedules) {
		if(schedules != null && schedules.size() > 0) {
			// Clears the rows from the last render so a refresh does not add duplicates.
			contentBinding.scheduleContainer.removeAllViews();
			int index = 0;
			for(WorkPlanVO workPlan : schedules) {
				// Rows are built for indexes 0, 1 and 2 only; with 5 schedules, 3 rows appear and
				// the check below shows the more view.
				if(index > 2) {
					break;
				}
				HomescheduleContentItemBinding itemBinding = HomescheduleContentItemBinding.inflate(fragment.getLayoutInflater());
				itemBinding.scheduleName.setText(workPlan.name);
				// Status 0 clears strike-through and any other status sets it, so finished or
				// changed plans read as struck out.
				if(workPlan.status == 0) {
					itemBinding.scheduleName.setPaintFlags(itemBinding.scheduleName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					itemBinding.scheduleName.setPaintFlags(itemBinding.scheduleName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
				// Non-empty extra text replaces the time range; otherwise it shows start and end
				// joined by a dash, for example 09:00-10:00.
				itemBinding.scheduleTime.setText(TextUtils.isEmpty(workPlan.extra) ? workPlan.startTime + "-" + workPlan.endTime : workPlan.extra);
				if(TextUtils.isEmpty(workPlan.meetingRoomName)) {
					itemBinding.meetingRoomIcon.setVisibility(View.GONE);
					itemBinding.meetingRoomName.setVisibility(View.GONE);
				} else {
					itemBinding.meetingRoomIcon.setVisibility(View.VISIBLE);
					itemBinding.meetingRoomName.setVisibility(View.VISIBLE);
					itemBinding.meetingRoomName.setText(workPlan.meetingRoomName);
				}
				// The row index goes into the listener to label the tracking event.
				itemBinding.getRoot().setOnClickListener(new ScheduleItemClickListener(this, index, workPlan));
				contentBinding.scheduleContainer.addView(itemBinding.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				index++;
			}
			if(schedules.size() > 3) {
				((HomescheduleBinding) HomeScheduleFragment.bindingWithMoreOf(fragment)).moreView.setVisibility(View.VISIBLE);
			} else {
				((HomescheduleBinding) HomeScheduleFragment.bindingWithoutMoreOf(fragment)).moreView.setVisibility(View.GONE);
			}
			return UILoadingConfig.CompletedType.LOADED_ALL;
		} else {
			((HomescheduleBinding) HomeScheduleFragment.bindingWhenEmptyOf(fragment)).moreView.setVisibility(View.GONE);
			// A null or empty list hides the more view and returns NORMAL rather than LOADED_ALL.
			return UILoadingConfig.CompletedType.NORMAL;
		}
	}
}
