/*
 * Robolectric tests for the contact picker ContactsActivity and its SelectedContactsActivity page,
 * fed by PhoneContacts, a ContentProvider registered under the contacts authority with four fixed
 * rows. Each test opens the activity through open, which waits for the adapter that is filled in
 * the background. Rows are then read through shownNames and selected through tapRow. The tests
 * check search by pinyin initials, full pinyin and phone number, the selection limit and preset
 * ids, the round trip through the selected page, and the denied-permission path. Chosen contacts
 * reach the caller through the callback on the SelectContactController singleton.
 */
package com.brivitro.framework.zcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.brivitro.framework.zcontact.bean.SelectContactBean;
import com.brivitro.framework.zcontact.bean.SortContactModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    /** The phone's contacts: id, name, sort key, index label, numbers. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * 李四 lists the same number twice and Anna has none, which exercises de-duplication of
         * numbers and the has-phone flag.
         */
        static final Object[][] ROWS = {
                {"1", "张三", "ZHANG 张 SAN 三", "Z", new String[]{"138-0013 8000"}},
                {"2", "李四", "LI 李 SI 四", "L", new String[]{"13900001111", "13900001111"}},
                {"3", "Anna", "Anna", "A", new String[0]},
                {"4", "王五", "WANG 王 WU 五", "W", new String[]{"13700002222"}},
        };

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Phone-number queries are told apart by URI prefix. args[0] is read as the contact
            // id, so the activity must pass the id as the first selection argument.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                for (Object[] row : ROWS) {
                    // Only that contact's numbers are returned, in stored order and with
                    // duplicates kept.
                    if (row[0].equals(args[0])) {
                        for (String n : (String[]) row[4]) phones.addRow(new Object[]{n});
                    }
                }
                return phones;
            }
            // Any other URI gets the contact list. The phonebook_label column is named by string,
            // and PHOTO_ID is always 0.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.SORT_KEY_PRIMARY, "phonebook_label", ContactsContract.Contacts.PHOTO_ID,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER});
            for (Object[] row : ROWS) {
                // HAS_PHONE_NUMBER is 1 only when the row lists at least one number, so Anna gets
                // 0.
                c.addRow(new Object[]{row[0], row[1], row[2], row[3], 0, ((String[]) row[4]).length > 0 ? 1 : 0});
            }
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private ActivityController<ContactsActivity> controller;

    @Before
    public void setUp() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        // Registering under ContactsContract.AUTHORITY routes the activity's contact queries,
        // including the Phone URI, to PhoneContacts.
        Robolectric.buildContentProvider(PhoneContacts.class).create(info);
        // With READ_CONTACTS granted, the activity loads contacts on start; the permission tests
        // deny it again afterwards.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @After
    public void tearDown() {
        // The callback lives on a singleton, so it is cleared to keep one test's results out of
        // the next.
        SelectContactController.getInstance().setCallback(null);
        if (controller != null) controller.pause().stop().destroy();
    }

    private ContactsActivity open(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(ContactsActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.lv_contacts);
        // Polls for at most 200 rounds of 10 ms, idling the main looper each round so that the
        // adapter posted from the background load gets set.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("contacts loaded", list.getAdapter());
        return controller.get();
    }

    private static List<String> shownNames(ContactsActivity activity) {
        ListView list = activity.findViewById(R.id.lv_contacts);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Names are read from the adapter's items, so the order is the adapter's order after
            // sorting and filtering.
            names.add(((SortContactModel) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    private static void tapRow(ContactsActivity activity, String name) {
        ListView list = activity.findViewById(R.id.lv_contacts);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SortContactModel) list.getAdapter().getItem(i)).name.equals(name)) {
                // The row view is built from the adapter, and performItemClick runs the list's
                // item listener as a tap would.
                View row = list.getAdapter().getView(i, null, list);
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void pinyinSearchSelectAndConfirmHandsTheContactsToTheCaller() throws Exception {
        List<SelectContactBean> results = new ArrayList<>();
        SelectContactController.getInstance().setCallback(results::add);
        ContactsActivity activity = open(new Intent());

        // Anna sorts first, then the Chinese names by the provider's sort key: LI, WANG, ZHANG.
        assertEquals(List.of("Anna", "李四", "王五", "张三"), shownNames(activity));
        Button confirm = activity.findViewById(R.id.contact_select_confirm);
        // The counter shows selected over total, here 0 of the 4 provider rows, and confirm stays
        // disabled while nothing is chosen.
        assertEquals("确定(0/4)", confirm.getText().toString());
        assertFalse(confirm.isEnabled());

        EditText search = activity.findViewById(R.id.et_search);
        search.setText("zs");   // initials of ZHANG SAN from the provider's sort key
        assertEquals(List.of("张三"), shownNames(activity));
        tapRow(activity, "张三");
        // Full pinyin typed without spaces also matches, here against the sort key LI 李 SI 四.
        search.setText("lisi");
        assertEquals(List.of("李四"), shownNames(activity));
        tapRow(activity, "李四");

        assertEquals("已选择：2人", ((TextView) activity.findViewById(R.id.contact_select_tv)).getText().toString());
        assertTrue(confirm.isEnabled());
        // Confirm sends one SelectContactBean holding both contacts in the order they were tapped,
        // not in list order.
        confirm.performClick();

        assertEquals(1, results.size());
        List<String> chosen = new ArrayList<>();
        for (SortContactModel c : results.get(0).contacts) chosen.add(c.name + ":" + c.phoneNumbers);
        // Each contact carries its numbers de-duplicated: 李四's two identical numbers become one.
        assertEquals(List.of("张三:[138-0013 8000]", "李四:[13900001111]"), chosen);
        assertTrue(activity.isFinishing());
        // After confirm the activity finishes and the controller's callback is cleared, so the
        // caller is called once.
        assertEquals(null, SelectContactController.getInstance().getCallback());
    }

    @Test
    public void phoneSearchStripsOnlyTheQueryAndLimitKeepsPresetSelection() throws Exception {
        // Both extras are strings: maxNumber 1, and selectIds 4,2 for 王五 and 李四.
        Intent intent = new Intent().putExtra("maxNumber", "1").putExtra("selectIds", "4,2");
        ContactsActivity activity = open(intent);
        // preset ids in sorted order, cut to maxNumber: 李四 (L) comes before 王五 (W)
        assertEquals("已选择：1人", ((TextView) activity.findViewById(R.id.contact_select_tv)).getText().toString());

        tapRow(activity, "张三");
        // At the limit, tapping another contact is refused with a toast and the count stays at 1.
        assertEquals("最多选择1人", ShadowToast.getTextOfLatestToast());
        assertEquals("已选择：1人", ((TextView) activity.findViewById(R.id.contact_select_tv)).getText().toString());

        EditText search = activity.findViewById(R.id.et_search);
        search.setText("1380013");
        assertEquals(List.of(), shownNames(activity));   // stored "138-0013 8000" keeps its dash
        // Dashes are removed from the query only, so 139-0000 becomes 1390000 and matches 李四's
        // stored 13900001111.
        search.setText("139-0000");
        assertEquals(List.of("李四"), shownNames(activity));
        // An empty query shows all four contacts again.
        search.setText("");
        assertEquals(4, shownNames(activity).size());
    }

    @Test
    public void contactsUncheckedOnTheSelectedPageAreUncheckedOnReturn() throws Exception {
        ContactsActivity activity = open(new Intent());
        TextView selectedTv = activity.findViewById(R.id.contact_select_tv);
        selectedTv.performClick();
        // With nothing selected, the selected page does not open and a toast is shown instead.
        assertEquals("请先选择联系人", ShadowToast.getTextOfLatestToast());

        tapRow(activity, "张三");
        tapRow(activity, "王五");
        selectedTv.performClick();
        // The selected page is started for a result, and the intent it was started with is reused
        // to build that page below.
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectedContactsActivity.class.getName(), request.intent.getComponent().getClassName());

        SelectedContactsActivity selected = Robolectric.buildActivity(SelectedContactsActivity.class, request.intent).setup().get();
        // The list on the selected page is found as the first child of the content view.
        ListView list = (ListView) ((android.view.ViewGroup) selected.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);   // 张三, chosen first
        selected.finish();

        // The selected page's result code and intent are handed back to the picker, as on a real
        // return.
        shadowOf(activity).receiveResult(request.intent, shadowOf(selected).getResultCode(), shadowOf(selected).getResultIntent());
        assertEquals("已选择：1人", selectedTv.getText().toString());
        ContactsSortAdapter adapter = (ContactsSortAdapter) ((ListView) activity.findViewById(R.id.lv_contacts)).getAdapter();
        // Only 王五 remains in the adapter's selection after 张三 was unchecked on the other page.
        assertEquals("王五", adapter.getSelectedList().get(0).name);
    }

    @Test
    public void deniedPermissionLeavesTheListEmpty() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        controller = Robolectric.buildActivity(ContactsActivity.class, new Intent()).setup();
        ContactsActivity activity = controller.get();
        // A denial for request code 101 makes the activity show the access-disabled toast and
        // leave the list without an adapter.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals("访问通讯录授权被禁用", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((ListView) activity.findViewById(R.id.lv_contacts)).getAdapter());
    }

    @Test
    public void typingBeforeTheContactsAreLoadedKeepsThePageOpen() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        controller = Robolectric.buildActivity(ContactsActivity.class, new Intent()).setup();
        ContactsActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("zs");
        // Search text typed while no contacts are loaded leaves the adapter null, and the activity
        // must stay open.
        assertEquals(null, ((ListView) activity.findViewById(R.id.lv_contacts)).getAdapter());
        assertFalse(activity.isFinishing());
    }
}
