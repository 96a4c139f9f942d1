package feedback;

import android.view.View;

import com.brivitro.attendance.ui.clock.AttCommonRecordAdapter;

/** The feedback entry of the punch list's clock-in row: opens the list's attendance help dialog. */
public class FeedbackClickListener implements View.OnClickListener {

    private final AttCommonRecordAdapter adapter;

    public FeedbackClickListener(AttCommonRecordAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        AttCommonRecordAdapter.openWifiHelp(adapter, v);
    }
}
