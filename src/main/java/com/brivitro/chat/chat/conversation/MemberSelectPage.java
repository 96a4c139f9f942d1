/*
 * Loads a group's mentionable members, marks which ones are preselected or unselectable, and fills
 * the member list and the letter index bar. It also wires the search, select-all, multi-select and
 * confirm controls. onLoading asks the fragment's view model to fetch members and hands it the
 * loading listener. The result comes back through onCompleted into handleLoadedData and then
 * markSelectedUsers. markSelectedUsers either stores the data and shows it at once, or first
 * requests group info, after which onGroupInfoLoaded stores the data. onCreateContentView fills
 * the view fields that handleLoadedData and the listener classes later read through the static
 * accessors, so it must run first.
 */
package com.brivitro.chat.chat.conversation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.base.ui.BaseLoadingUI;
import com.brivitro.base.ui.widget.SectionIndexBar;
import com.brivitro.base.ui.widget.layout.TitleBarLayout;
import com.brivitro.chat.R;
import com.brivitro.framework.zim.network.core.ZIMApiException;
import com.brivitro.framework.zim.sdk.ZIMSDK;
import com.brivitro.framework.zim.sdk.db.entity.GroupInfoEntry;
import com.brivitro.im.imservice.http.body.UserBody;

import java.util.List;

import kotlin.Unit;

import listeners.AddMemberClickListener;
import listeners.CreateGroupSelectionObserver;
import listeners.CreateResultObserver;
import listeners.MemberItemClickListener;
import listeners.RemoveClickListener;
import listeners.DismissClickListener;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F461cfd08;

import model.LegoJSBundleManager;

import evvirel.commons.ui.UILoadingConfig;
import evvirel.commons.ui.fragment.AsyncProxy;

public class MemberSelectPage extends BaseLoadingUI<LegoJSBundleManager> {
    public View confirmButton;
    /**
     * Owns the adapter, the view model, the selector and the search handler, which this page
     * reaches only through TeamMemberSelectFragment's static accessors.
     */
    public final TeamMemberSelectFragment fragment;
    /**
     * Compared with the loaded totalCount in two places: select-all is offered only when
     * totalCount <= limit, and group info is requested only when totalCount >= limit.
     */
    public final int limit;
    /**
     * Stays null until markSelectedUsers or onGroupInfoLoaded stores the loaded result.
     * exitSearchMode restores the list from it, and SelectAllListener reads it through getData.
     */
    public LegoJSBundleManager data;
    public SectionIndexBar sectionIndexBar;
    public final String groupId;
    public final boolean forceRefresh;
    /**
     * IDs that markSelectedUsers marks as selected when the member list arrives, checked through
     * fragment.containsUser.
     */
    public final List selectedIds;
    public View selectAllLayout;
    public CheckBox selectAllCheckBox;
    public TextView userCountView;
    public View selectedUsersLayout;
    public final TitleBarLayout titleBar;

    /**
     * Only stores its arguments; every view field stays null until onCreateContentView runs.
     */
    public MemberSelectPage(TeamMemberSelectFragment fragment, TitleBarLayout titleBar, int limit, String groupId, boolean forceRefresh, List selectedIds) {
        if (this == null) {
            F461cfd08.access$0();
        }
        Exist.started();
        this.fragment = fragment;
        this.titleBar = titleBar;
        this.limit = limit;
        this.groupId = groupId;
        this.forceRefresh = forceRefresh;
        this.selectedIds = selectedIds;
    }

    /**
     * The static dispatch methods let the listener classes call this page's private handlers; each
     * one only forwards its arguments.
     */
    public static void dispatchSelectAllClick(MemberSelectPage page, View view) {
        if (page != page) {
            F461cfd08.access$0();
        }
        Exist.started();
        page.onSelectAllClick(view);
    }

    /**
     * Returns Unit so it can serve as the result of a Kotlin-style callback; it forwards the
     * group-info outcome to onGroupInfoLoaded.
     */
    public static Unit dispatchGroupInfoLoaded(MemberSelectPage page, LegoJSBundleManager data, GroupInfoEntry groupInfo, Boolean success, ZIMApiException exception) {
        if (page != page) {
            F461cfd08.access$0();
        }
        Exist.started();
        return page.onGroupInfoLoaded(data, groupInfo, success, exception);
    }

