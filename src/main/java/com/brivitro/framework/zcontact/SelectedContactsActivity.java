/*
 * The adapter runs in multi-choice mode (type 1) and starts with every passed contact checked. The
 * result is built in finish() by comparing the original list with the adapter's selection.
 */
package com.brivitro.framework.zcontact;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivitro.framework.zcontact.bean.SortContactModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts chosen so far (extra "select_contacts_key"); tapping one unchecks it. On leaving,
 * the unchecked ones go back to the contacts page as "delete_contacts_key".
 */
public class SelectedContactsActivity extends AppCompatActivity {

    private List<SortContactModel> selectContacts = new ArrayList<>();
    private ContactsSortAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        setTitle(R.string.select_contact_selected_title);
        Bundle extras = getIntent().getExtras();
        // Without the extra, the list stays empty and the result is an empty list.
        if (extras != null && extras.getSerializable("select_contacts_key") != null) {
            selectContacts = (List<SortContactModel>) extras.getSerializable("select_contacts_key");
        }
        adapter = new ContactsSortAdapter(this, selectContacts, 1);
        // The same list as the rows, so every row starts checked.
        adapter.setDefaultSelect(selectContacts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            adapter.toggleChecked(position);
            // toggleChecked does not redraw, so the list is refreshed here.
            adapter.notifyDataList();
        });
    }

    @Override
    public void finish() {
        ArrayList<SortContactModel> deleted = new ArrayList<>();
        for (SortContactModel contact : selectContacts) {
            // When finish() runs before onCreate has created the adapter, nothing counts as
            // deleted.
            if (adapter != null && !adapter.getSelectedList().contains(contact)) {
                deleted.add(contact);
            }
        }
        Intent data = new Intent();
        data.putExtra("delete_contacts_key", deleted);
        // RESULT_OK is set even when nothing was unchecked.
        setResult(RESULT_OK, data);
        super.finish();
    }
}
