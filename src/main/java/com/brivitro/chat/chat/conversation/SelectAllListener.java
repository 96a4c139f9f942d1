/*
 * Handles checking and unchecking the select-all box. In multi-select mode, checking first tests
 * the selector's cap against the whole member list; if the cap is exceeded, a toast appears and
 * the box is reverted. A change that already matches the adapter's selection count is ignored.
 * Otherwise the adapter selection is rebuilt, every member with an ID is marked the same way, the
 * fragment's per-user flags are updated, and the shared follow-up task runs.
 */
package com.brivitro.chat.chat.conversation;

import android.text.TextUtils;
import android.widget.CompoundButton;

import com.brivitro.base.utils.ToastUtils;
import com.brivitro.im.imservice.http.body.UserBody;

import java.util.ArrayList;
import java.util.List;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F461cfd08;

public class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
    public final MemberSelectPage page;
    public final Runnable onDone;

    public SelectAllListener(MemberSelectPage page, Runnable onDone) {
        if (this == null) {
            F461cfd08.access$0();
        }
        Exist.started();
        this.page = page;
        this.onDone = onDone;
    }

    /**
     * Returns true to mean the change is already handled: either the cap was exceeded and the box
     * was reverted, or isAllSelected found nothing to change.
     */
    public final boolean checkSelectionLimit(boolean isChecked) {
        if (this == null) {
            F461cfd08.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (this.page.fragment.isMultiSelectMode() && isChecked) {
            List<String> userIds = new ArrayList<>();
            // Collects the ID of every UserBody, including an "everyone" entry with an empty ID,
            // unlike onCheckedChanged, which skips empty IDs.
            for (Object obj : MemberSelectPage.getData(this.page).users) {
                if (obj instanceof UserBody) {
                    userIds.add(((UserBody) obj).user_id);
                }
            }
            if (!TeamMemberSelectFragment.getSelector(this.page.fragment).canSelect(userIds)) {
                // The toast shows the remaining room: a maximum of 50 with 45 already selected
                // gives 5.
                ToastUtils.show("最多仅可选择" + (TeamMemberSelectFragment.getSelector(this.page.fragment).getMaxSelectCount() - TeamMemberSelectFragment.getSelector(this.page.fragment).getSelectedIds().size()) + "人");
                // The listener is detached while unchecking the box, so onCheckedChanged does not
                // run again with false.
                MemberSelectPage.getSelectAllCheckBox(this.page).setOnCheckedChangeListener(null);
                MemberSelectPage.getSelectAllCheckBox(this.page).setChecked(false);
                MemberSelectPage.getSelectAllCheckBox(this.page).setOnCheckedChangeListener(this);
                return true;
            }
        }
        return isAllSelected(isChecked);
    }

    /**
     * With a member count of 10, checking while 10 are selected returns true, and unchecking while
     * 9 are selected also returns true. Either way the selection is left as it is.
     */
    public final boolean isAllSelected(boolean isChecked) {
        if (this == null) {
            F461cfd08.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if ((isChecked && TeamMemberSelectFragment.GroupMemberAdapter.getSelectedUsers(TeamMemberSelectFragment.getAdapter(this.page.fragment)).size() == TeamMemberSelectFragment.getMemberCount(this.page.fragment)) || (!isChecked && TeamMemberSelectFragment.GroupMemberAdapter.getSelectedUsers(TeamMemberSelectFragment.getAdapter(this.page.fragment)).size() == TeamMemberSelectFragment.getMemberCount(this.page.fragment) - 1)) {
            return true;
        }
        return false;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this == null) {
            F461cfd08.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (checkSelectionLimit(isChecked)) {
            return;
        }
        // The selection is cleared first, so checking rebuilds it without duplicates and
        // unchecking leaves it empty.
        TeamMemberSelectFragment.getAdapter(this.page.fragment).clearSelectedUsers();
        List<Object> users = MemberSelectPage.getData(this.page).users;
        for (Object item : users) {
            if (item instanceof UserBody) {
                UserBody user = (UserBody) item;
                if (!TextUtils.isEmpty(user.user_id)) {
                    user.isSelected = isChecked;
                    if (isChecked) {
                        TeamMemberSelectFragment.getAdapter(this.page.fragment).addSelectedUser(user);
                    }
                    TeamMemberSelectFragment.setUserSelected(this.page.fragment, user.user_id, isChecked);
                }
            }
        }
        // One full refresh after the loop, then the runnable shared with item clicks in
        // MemberSelectPage.
        TeamMemberSelectFragment.getAdapter(this.page.fragment).notifyDataSetChanged();
        this.onDone.run();
    }
}