    public static void dispatchExitSearch(MemberSelectPage page, TitleBarLayout titleBar, View searchBar, View searchContainer, int limit, EditText searchInput, View cancelButton) {
        if (page != page) {
            F461cfd08.access$0();
        }
        Exist.started();
        page.exitSearchMode(titleBar, searchBar, searchContainer, limit, searchInput, cancelButton);
    }

    public static void dispatchEnterSearch(MemberSelectPage page, TitleBarLayout titleBar, View searchBar, View searchContainer, TextView titleText, EditText searchInput, View cancelButton) {
        if (page != page) {
            F461cfd08.access$0();
        }
        Exist.started();
        page.enterSearchMode(titleBar, searchBar, searchContainer, titleText, searchInput, cancelButton);
    }

    public static void dispatchEnterMultiSelect(MemberSelectPage page, LegoJSBundleManager data, int limit, TitleBarLayout titleBar, View view) {
        if (page != page) {
            F461cfd08.access$0();
        }
        Exist.started();
        page.enterMultiSelectMode(data, limit, titleBar, view);
    }

    public static void dispatchBackClick(MemberSelectPage page, View view) {
        if (page != page) {
            F461cfd08.access$0();
        }
        Exist.started();
        page.onBackClick(view);
    }

    /**
     * The static getters hand view fields and data to the listener classes; each returns null if
     * read before that field has been assigned.
     */
    public static View getSelectAllLayout(MemberSelectPage page) {
        if (page != page) {
            F461cfd08.access$0();
        }
        Exist.started();
        return page.selectAllLayout;
    }

    public static LegoJSBundleManager getData(MemberSelectPage page) {
        if (page != page) {
            F461cfd08.access$0();
        }
        Exist.started();
        return page.data;
    }

    public static View getConfirmButton(MemberSelectPage page) {
        if (page != page) {
            F461cfd08.access$0();
        }
        Exist.started();
        return page.confirmButton;
    }

    public static TextView getUserCountView(MemberSelectPage page) {
        if (page != page) {
            F461cfd08.access$0();
        }
        Exist.started();
        return page.userCountView;
    }

    public static CheckBox getSelectAllCheckBox(MemberSelectPage page) {
        if (page != page) {
            F461cfd08.access$0();
        }
        Exist.started();
        return page.selectAllCheckBox;
    }

