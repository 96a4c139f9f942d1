/*
 * Adapter for a contact list that shows a letter header on the first row of each group and a check
 * box on every row. Rows and selection are separate lists compared with contains, so the selection
 * survives addAll. toggleChecked changes only the selection, and callers redraw with
 * notifyDataList. Sections are the character codes of the upper-cased first letter, and '#' for a
 * blank one.
 */
package com.brivitro.framework.zcontact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brivitro.framework.zcontact.bean.SortContactModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact rows under their index letter, each with a check box. Type 1 lets several contacts be
 * checked; any other type keeps one checked at a time.
 */
public class ContactsSortAdapter extends BaseAdapter implements SectionIndexer {

    private final Context context;
    private final int type;
    private List<SortContactModel> list = new ArrayList<>();
    /**
     * Kept apart from the rows; getSelectedList returns this live list, so callers see later
     * toggles without asking again.
     */
    private final ArrayList<SortContactModel> selectedList = new ArrayList<>();

    public ContactsSortAdapter(Context context, List<SortContactModel> list, int type) {
        this.context = context;
        this.type = type;
        if (list != null) {
            // The rows are copied, so later changes to the caller's list leave them unchanged.
            this.list = new ArrayList<>(list);
        }
    }

    /** Shows the given contacts in place of the current rows; the checked ones stay checked. */
    public void addAll(List<SortContactModel> contacts) {
        list = contacts == null ? new ArrayList<>() : new ArrayList<>(contacts);
        notifyDataSetChanged();
    }

    /**
     * This replaces the selection with the given contacts even in single-choice mode, so more than
     * one contact can start checked.
     */
    public void setDefaultSelect(List<SortContactModel> defaultSelect) {
        selectedList.clear();
        if (defaultSelect != null) {
            selectedList.addAll(defaultSelect);
        }
        notifyDataSetChanged();
    }

    public List<SortContactModel> getSelectedList() {
        return selectedList;
    }

    /**
     * A selected contact is unchecked; otherwise it is checked, after the selection is cleared
     * unless type is 1. With type 0 and A checked, tapping B leaves only B. Nothing is redrawn.
     */
    public void toggleChecked(int position) {
        SortContactModel contact = getItem(position);
        if (selectedList.contains(contact)) {
            selectedList.remove(contact);
        } else {
            if (type != 1) {
                selectedList.clear();
            }
            selectedList.add(contact);
        }
    }

    public void notifyDataList() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SortContactModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each row is inflated once and reused; the holder caches its four views, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
            holder = new ViewHolder();
            holder.tvLetter = convertView.findViewById(R.id.contact_catalog);
            holder.tvName = convertView.findViewById(R.id.contact_name);
            holder.tvNumber = convertView.findViewById(R.id.contact_number);
            holder.cbChecked = convertView.findViewById(R.id.contact_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortContactModel contact = getItem(position);
        // The letter heads the first row of its section.
        boolean first = position == getPositionForSection(getSectionForPosition(position));
        // With rows lettered A, A, B, rows 0 and 2 map back to their own positions and show the
        // header, while row 1 hides it.
        holder.tvLetter.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.tvLetter.setText(contact.sortLetters);
        holder.tvName.setText(contact.name);
        holder.tvNumber.setText(contact.phoneNumbers == null ? "" : TextUtils.join(", ", contact.phoneNumbers));
        // Set on every bind, because a recycled view keeps the previous row's check state.
        holder.cbChecked.setChecked(selectedList.contains(contact));
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /** The first row whose index letter starts with the given character, or -1. */
    @Override
    public int getPositionForSection(int section) {
        // A linear scan from the top, so with rows sorted by letter it finds each group's first
        // row; section is a character code, such as 66 for 'B'.
        for (int i = 0; i < list.size(); i++) {
            String letter = list.get(i).sortLetters;
            if (!TextUtils.isEmpty(letter) && Character.toUpperCase(letter.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String letter = list.get(position).sortLetters;
        // Only the upper-cased first character counts: "b" and "B" both give 66.
        return TextUtils.isEmpty(letter) ? '#' : Character.toUpperCase(letter.charAt(0));
    }

    public static class ViewHolder {
        public TextView tvLetter;
        public TextView tvName;
        public TextView tvNumber;
        public CheckBox cbChecked;
    }
}
