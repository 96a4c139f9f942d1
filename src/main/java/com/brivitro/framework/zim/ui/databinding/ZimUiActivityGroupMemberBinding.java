/*
 * Gives the group member screen typed access to its 22 child views plus the root, each found once
 * by id. inflate creates the layout and passes its root to bind. bind looks up each view in turn
 * and stops at the first one missing, throwing with its name; otherwise it builds the binding with
 * every field set. The fields are public and final, so screen code reads them directly and they
 * never change after binding.
 */
package com.brivitro.framework.zim.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brivitro.framework.zim.ui.R;
import com.brivitro.framework.zim.ui.widget.ZIMStickyHeaderRecyclerView;

/** View binding of zim_ui_activity_group_member.xml, in the shape the generator makes. */
public final class ZimUiActivityGroupMemberBinding implements ViewBinding {
    /**
     * The layout's top view, kept private and exposed only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * The five container fields are typed LinearLayout, so bind requires each of those ids to be a
     * LinearLayout or subclass in the layout.
     */
    @NonNull
    public final LinearLayout clBottomAction;
    @NonNull
    public final LinearLayout clGroupIdentityEmpty;
    @NonNull
    public final LinearLayout clNormalContainer;
    @NonNull
    public final LinearLayout clSearchContainer;
    @NonNull
    public final LinearLayout clTitleBar;
    /**
     * Typed EditText, so a plain TextView under et_search would fail the lookup cast.
     */
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final ImageView imgBack;
    @NonNull
    public final ImageView imgGroupIdentityProfile;
    @NonNull
    public final ImageView imgIdentityManage;
    @NonNull
    public final ImageView imgSearchClear;
    @NonNull
    public final ImageView imgSetting;
    /**
     * A plain RecyclerView, unlike the two member lists below, which must be
     * ZIMStickyHeaderRecyclerView instances for bind to succeed.
     */
    @NonNull
    public final RecyclerView rvGroupIdentity;
    @NonNull
    public final ZIMStickyHeaderRecyclerView rvGroupMember;
    @NonNull
    public final ZIMStickyHeaderRecyclerView rvSearchMember;
    @NonNull
    public final TextView txtBack;
    @NonNull
    public final TextView txtSearch;
    @NonNull
    public final TextView txtSearchCancel;
    @NonNull
    public final TextView txtSearchEmpty;
    @NonNull
    public final TextView txtSelectCount;
    @NonNull
    public final TextView txtSetting;
    @NonNull
    public final TextView txtSubmit;
    @NonNull
    public final TextView txtTitle;

