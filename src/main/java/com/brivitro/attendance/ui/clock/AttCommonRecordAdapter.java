/*
 * Binds attendance rows in a list with two view types: type 0 is the live clock-in row and type 1
 * a past punch record. For each row, bindRecordItem sets the connector lines from the row's
 * position, then sets the button, text, tips and icon for its type, and finally draws the chosen
 * icon left of the tips text. The clock-in tap handler comes from outside through
 * setClockClickListener. The out-of-range row wires a feedback listener back to this adapter,
 * which can open the help dialog through openWifiHelp.
 */
package com.brivitro.attendance.ui.clock;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import dateutil.DateFormatUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivitro.attendance.R;
import com.brivitro.attendance.ui.clock.vo.AttRecordEntity;
import com.brivitro.attendance.ui.dialog.AttWiFiMacCommonDialog;

import java.util.List;

import feedback.FeedbackClickListener;

import wifi.WifiUtil;

public class AttCommonRecordAdapter extends BaseMultiItemQuickAdapter<AttRecordEntity, BaseViewHolder> {

    /**
     * Handler attached to the clock button during bind; set it before rows bind, because rows
     * already bound keep whatever was set at that time until they are rebound.
     */
    public View.OnClickListener clockClickListener;

    public AttCommonRecordAdapter(List<AttRecordEntity> data) {
        super(data);
        // The item's type value picks the layout, 0 for the clock row and 1 for history rows; both
        // layouts must hold every view id used in bindRecordItem.
        addItemType(0, R.layout.item_clock_list);
        addItemType(1, R.layout.item_clock_history_list);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AttRecordEntity item) {
        bindRecordItem(holder, (AttRecordEntity) item);
    }

    public void bindRecordItem(@NonNull BaseViewHolder holder, AttRecordEntity item) {
        TextView tvCheckTips = holder.getView(R.id.tv_check_tips);
        int pos = holder.getLayoutPosition();
        // Connector lines are hidden at the list ends: with three items, position 0 hides the top,
        // position 2 hides the bottom and position 1 shows both; a single item hides both.
        if (pos == 0 && pos == getData().size() - 1) { // 只有1个条目
            holder.setVisible(R.id.v_line_top, false);
            holder.setVisible(R.id.v_line_bottom, false);
        } else if (pos == 0) {
            holder.setVisible(R.id.v_line_top, false);
            holder.setVisible(R.id.v_line_bottom, true);
        } else if (pos == getData().size() - 1) {
            holder.setVisible(R.id.v_line_top, true);
            holder.setVisible(R.id.v_line_bottom, false);
        } else {
            holder.setVisible(R.id.v_line_top, true);
            holder.setVisible(R.id.v_line_bottom, true);
        }

        // The Wi-Fi icon is the default and stays when clocking is not allowed or when a history
        // device type matches no case below.
        int imgId = R.mipmap.ic_att_wifi;
        switch (holder.getItemViewType()) {
            case 0:
                // 可以打卡 或 无法打卡
                holder.setChecked(R.id.cb_check, false);
                if (item.isClockStatus()) {
                    // 可以打卡
                    imgId = R.mipmap.ic_hook;
                    // Clocking is allowed, so the button gets the external listener and the tips
                    // name the Wi-Fi network currently connected.
                    holder.setOnClickListener(R.id.iv_check, clockClickListener);
                    holder.setBackgroundRes(R.id.iv_check, R.drawable.btn_can_radius_45_bg);
                    holder.setText(R.id.tv_text, "立即打卡");
                    tvCheckTips.setText("已进入Wi-Fi考勤范围：" + WifiUtil.getWifiName());
                    holder.setGone(R.id.tv_feedback, false);
                } else {
                    holder.setBackgroundRes(R.id.iv_check, R.drawable.btn_can_radius_45_cc_bg);
                    // Clearing the listener stops a recycled row from keeping an earlier clock
                    // handler; the feedback entry gets a listener tied to this adapter instead.
                    holder.setOnClickListener(R.id.iv_check, null);
                    tvCheckTips.setText("当前不在考勤范围之内");
                    holder.setText(R.id.tv_text, "无法打卡");
                    holder.setGone(R.id.tv_feedback, true);
                    holder.setOnClickListener(R.id.tv_feedback, new FeedbackClickListener(this));
                }
                break;
            case 1:
                // 历史打卡时间显示
                holder.setText(R.id.tv_text,
                        "打卡时间： " + DateFormatUtil.formatTime(item.getPunchTime(), "HH:mm"));
                holder.setChecked(R.id.cb_check, true);

                // The same device type text picks the icon and is shown as the tips label below.
                String deviceType = WifiUtil.deviceHelper.getDeviceType(item.getAttendanceDevice());
                switch (deviceType) {
                    case "考勤机":
                        imgId = R.mipmap.ic_att_machine;
                        break;
                    case "钉钉":
                        imgId = R.mipmap.ic_att_dingding;
                        break;
                    case "蓝牙":
                        imgId = R.mipmap.ic_att_bluetooth;
                        break;
                }

                tvCheckTips.setText(deviceType);
                break;
        }
        // 加图标,没有设置setCompoundDrawablePadding即为左右图标与内容紧贴
        Drawable drawable = getContext().getResources().getDrawable(imgId);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvCheckTips.setCompoundDrawables(drawable, null, null, null);
    }

    public void setClockClickListener(View.OnClickListener clockClickListener) {
        this.clockClickListener = clockClickListener;
    }

    /**
     * Static entry point so code outside this class can open the private help dialog for a given
     * adapter.
     */
    public static void openWifiHelp(AttCommonRecordAdapter adapter, View view) {
        adapter.showAttendanceHelpDialog(view);
    }

    /**
     * 考勤帮助弹窗
     *
     * @param v 视图
     */
    private void showAttendanceHelpDialog(View v) {
        // The Wi-Fi name and MAC text is shown in the dialog and also handed to HelpDialogListener
        // along with the tapped view.
        String wifi = "当前WIFI名称：" + WifiUtil.getWifiName() + "\n" + "MAC地址：" + WifiUtil.getMacAddress();
        AttWiFiMacCommonDialog attHelpDialog = new AttWiFiMacCommonDialog(getContext(), wifi,
                "1.食堂等非办公区域不支持打卡，请至办公区域打卡；\n" +
                        "\n" +
                        "2.若在办公区域宝盒无法打卡，可前往楼层考勤机、钉钉打卡、钉钉蓝牙极速打卡；\n" +
                        "\n" +
                        "3.连上内网WIFI依旧无法打卡，请点击下方【加入群聊】；", new HelpDialogListener(this, v, wifi), "我知道了", "加入群聊"
                );
        attHelpDialog.setTitle("考勤问题说明");
        attHelpDialog.setContentGravity(Gravity.LEFT);
        attHelpDialog.setCancelColor(getContext().getResources().getColor(R.color.color_att_bg_waring));
        attHelpDialog.show();
    }
}
