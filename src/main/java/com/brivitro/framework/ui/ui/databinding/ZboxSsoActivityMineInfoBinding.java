/*
 * Binds the views of the zbox_sso_activity_mine_info layout, whose root is a ScrollView, to typed
 * fields. inflate() inflates the layout and passes its root to bind(). bind() looks up the
 * twenty-four views one id at a time, in a fixed order, and either builds the binding or throws
 * naming the first id that found nothing. Every field of a built binding is non-null.
 */
package com.brivitro.framework.ui.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.brivitro.zbox.view.AvatarView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.framework.ui.ui.R;

/**
 * Each public field is final and points into the single view tree given to bind(). Binding the
 * same tree twice yields two objects that share the same views.
 */
public final class ZboxSsoActivityMineInfoBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final LinearLayout avatarLayout;
    /**
     * Looked up as AvatarView, so the view with this id must be that type or one of its
     * subclasses.
     */
    @NonNull
    public final AvatarView avatarView;
    @NonNull
    public final LinearLayout nameLayout;
    @NonNull
    public final TextView userNameText;
    @NonNull
    public final TextView fullNameText;
    @NonNull
    public final LinearLayout nicknameLayout;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final LinearLayout nicknameCopyLayout;
    @NonNull
    public final LinearLayout userCodeLayout;
    @NonNull
    public final TextView userCodeText;
    @NonNull
    public final LinearLayout userCodeCardLayout;
    @NonNull
    public final LinearLayout jobNumberLayout;
    @NonNull
    public final TextView jobNumberText;
    @NonNull
    public final LinearLayout phoneLayout;
    @NonNull
    public final TextView mobileText;
    @NonNull
    public final LinearLayout emailLayout;
    @NonNull
    public final TextView emailText;
    @NonNull
    public final TextView departmentText;
    @NonNull
    public final TextView positionText;
    @NonNull
    public final TextView cityText;
    @NonNull
    public final LinearLayout faceLayout;
    @NonNull
    public final LinearLayout stationLayout;
    @NonNull
    public final TextView stationText;
    @NonNull
    public final LinearLayout honorLayout;

    /**
     * Private, and called only at the end of bind() once every lookup has succeeded.
     */
    private ZboxSsoActivityMineInfoBinding(@NonNull ScrollView rootView, @NonNull LinearLayout avatarLayout, @NonNull AvatarView avatarView, @NonNull LinearLayout nameLayout, @NonNull TextView userNameText, @NonNull TextView fullNameText, @NonNull LinearLayout nicknameLayout, @NonNull TextView nicknameText, @NonNull LinearLayout nicknameCopyLayout, @NonNull LinearLayout userCodeLayout, @NonNull TextView userCodeText, @NonNull LinearLayout userCodeCardLayout, @NonNull LinearLayout jobNumberLayout, @NonNull TextView jobNumberText, @NonNull LinearLayout phoneLayout, @NonNull TextView mobileText, @NonNull LinearLayout emailLayout, @NonNull TextView emailText, @NonNull TextView departmentText, @NonNull TextView positionText, @NonNull TextView cityText, @NonNull LinearLayout faceLayout, @NonNull LinearLayout stationLayout, @NonNull TextView stationText, @NonNull LinearLayout honorLayout) {
        this.rootView = rootView;
        this.avatarLayout = avatarLayout;
        this.avatarView = avatarView;
        this.nameLayout = nameLayout;
        this.userNameText = userNameText;
        this.fullNameText = fullNameText;
        this.nicknameLayout = nicknameLayout;
        this.nicknameText = nicknameText;
        this.nicknameCopyLayout = nicknameCopyLayout;
        this.userCodeLayout = userCodeLayout;
        this.userCodeText = userCodeText;
        this.userCodeCardLayout = userCodeCardLayout;
        this.jobNumberLayout = jobNumberLayout;
        this.jobNumberText = jobNumberText;
        this.phoneLayout = phoneLayout;
        this.mobileText = mobileText;
        this.emailLayout = emailLayout;
        this.emailText = emailText;
        this.departmentText = departmentText;
        this.positionText = positionText;
        this.cityText = cityText;
        this.faceLayout = faceLayout;
        this.stationLayout = stationLayout;
        this.stationText = stationText;
        this.honorLayout = honorLayout;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ZboxSsoActivityMineInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is not attached and gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZboxSsoActivityMineInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed as false on purpose so the layout root comes back, not the
        // parent. The parent, when given, still supplies the root's layout params.
        View root = inflater.inflate(R.layout.zbox_sso_activity_mine_info, parent, false);
        // The root is added by hand here, so attachToParent being true needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZboxSsoActivityMineInfoBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so when a lookup fails it still names the id that was just
        // tried.
        int id;
        // A null from any lookup breaks out of this labelled block to the throw below; only a full
        // run reaches the return.
        missingId:
        {
            // The order here decides which id is reported when several are missing: only the first
            // one hit is named.
            id = R.id.avatar_layout;
            LinearLayout avatarLayout = rootView.findViewById(id);
            if (avatarLayout == null) break missingId;
            id = R.id.avatar_view;
            // findViewById infers AvatarView from the variable. A view of another type under this
            // id throws ClassCastException here, not the missing-view exception.
            AvatarView avatarView = rootView.findViewById(id);
            if (avatarView == null) break missingId;
            id = R.id.name_layout;
            LinearLayout nameLayout = rootView.findViewById(id);
            if (nameLayout == null) break missingId;
            id = R.id.user_name_text;
            TextView userNameText = rootView.findViewById(id);
            if (userNameText == null) break missingId;
            id = R.id.full_name_text;
            TextView fullNameText = rootView.findViewById(id);
            if (fullNameText == null) break missingId;
            id = R.id.nickname_layout;
            LinearLayout nicknameLayout = rootView.findViewById(id);
            if (nicknameLayout == null) break missingId;
            id = R.id.nickname_text;
            TextView nicknameText = rootView.findViewById(id);
            if (nicknameText == null) break missingId;
            id = R.id.nickname_copy_layout;
            LinearLayout nicknameCopyLayout = rootView.findViewById(id);
            if (nicknameCopyLayout == null) break missingId;
            id = R.id.user_code_layout;
            // Most of the remaining lookups pair a container layout with the text inside it. Both
            // must exist even when only one of them is used.
            LinearLayout userCodeLayout = rootView.findViewById(id);
            if (userCodeLayout == null) break missingId;
            id = R.id.user_code_text;
            TextView userCodeText = rootView.findViewById(id);
            if (userCodeText == null) break missingId;
            id = R.id.user_code_card_layout;
            LinearLayout userCodeCardLayout = rootView.findViewById(id);
            if (userCodeCardLayout == null) break missingId;
            id = R.id.job_number_layout;
            LinearLayout jobNumberLayout = rootView.findViewById(id);
            if (jobNumberLayout == null) break missingId;
            id = R.id.job_number_text;
            TextView jobNumberText = rootView.findViewById(id);
            if (jobNumberText == null) break missingId;
            id = R.id.phone_layout;
            LinearLayout phoneLayout = rootView.findViewById(id);
            if (phoneLayout == null) break missingId;
            id = R.id.mobile_text;
            TextView mobileText = rootView.findViewById(id);
            if (mobileText == null) break missingId;
            id = R.id.email_layout;
            LinearLayout emailLayout = rootView.findViewById(id);
            if (emailLayout == null) break missingId;
            id = R.id.email_text;
            TextView emailText = rootView.findViewById(id);
            if (emailText == null) break missingId;
            id = R.id.department_text;
            TextView departmentText = rootView.findViewById(id);
            if (departmentText == null) break missingId;
            id = R.id.position_text;
            TextView positionText = rootView.findViewById(id);
            if (positionText == null) break missingId;
            id = R.id.city_text;
            TextView cityText = rootView.findViewById(id);
            if (cityText == null) break missingId;
            id = R.id.face_layout;
            LinearLayout faceLayout = rootView.findViewById(id);
            if (faceLayout == null) break missingId;
            id = R.id.station_layout;
            LinearLayout stationLayout = rootView.findViewById(id);
            if (stationLayout == null) break missingId;
            id = R.id.station_text;
            TextView stationText = rootView.findViewById(id);
            if (stationText == null) break missingId;
            // The last lookup. Reaching past it means all twenty-four views were found.
            id = R.id.honor_layout;
            LinearLayout honorLayout = rootView.findViewById(id);
            if (honorLayout == null) break missingId;
            // The root is cast rather than found by id, so bind() expects a ScrollView root and
            // throws ClassCastException for a different root type.
            return new ZboxSsoActivityMineInfoBinding((ScrollView) rootView, avatarLayout, avatarView, nameLayout, userNameText, fullNameText, nicknameLayout, nicknameText, nicknameCopyLayout, userCodeLayout, userCodeText, userCodeCardLayout, jobNumberLayout, jobNumberText, phoneLayout, mobileText, emailLayout, emailText, departmentText, positionText, cityText, faceLayout, stationLayout, stationText, honorLayout);
        }
        // Turns the id into its full package:type/name form for the message, for example one
        // ending in id/email_text when email_text was the view not found.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so callers that catch that type also catch a missing
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