    /**
     * Private, so instances come only from bind, which has already checked that every argument was
     * found.
     */
    private ZimUiActivityGroupMemberBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clBottomAction, @NonNull LinearLayout clGroupIdentityEmpty, @NonNull LinearLayout clNormalContainer, @NonNull LinearLayout clSearchContainer, @NonNull LinearLayout clTitleBar, @NonNull EditText etSearch, @NonNull ImageView imgBack, @NonNull ImageView imgGroupIdentityProfile, @NonNull ImageView imgIdentityManage, @NonNull ImageView imgSearchClear, @NonNull ImageView imgSetting, @NonNull RecyclerView rvGroupIdentity, @NonNull ZIMStickyHeaderRecyclerView rvGroupMember, @NonNull ZIMStickyHeaderRecyclerView rvSearchMember, @NonNull TextView txtBack, @NonNull TextView txtSearch, @NonNull TextView txtSearchCancel, @NonNull TextView txtSearchEmpty, @NonNull TextView txtSelectCount, @NonNull TextView txtSetting, @NonNull TextView txtSubmit, @NonNull TextView txtTitle) {
        this.rootView = rootView;
        this.clBottomAction = clBottomAction;
        this.clGroupIdentityEmpty = clGroupIdentityEmpty;
        this.clNormalContainer = clNormalContainer;
        this.clSearchContainer = clSearchContainer;
        this.clTitleBar = clTitleBar;
        this.etSearch = etSearch;
        this.imgBack = imgBack;
        this.imgGroupIdentityProfile = imgGroupIdentityProfile;
        this.imgIdentityManage = imgIdentityManage;
        this.imgSearchClear = imgSearchClear;
        this.imgSetting = imgSetting;
        this.rvGroupIdentity = rvGroupIdentity;
        this.rvGroupMember = rvGroupMember;
        this.rvSearchMember = rvSearchMember;
        this.txtBack = txtBack;
        this.txtSearch = txtSearch;
        this.txtSearchCancel = txtSearchCancel;
        this.txtSearchEmpty = txtSearchEmpty;
        this.txtSelectCount = txtSelectCount;
        this.txtSetting = txtSetting;
        this.txtSubmit = txtSubmit;
        this.txtTitle = txtTitle;
    }

    /**
     * Returns the same view bind received, typed as LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZimUiActivityGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_width and layout_height attributes are not turned
        // into layout params, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZimUiActivityGroupMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the root afterwards keeps the returned view the layout's root;
        // with true, inflate would return parent instead. parent still shapes the root's layout
        // params.
        View root = inflater.inflate(R.layout.zim_ui_activity_group_member, parent, false);
        // Requires a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZimUiActivityGroupMemberBinding bind(@NonNull View rootView) {
        // Set before each lookup, so on a break it still holds the id that was not found.
        int id;
        // The labeled block lets any failed lookup jump straight to the error path below, skipping
        // the constructor call.
        missingId:
        {
            // Views are checked in field order; when several are missing, only the first in this
            // order is reported, e.g. cl_bottom_action before txt_title.
            id = R.id.cl_bottom_action;
            // findViewById searches rootView and all its descendants; a view found under this id
            // but of another class throws ClassCastException at this assignment rather than taking
            // the null branch.
            LinearLayout clBottomAction = rootView.findViewById(id);
            if (clBottomAction == null) {
                break missingId;
            }
            id = R.id.cl_group_identity_empty;
            LinearLayout clGroupIdentityEmpty = rootView.findViewById(id);
            if (clGroupIdentityEmpty == null) {
                break missingId;
            }
            id = R.id.cl_normal_container;
            LinearLayout clNormalContainer = rootView.findViewById(id);
            if (clNormalContainer == null) {
                break missingId;
            }
            id = R.id.cl_search_container;
            LinearLayout clSearchContainer = rootView.findViewById(id);
            if (clSearchContainer == null) {
                break missingId;
            }
            id = R.id.cl_title_bar;
            LinearLayout clTitleBar = rootView.findViewById(id);
            if (clTitleBar == null) {
                break missingId;
            }
            id = R.id.et_search;
            EditText etSearch = rootView.findViewById(id);
            if (etSearch == null) {
                break missingId;
            }
            id = R.id.img_back;
            ImageView imgBack = rootView.findViewById(id);
            if (imgBack == null) {
                break missingId;
            }
            id = R.id.img_group_identity_profile;
            ImageView imgGroupIdentityProfile = rootView.findViewById(id);
            if (imgGroupIdentityProfile == null) {
                break missingId;
            }
            id = R.id.img_identity_manage;
            ImageView imgIdentityManage = rootView.findViewById(id);
            if (imgIdentityManage == null) {
                break missingId;
            }
            id = R.id.img_search_clear;
            ImageView imgSearchClear = rootView.findViewById(id);
            if (imgSearchClear == null) {
                break missingId;
            }
            id = R.id.img_setting;
            ImageView imgSetting = rootView.findViewById(id);
            if (imgSetting == null) {
                break missingId;
            }
            id = R.id.rv_group_identity;
            RecyclerView rvGroupIdentity = rootView.findViewById(id);
            if (rvGroupIdentity == null) {
                break missingId;
            }
            id = R.id.rv_group_member;
            // rv_group_member and rv_search_member must be the sticky-header class, not just any
            // RecyclerView.
            ZIMStickyHeaderRecyclerView rvGroupMember = rootView.findViewById(id);
            if (rvGroupMember == null) {
                break missingId;
            }
            id = R.id.rv_search_member;
            ZIMStickyHeaderRecyclerView rvSearchMember = rootView.findViewById(id);
            if (rvSearchMember == null) {
                break missingId;
            }
            id = R.id.txt_back;
            TextView txtBack = rootView.findViewById(id);
            if (txtBack == null) {
                break missingId;
            }
            // txt_search and txt_search_cancel are separate required views; a layout that drops
            // either cannot be bound.
            id = R.id.txt_search;
            TextView txtSearch = rootView.findViewById(id);
            if (txtSearch == null) {
                break missingId;
            }
            id = R.id.txt_search_cancel;
            TextView txtSearchCancel = rootView.findViewById(id);
            if (txtSearchCancel == null) {
                break missingId;
            }
            id = R.id.txt_search_empty;
            TextView txtSearchEmpty = rootView.findViewById(id);
            if (txtSearchEmpty == null) {
                break missingId;
            }
            id = R.id.txt_select_count;
            TextView txtSelectCount = rootView.findViewById(id);
            if (txtSelectCount == null) {
                break missingId;
            }
            id = R.id.txt_setting;
            TextView txtSetting = rootView.findViewById(id);
            if (txtSetting == null) {
                break missingId;
            }
            id = R.id.txt_submit;
            TextView txtSubmit = rootView.findViewById(id);
            if (txtSubmit == null) {
                break missingId;
            }
            id = R.id.txt_title;
            TextView txtTitle = rootView.findViewById(id);
            if (txtTitle == null) {
                break missingId;
            }
            // The cast requires the inflated root to be a LinearLayout; otherwise
            // ClassCastException is thrown after all 22 lookups have succeeded.
            return new ZimUiActivityGroupMemberBinding((LinearLayout) rootView, clBottomAction, clGroupIdentityEmpty, clNormalContainer, clSearchContainer, clTitleBar, etSearch, imgBack, imgGroupIdentityProfile, imgIdentityManage, imgSearchClear, imgSetting, rvGroupIdentity, rvGroupMember, rvSearchMember, txtBack, txtSearch, txtSearchCancel, txtSearchEmpty, txtSelectCount, txtSetting, txtSubmit, txtTitle);
        }
        // getResourceName returns the full package:id/entry name, e.g. ending in id/txt_submit
        // when only txt_submit is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as a thrown NullPointerException, not a null field, so no field
        // ever needs a null check.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