    /**
     * Starts the member fetch through the fragment's view model with this page's groupId and
     * forceRefresh, and passes loadingDataListener so the result can arrive in onCompleted. It
     * returns null, so no cancel handle is offered.
     */
    @Override
    public UILoadingConfig.Cancelable onLoading(UILoadingConfig.LoadingType loadingType, AsyncProxy<LegoJSBundleManager> loadingDataListener) {
        if (this == null) {
            F461cfd08.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ((MentionGroupMemberVM) TeamMemberSelectFragment.getViewModel(this.fragment)).fetchMentionMembers(this.groupId, loadingDataListener, this.forceRefresh);
        return null;
    }

    /**
     * Leaves the whole decision to handleLoadedData, whose LOADED_ALL or EMPTY result is returned
     * unchanged.
     */
    @Override
    public UILoadingConfig.CompletedType onCompleted(UILoadingConfig.LoadingType loadingType, LegoJSBundleManager loadedData) {
        if (this == null) {
            F461cfd08.access$0();
        }
        Exist.started();
        return handleLoadedData(loadingType, loadedData);
    }

    /**
     * Always reports refresh as disabled to the base loading UI.
     */
    @Override
    public boolean refreshEnabled() {
        if (this == null) {
            F461cfd08.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return false;
    }

    /**
     * Inflates the layout and keeps the controls that later methods need in fields. It then
     * attaches every listener, so it has to finish before handleLoadedData touches
     * sectionIndexBar, selectAllLayout or confirmButton.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        if (this == null) {
            F461cfd08.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        View contentView = inflater.inflate(R.layout.mentiongroupmember, null);
        View searchBar = contentView.findViewById(R.id.ll_search);
        EditText searchInput = (EditText) contentView.findViewById(R.id.et_real_search);
        View cancelSearch = contentView.findViewById(R.id.tv_search_cancel);
        View searchContainer = contentView.findViewById(R.id.fl_search);
        TextView titleText = (TextView) contentView.findViewById(R.id.tv_title);
        TextView cancelTv = (TextView) contentView.findViewById(R.id.tv_cancel);
        this.selectedUsersLayout = contentView.findViewById(R.id.ll_selected_users);
        this.selectAllLayout = contentView.findViewById(R.id.ll_select_all);
        this.selectAllCheckBox = (CheckBox) contentView.findViewById(R.id.cb_check_all);
        this.userCountView = (TextView) contentView.findViewById(R.id.tv_user_count);
        this.confirmButton = contentView.findViewById(R.id.btn_confirm);
        // The cancel text shows only in multi-select mode.
        cancelTv.setVisibility(this.fragment.isMultiSelectMode() ? View.VISIBLE : View.GONE);
        cancelTv.setOnClickListener(new CreateGroupSelectionObserver(this));
        // The search container's listener gets the same views that enterSearchMode takes, and the
        // cancel listener gets the ones exitSearchMode takes, including limit.
        searchContainer.setOnClickListener(new AddMemberClickListener(this, this.titleBar, searchBar, searchContainer, titleText, searchInput));
        cancelSearch.setOnClickListener(new CreateResultObserver(this, this.titleBar, searchBar, searchContainer, this.limit, searchInput));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(TeamMemberSelectFragment.attachAdapter(this.fragment, new TeamMemberSelectFragment.GroupMemberAdapter()));
        // The select-all checkbox and item child clicks share this one runnable, so both selection
        // paths run the same follow-up; SelectAllListener runs it at the end of onCheckedChanged.
        UpdateSelectedRunnable updateTask = new UpdateSelectedRunnable(this);
        this.selectAllCheckBox.setOnCheckedChangeListener(new SelectAllListener(this, updateTask));
        this.selectAllLayout.setOnClickListener(new SelectAllClickListener(this));
        TeamMemberSelectFragment.getAdapter(this.fragment).setOnItemChildClickListener(new ItemChildClickListener(this, updateTask));
        this.confirmButton.setOnClickListener(new RemoveClickListener(this));
        recyclerView.addOnScrollListener(new ScrollListener(this, searchBar, layoutManager, titleText));
        TextView letterIndicator = (TextView) contentView.findViewById(R.id.tv_center_mask);
        this.sectionIndexBar = (SectionIndexBar) contentView.findViewById(R.id.sib_bar);
        // Index-bar touches get the centre letter view and the layout manager, which is also used
        // by the scroll listener above.
        this.sectionIndexBar.setOnTouchChangedListener(new IndexTouchListener(this, letterIndicator, layoutManager));
        return contentView;
    }

    /**
     * loadedData must be non-null, with users and letterEntries set. This method pushes totalCount
     * to the fragment, marks the selection (which may start the group-info request), fills the
     * index bar, and then sets up the title-bar action according to the select mode.
     */
    public UILoadingConfig.CompletedType handleLoadedData(UILoadingConfig.LoadingType loadingType, LegoJSBundleManager loadedData) {
        if (this == null) {
            F461cfd08.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Read before markSelectedUsers, so an entry that onGroupInfoLoaded later prepends to
        // users is not counted here.
        int userCount = loadedData.users.size();
        TeamMemberSelectFragment.setTotalCount(this.fragment, loadedData.totalCount);
        markSelectedUsers(loadedData);
        LegoJSBundleManager.LetterEntry[] letterEntries = loadedData.letterEntries;
        // One char per entry keeps the bar aligned with letterEntries. For example, entries "A",
        // "" and "Bc" give {'A', ' ', 'B'}, because an empty letter becomes a space and only the
        // first char of a longer one is used.
        char[] letters = new char[letterEntries.length];
        for (int i = 0; i < letterEntries.length; i++) {
            if (letterEntries[i].letter.length() > 0) {
                letters[i] = letterEntries[i].letter.charAt(0);
            } else {
                letters[i] = ' ';
            }
        }
        this.sectionIndexBar.setLetters(letters);
        // In SINGLE_AND_MULTI_SELECT mode, while the adapter is not yet in multi-select, the title
        // bar gets a right-text action that builds its listener from loadedData, limit and
        // titleBar. In MULTI_SELECT mode the adapter switches straight to multi-select.
        if (userCount > 0) {
            if (TeamMemberSelectFragment.getSelectMode(this.fragment) == TeamMemberSelectFragment.SelectMode.SINGLE_AND_MULTI_SELECT && this.titleBar != null && !TeamMemberSelectFragment.getAdapter(this.fragment).isMultiSelect()) {
                this.titleBar.setRightText(this.fragment.getString(R.string.mentiongroupmember_titlebar_mulselect));
                this.titleBar.setRightTextClickListener(new MemberItemClickListener(this, loadedData, this.limit, this.titleBar));
            } else if (TeamMemberSelectFragment.getSelectMode(this.fragment) == TeamMemberSelectFragment.SelectMode.MULTI_SELECT) {
                TeamMemberSelectFragment.getAdapter(this.fragment).setMultiSelect(true);
                updateSelectedUsersVisibility();
            }
            // With limit 50, a total of 30 shows select-all in multi-select mode, while a total of
            // 80 hides it in every mode.
            this.selectAllLayout.setVisibility(TeamMemberSelectFragment.getAdapter(this.fragment).isMultiSelect() && loadedData.totalCount <= this.limit ? View.VISIBLE : View.GONE);
            this.fragment.updateSelectAllVisibility(this.selectAllLayout, this.selectAllCheckBox);
            return UILoadingConfig.CompletedType.LOADED_ALL;
        }
        // With no users, the right-text action is cleared and its listener removed, so a
        // multi-select option left over from an earlier load cannot fire on an empty list.
        if (this.titleBar != null) {
            this.titleBar.setRightTextViewVisible(8);
            this.titleBar.setRightTextClickListener(null);
        }
        return UILoadingConfig.CompletedType.EMPTY;
    }

    /**
     * Entries that are not UserBody are skipped. Each UserBody whose ID is in selectedIds is
     * marked and added to the adapter's selection, and every UserBody gets its isNotSelectd flag
     * from the fragment. refreshSelectAllState then updates the confirm button and the count view.
     */
    public final void markSelectedUsers(LegoJSBundleManager data) {
        if (this == null) {
            F461cfd08.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        List<Object> users = data.users;
        for (Object item : users) {
            if (item instanceof UserBody) {
                UserBody user = (UserBody) item;
                if (this.fragment.containsUser(this.selectedIds, user.user_id)) {
                    user.isSelected = true;
                    TeamMemberSelectFragment.getAdapter(this.fragment).addSelectedUser(user);
                }
                user.isNotSelectd = TeamMemberSelectFragment.isUserNotSelectable(this.fragment, user.user_id);
            }
        }
        TeamMemberSelectFragment.refreshSelectAllState(this.fragment, this.confirmButton, this.userCountView);
        // With limit 100, a total of 40 is stored and shown here. A total of 100 or 200 goes to
        // the group-info request instead, and data and the adapter are then set in
        // onGroupInfoLoaded.
        if (this.limit > data.totalCount) {
            this.data = data;
            TeamMemberSelectFragment.getAdapter(this.fragment).replaceData(data.users);
            return;
        }
        ZIMSDK.Companion.getGroupManager().getGroupInfo(this.groupId, true, new DismissClickListener(this, data));
    }

    /**
     * Follows the fragment's isMultiSelectMode flag, which is separate from the adapter's
     * isMultiSelect flag that handleLoadedData and enterMultiSelectMode switch just before calling
     * this.
     */
    public final void updateSelectedUsersVisibility() {
        if (this == null) {
            F461cfd08.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        this.selectedUsersLayout.setVisibility(this.fragment.isMultiSelectMode() ? View.GONE : View.VISIBLE);
    }

    /**
     * Switches the adapter to multi-select and offers select-all under the same totalCount <=
     * limit rule as handleLoadedData. It then removes the title bar's right-text action so
     * multi-select cannot be entered a second time.
     */
    private void enterMultiSelectMode(LegoJSBundleManager data, int limit, TitleBarLayout titleBar, View selectAllLayout) {
        if (this == null) {
            F461cfd08.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        TeamMemberSelectFragment.getAdapter(this.fragment).setMultiSelect(true);
        if (data.totalCount <= limit) {
            this.selectAllLayout.setVisibility(View.VISIBLE);
        }
        updateSelectedUsersVisibility();
        titleBar.setRightTextViewVisible(8);
        titleBar.setRightTextClickListener(null);
    }

    /**
     * Pops the parent back stack only while the fragment is in multi-select mode; otherwise the
     * click does nothing.
     */
    private void onBackClick(View view) {
        if (this == null) {
            F461cfd08.access$0();
        }
        Exist.started();
        if (this.fragment.isMultiSelectMode()) {
            this.fragment.getParentFragmentManager().popBackStack();
        }
    }

    /**
     * Hides the title bar (when there is one), select-all and the index bar, and swaps the search
     * container for the search bar. setNewData(null) empties the list so it starts blank, and the
     * keyboard opens on the focused input.
     */
    private void enterSearchMode(TitleBarLayout titleBar, View searchBar, View searchContainer, TextView titleText, EditText searchInput, View cancelButton) {
        if (this == null) {
            F461cfd08.access$0();
        }
        Exist.started();
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
        searchBar.setVisibility(View.VISIBLE);
        searchContainer.setVisibility(View.GONE);
        this.selectAllLayout.setVisibility(View.GONE);
        TeamMemberSelectFragment.getAdapter(this.fragment).setNewData(null);
        // INVISIBLE keeps the title's layout space, unlike GONE.
        titleText.setVisibility(View.INVISIBLE);
        this.sectionIndexBar.setVisibility(View.GONE);
        searchInput.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchInput, 0);
    }

    /**
     * Restores the normal view: the list goes back to this.data.users and select-all returns under
     * the same multi-select and limit rule, so this.data must already be loaded.
     */
    private void exitSearchMode(TitleBarLayout titleBar, View searchBar, View searchContainer, int limit, EditText searchInput, View cancelButton) {
        if (this == null) {
            F461cfd08.access$0();
        }
        Exist.started();
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
        searchBar.setVisibility(View.GONE);
        searchContainer.setVisibility(View.VISIBLE);
        if (TeamMemberSelectFragment.getAdapter(this.fragment).isMultiSelect() && this.data.totalCount <= limit) {
            this.selectAllLayout.setVisibility(View.VISIBLE);
        }
        TeamMemberSelectFragment.getAdapter(this.fragment).setNewData(this.data.users);
        this.sectionIndexBar.setVisibility(View.VISIBLE);
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        searchInput.setText("");
        // Runs after setText(""), so any search recorded as pending by then is taken off the
        // handler and cannot replace the restored list later.
        if (TeamMemberSelectFragment.getPendingSearch(this.fragment) != null) {
            TeamMemberSelectFragment.getSearchHandler(this.fragment).removeCallbacks(TeamMemberSelectFragment.getPendingSearch(this.fragment));
            TeamMemberSelectFragment.setPendingSearch(this.fragment, null);
        }
    }

    /**
     * Passes the adapter's current selection result to fragment.confirmSelection; the clicked view
     * itself is not used.
     */
    private void onSelectAllClick(View view) {
        if (this == null) {
            F461cfd08.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        TeamMemberSelectFragment fragment2 = this.fragment;
        TeamMemberSelectFragment.confirmSelection(fragment2, TeamMemberSelectFragment.getAdapter(fragment2).getSelectionResult());
    }

    private Unit onGroupInfoLoaded(LegoJSBundleManager data, GroupInfoEntry groupInfo, Boolean success, ZIMApiException exception) {
        if (this == null) {
            F461cfd08.access$0();
        }
        Exist.started();
        // The "everyone" entry needs the group info, so it is added only when success is true.
        // this.data and the adapter contents are set either way.
        if (success) {
            // Prepend an "everyone" entry when mentioning all members is allowed
            if (3 == groupInfo.getGroupPermissions() || !groupInfo.getDisableMemberCallAll()) {
                // The empty user ID keeps this entry out of SelectAllListener's marking loop. Its
                // label carries the total count, so 120 members give a name ending in （120）.
                UserBody allUser = new UserBody("");
                allUser.name = "所有人（" + data.totalCount + "）";
                data.users.add(0, allUser);
            }
        }
        this.data = data;
        TeamMemberSelectFragment.getAdapter(this.fragment).replaceData(data.users);
        return null;
    }
}
