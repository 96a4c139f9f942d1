/*
 * Handles a tap on a home schedule row: it logs a tracking event labelled with the row's position
 * and opens the schedule details route with the plan's id.
 */
package com.brivitro.chat.schedule;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brivitro.base.utils.EventTracker;
import com.brivitro.base.utils.UmengEvent;
import com.brivitro.chat.schedule.model.WorkPlanVO;

public class ScheduleItemClickListener implements View.OnClickListener {

	private final ScheduleContentView contentView;

	private final int position;
	private final WorkPlanVO workPlan;

	public ScheduleItemClickListener(ScheduleContentView contentView, final int position, final WorkPlanVO workPlan) {
		this.contentView = contentView;
		this.position = position;
		this.workPlan = workPlan;
	}

	@Override
	public void onClick(View v) {
		// The label is the row index as text, 0 to 2, as rendered by ScheduleContentView.
		EventTracker.trackEventWithLabel(UmengEvent.CLICK_WORKHOME_BOARD_SCHEDULE.getEventId(),"" + position);
		ARouter.getInstance().build("/chat/ScheduleDetailsActivity").withString("workPlanId", workPlan.id).navigation();
	}
}
