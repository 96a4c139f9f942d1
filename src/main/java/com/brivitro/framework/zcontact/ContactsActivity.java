/*
 * A contact picker screen. It reads a selection limit, a mode and preselected ids from the intent,
 * then asks for the contacts permission. Contacts load on a background HandlerThread into
 * mAllContactsList, and the result is posted back to the main thread to be sorted and bound to the
 * adapter. The user can filter by text or phone digits, jump with the side bar, toggle rows within
 * the limit, and review picks on a second screen whose removals return through onActivityResult.
 * Confirming hands a SelectContactBean to a registered callback or to the router, then closes.
 * adapter stays null until loading finishes, which is why most handlers check it first.
 */
package com.brivitro.framework.zcontact;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brivitro.framework.zcontact.bean.SelectContactBean;
import com.brivitro.framework.zcontact.bean.SortContactModel;
import com.brivitro.framework.zcontact.bean.SortToken;
import com.brivitro.router.ZRouter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ContactsActivity extends AppCompatActivity {

    /**
     * Request code matched in onRequestPermissionsResult. It is kept apart from 102, which is used
     * for the selected-contacts screen.
     */
    private final static int READ_REQUEST_CONTACTS = 101;
    /**
     * Selection mode from the "type" extra, also passed to the adapter. Only the value 1 makes
     * onItemClick enforce maxNumber.
     */
    private int type = 1;
    /**
     * Zero means no limit, both in onItemClick (through its maxNumber > 0 test) and in
     * getDefaultSelect.
     */
    private int maxNumber = 0;
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and loadContact can post results back through it.
     */
    private Handler uiHandler = new Handler();
    private Handler workHandler;

    private HandlerThread myHandlerThread;
    /**
     * Filled by initDefaultParams with a split list or an empty array, so getDefaultSelect never
     * sees it null unless the intent was null.
     */
    private String[] selectIds;
    private TextView mSelectContactTv;
    private IContactSelectConfirmCallback contactSelectConfirmCallback;

    /**
     * Taken from SelectContactController at start. When it is null, onConfirmClick delivers the
     * result through the router instead.
     */
    private IContactSelectConfirmCallback callBack;

    private AppCompatButton mConfirmBtn;

    /**
     * initView must run before initListener because the listeners are set on the views it finds.
     * The permission step comes last so that loading starts only once those views exist.
     */
    private void init() {
        initDefaultParams();
        initView();
        initListener();
        initContactPermission();
     }

    private void initContactPermission() {
        if(Build.VERSION.SDK_INT >= 23){
            // When the permission is missing, the request is made and loading waits for
            // onRequestPermissionsResult. Below API 23 the install-time grant is enough, so
            // loading starts at once.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                //申请READ_CONTACTS权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, READ_REQUEST_CONTACTS);
            }else{
                initHandler();
            }
        }else{
            initHandler();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == READ_REQUEST_CONTACTS) {
            //请求被中断时，grantResults 数组为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initHandler();
            } else {
                Toast.makeText(this, "访问通讯录授权被禁用", Toast.LENGTH_SHORT).show();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initDefaultParams() {
        Intent intent = this.getIntent();
        if (intent == null) {
            return;
        }

        callBack = SelectContactController.getInstance().getCallback();

        // Integer.parseInt throws NumberFormatException on a non-numeric value such as "abc", and
        // it is not caught here.
        String maxNumberStr = getParamsValue(intent, "maxNumber");
        if (!TextUtils.isEmpty(maxNumberStr)) {
            maxNumber = Integer.parseInt(maxNumberStr);
        }

        String typeStr = getParamsValue(intent, "type");
        if (!TextUtils.isEmpty(typeStr)) {
            type = Integer.parseInt(typeStr);
        }

        String selectIdStr = getParamsValue(intent, "selectIds");
        if (!TextUtils.isEmpty(selectIdStr)) {
            // For example, "12,34" becomes ["12","34"]. The ids are compared with contact.id by
            // exact string equality, so "12, 34" would leave " 34" unmatched.
            selectIds = selectIdStr.split(",");
        } else {
            selectIds = new String[0];
        }

    }

    /**
     * Gives loading its own looper thread so that the content-provider queries stay off the main
     * thread. The thread is quit in onDestroy.
     */
    private void initHandler() {
        myHandlerThread = new HandlerThread("load-contact-thread");
        myHandlerThread.start(); //创建一个HandlerThread并启动它

        workHandler = new Handler(myHandlerThread.getLooper()) { //使用HandlerThread的looper对象创建Handler，如果使用默认的构造方法，很有可能阻塞UI线程
            @Override
            public void handleMessage(Message msg) {
                loadContact();
            }
        };
        // One empty message runs loadContact exactly once on the worker thread.
        workHandler.sendEmptyMessage(0);
    }

    ImageView ivClearText;

    EditText etSearch;
    ListView mListView;

    /**
     * Filled on the worker thread by loadContact. The main thread reads it only after
     * onContactsLoaded has been posted.
     */
    List<SortContactModel> mAllContactsList;
    ContactsSortAdapter adapter;
    private SideBar sideBar;
    private TextView dialog;
    private PinyinComparator pinyinComparator;

    private void initListener() {
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirmClick(view);
            }
        });
        mSelectContactTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectTvClick(view);
            }
        });
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick(view);
            }
        });
        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClearTextClick(view);
            }
        });

        //监听输入框
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int count) {
                if (adapter == null) {
                    return;
                }
                if (cs.toString().length() > 0) {
                    List<SortContactModel> results = search(cs.toString());
                    adapter.addAll(results);
                } else {
                    adapter.addAll(mAllContactsList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //侧边栏选择
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                onSideBarLetterChanged(s);
            }
        });
        //联系人选择
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                ContactsActivity.this.onItemClick(parent, view, position, id);
            }
        });


    }

    /**
     * The callback is used once and then cleared on the controller. The screen finishes whichever
     * path delivered the result.
     */
    private void onConfirmClick(View view) {
        //优先回调接口
        if(adapter == null){
            return;
        }

        SelectContactBean selectContactBean = new SelectContactBean(adapter.getSelectedList());

        if(null != callBack){
            //通过接口返回的
            callBack.onResult(selectContactBean);
            SelectContactController.getInstance().setCallback(null);
        }else {
            //通过路由回调
            ZRouter.callBack("__onCallback",selectContactBean);
        }

        finish();
    }

    /**
     * Opens the review screen with the current selection under request code 102. Contacts removed
     * there come back in onActivityResult.
     */
    private void onSelectTvClick(View view) {
        if (adapter != null && adapter.getSelectedList() != null && adapter.getSelectedList().size() > 0) {
            Intent intent = new Intent(this, SelectedContactsActivity.class);
            Bundle bundle = new Bundle();
            //把已选联系人传入下个页面
            bundle.putSerializable("select_contacts_key", (Serializable) adapter.getSelectedList());
            intent.putExtras(bundle);
            startActivityForResult(intent, 102);

        } else {
            Toast.makeText(this, "请先选择联系人", Toast.LENGTH_SHORT).show();
        }

    }

    private void onBackClick(View view) {
        finish();
    }

    private void onClearTextClick(View view) {
        etSearch.setText("");
    }

    /**
     * Uses only the first character of the touched letter. A position of -1 means no section
     * starts with it, so the list is not moved.
     */
    private void onSideBarLetterChanged(String s) {
        if(adapter == null){
            return;
        }
        //该字母首次出现的位置
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            mListView.setSelection(position);
        }
    }

    /**
     * The limit blocks only an attempt to check an unchecked row while the count already equals
     * maxNumber. With maxNumber 3 and three rows checked, tapping an unchecked row shows the
     * toast. Tapping a checked row goes ahead and unchecks it.
     */
    private void onItemClick(AdapterView parent, View view, int position, long id) {
        ContactsSortAdapter.ViewHolder holder = (ContactsSortAdapter.ViewHolder) view.getTag();
        int checkedCount = adapter.getSelectedList() == null ? 0 : adapter.getSelectedList().size();
        if (type == 1 && !holder.cbChecked.isChecked() && checkedCount > 0 && maxNumber > 0 && maxNumber == checkedCount) {
            Toast.makeText(this, "最多选择" + maxNumber + "人", Toast.LENGTH_SHORT).show();
            return;
        }
        // performClick flips the row's checkbox on screen, and toggleChecked updates the adapter's
        // selection. refreshView then updates the counters.
        holder.cbChecked.performClick();
        adapter.toggleChecked(position);
        refreshView();
    }

    private View mBackView;

    private void initView() {
        mBackView = findViewById(R.id.select_contact_back);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        mConfirmBtn = (AppCompatButton) findViewById(R.id.contact_select_confirm);
        mSelectContactTv = (TextView) findViewById(R.id.contact_select_tv);
        sideBar.setTextView(dialog);


        ivClearText = (ImageView) findViewById(R.id.ivClearText);
        etSearch = (EditText) findViewById(R.id.et_search);
        mListView = (ListView) findViewById(R.id.lv_contacts);
        // Created empty here so that loadContact can add to it and search can iterate it before
        // any data arrives.
        mAllContactsList = new ArrayList<>();
        pinyinComparator = new PinyinComparator();
    }

    /**
     * Runs on the main thread through uiHandler. Sorting happens before the adapter is built, so
     * default selections and side-bar positions follow the sorted order.
     */
    private void onContactsLoaded() {
        Collections.sort(mAllContactsList, pinyinComparator);

        adapter = new ContactsSortAdapter(this, mAllContactsList, type);
        adapter.setDefaultSelect(getDefaultSelect());
        mListView.setAdapter(adapter);

        refreshSelectTv();
    }

    /**
     * Walks the sorted contacts and keeps those whose id is in selectIds until maxNumber is
     * reached. For example, ids [a,b,c] with maxNumber 2 keep the first two matches in sorted
     * order. Repeated ids add nothing extra, because the loop runs over contacts rather than over
     * ids.
     */
    private List<SortContactModel> getDefaultSelect() {
        List<SortContactModel> selectModel = new ArrayList<>();
        if (selectIds == null || selectIds.length <= 0 || mAllContactsList == null || mAllContactsList.size() <= 0) {
            return selectModel;
        }
        List<String> selectIdList = Arrays.asList(selectIds);
        for (SortContactModel contact : mAllContactsList) {
            if (selectIdList.contains(contact.id)) {
                if(maxNumber== 0||selectModel.size()<maxNumber){
                    selectModel.add(contact);
                }
            }
        }
        return selectModel;
    }
    /**
     * Returns "" instead of null, so callers only need TextUtils.isEmpty.
     */
    private String getParamsValue(Intent intent, String key) {
        String value = "";
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra(key))) {
            return value;
        }
        value = intent.getStringExtra(key);
        return value;
    }

    /**
     * For each contact removed on the review screen, finds its index in mAllContactsList and
     * toggles it there. An empty or null removal list, or an empty selection, leaves everything
     * unchanged.
     */
    private void refreshSelectList(List<SortContactModel> selectList) {
        if (selectList == null || selectList.size() <= 0 || adapter == null) {
            return;
        }

        List<SortContactModel> adapterSelectList = adapter.getSelectedList();
        if (adapterSelectList == null || adapterSelectList.size() <= 0 || mAllContactsList == null || mAllContactsList.size() <= 0) {
            return;
        }

        //遍历删除掉的选择的选中
        for (SortContactModel contact : selectList) {
            for (int i = 0; i < mAllContactsList.size(); i++) {
                if (TextUtils.equals(contact.id, mAllContactsList.get(i).id)) {
                    adapter.toggleChecked(i);
                }
            }
        }

        refreshView();
    }

    /**
     * Fills the confirm label with the selected count and the total. For example, 2 picked from
     * 150 contacts formats (2, 150). The button stays disabled while the count is zero.
     */
    private void refreshSelectTv() {
        if (mAllContactsList == null || mAllContactsList.size() <= 0) {
            return;
        }

        int selectCount = 0;
        if (adapter != null && adapter.getSelectedList() != null && adapter.getSelectedList().size() > 0) {
            selectCount = adapter.getSelectedList().size();
        }
        mConfirmBtn.setText(getString(R.string.select_contact_confirm_text, selectCount, mAllContactsList.size()));
        mConfirmBtn.setEnabled(selectCount > 0);
        mSelectContactTv.setText(getString(R.string.select_contact_text, selectCount));

    }

    private void refreshView() {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataList();
        refreshSelectTv();
    }

    /**
     * A query starting with a digit, "+" or "/" is treated as a number. It is matched against
     * phone numbers after dashes and spaces are removed, with a name match on the raw query as a
     * fallback. Any other query matches, ignoring case, as a substring of the name, the space-free
     * sort key, or either spelling in sortToken.
     */
    final List<SortContactModel> search(String query) {
        List<SortContactModel> results = new ArrayList<>();

        if (!query.matches("^([0-9]|[/+]).*")) {
            for (SortContactModel contact : mAllContactsList) {
                if (contact.name != null && (contact.name.toLowerCase(Locale.CHINESE).contains(query.toLowerCase(Locale.CHINESE)) || contact.sortKey.toLowerCase(Locale.CHINESE).replace(" ", "").contains(query.toLowerCase(Locale.CHINESE)) || contact.sortToken.simpleSpell.toLowerCase(Locale.CHINESE).contains(query.toLowerCase(Locale.CHINESE)) || contact.sortToken.wholeSpell.toLowerCase(Locale.CHINESE).contains(query.toLowerCase(Locale.CHINESE)))) {
                    if (!results.contains(contact)) {
                        results.add(contact);
                    }
                }
            }
        } else {
            // For example, "138-0 0" becomes "13800", which then matches a stored number
            // "13800000000" through isContainerNumber.
            String formatQuery = query.replaceAll("\\-|\\s", "");

            for (SortContactModel contact : mAllContactsList) {
                if (contact.phoneNumbers == null || !isContainerNumber(formatQuery, contact.phoneNumbers)) {
                    if (contact.name == null || !contact.name.toLowerCase().contains(query.toLowerCase())) {
                        continue;
                    }
                }

                if (!results.contains(contact)) {
                    results.add(contact);
                }
            }
        }
        return results;
    }

    /**
     * Matches runs of CJK unified ideographs in the range U+4E00 to U+9FA5. parseSortKey splits on
     * it so that only the non-Chinese pieces of a sort key remain.
     */
    String chReg = "[\\u4E00-\\u9FA5]+";

    /**
     * Plain substring test on each stored number as read from the provider. It returns true on the
     * first number that contains the query and false for a null or empty list.
     */
    private boolean isContainerNumber(String formatQueryNumber, ArrayList<String> phoneNumbers) {
        if (phoneNumbers != null && phoneNumbers.size() != 0) {
            for (String num : phoneNumbers) {
                if (num.contains(formatQueryNumber)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the DATA15 blob of the Data row whose _ID equals the argument. It returns null when no
     * row matches or the blob is null, and closes the cursor in both cases.
     */
    public byte[] getPhoto(String contactId) {
        String[] projection = new String[]{ContactsContract.Data.DATA15};
        String selection = ContactsContract.Data._ID + " = ?";
        String selectionArgs[] = new String[]{contactId};
        String sortOrder = null;
        Cursor cursor = getContentResolver().query(
                ContactsContract.Data.CONTENT_URI, projection,
                selection, selectionArgs, sortOrder);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        byte[] data = cursor.getBlob(0);
        cursor.close();
        System.out.println("conTactIcon:" + data);
        if (data == null) {
            return null;
        }

        return data;
    }

    private Cursor contactcursor;

    /**
     * Runs on the worker thread. It reads every contact ordered by display name, and for each one
     * with a phone flag it runs a second query for that contact's numbers. It then builds a
     * SortContactModel with its section letter and a SortToken. Any exception is swallowed after
     * closing the cursor, so onContactsLoaded is not posted and adapter stays null.
     */
    public void loadContact() {
        try {
            ContentResolver cr = getApplicationContext().getContentResolver();
            // The localized order set here is replaced later by pinyinComparator in
            // onContactsLoaded.
            contactcursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
            int sortKeyIndex = contactcursor.getColumnIndex(ContactsContract.Contacts.SORT_KEY_PRIMARY);
            int labelIndex = contactcursor.getColumnIndex("phonebook_label");
            contactcursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID);

            String sortKey, sortLetter;
            if (contactcursor != null && contactcursor.getCount() > 0) {
                ArrayList<String> phoneNumbers = null;
                Cursor phones = null;
                while (contactcursor.moveToNext()) {
                    // A new list for each contact, so numbers never carry over from one contact to
                    // the next.
                    phoneNumbers = new ArrayList<>();
                    //联系人id
                    String contactId = contactcursor.getString(contactcursor.getColumnIndex(ContactsContract.Contacts._ID));

                    //联系人名称
                    String name = contactcursor.getString(contactcursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    //排序键名
                    sortKey = contactcursor.getString(sortKeyIndex);
                    //排序键值
                    sortLetter = contactcursor.getString(labelIndex);

                    //获取联系人电话号码
                    int nuberCount = contactcursor.getInt(contactcursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    if (nuberCount > 0) {
                        phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                                new String[]{contactId},
                                null);

                        String phoneNumber;
                        while (phones.moveToNext()) {
                            //去除重复的号码
                            phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Only exact duplicate strings are dropped. "138 0000" and "1380000"
                            // would both be kept.
                            if (!phoneNumbers.contains(phoneNumber)) {
                                phoneNumbers.add(phoneNumber);
                            }
                        }
                        phones.close();
                    }

                    SortContactModel contact = new SortContactModel(contactId, name, sortKey, phoneNumbers);
                    // A missing or empty phonebook label is grouped under "#", together with
                    // contacts already labelled "#".
                    if(sortLetter == null || sortLetter.equals("#") || sortLetter.equals("")){
                        sortLetter = "#";
                    }
                    contact.sortLetters = sortLetter;
                    SortToken token = parseSortKey(sortKey);
                    contact.sortToken = token;
                    mAllContactsList.add(contact);
                }

            }
            if (contactcursor != null) {
                contactcursor.close();
            }
            // The adapter and views must be touched on the main thread, so the finished list is
            // handed back through uiHandler.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    onContactsLoaded();
                }
            });

        } catch (Exception ex){
            //读取联系人失败时不做处理
            if (contactcursor != null) {
                contactcursor.close();
            }
        }


    }

    /**
     * Returns "#" for a null name. Otherwise it takes the first character of the pinyin from
     * PinYin, uppercases it, and keeps it only if it is A to Z, with "#" for anything else.
     */
    private String getSortLetter(String name) {
        String letter = "#";
        if (name == null) {
            return letter;
        }

        //汉字转换成拼音
        String pinyin = PinYin.getPinYin(name);
        //大写后取第一个字母
        letter = pinyin.substring(0,1).toUpperCase(Locale.CHINESE);
        //正则表达式，判断是否为字母
        if (letter.matches("[A-Z]")) {
            letter = letter.toUpperCase(Locale.CHINESE);
        } else {
            letter = "#";
        }
        return letter;
    }

    /**
     * Returns null, not "#", for a null or blank key. Otherwise it returns the trimmed key's first
     * character uppercased if it is A to Z, else "#". For example, " li si" gives "L".
     */
    private String getSortLetterBySortKey(String sortKey) {
        if (sortKey == null || "".equals(sortKey.trim())) {
            return null;
        }

        //大写后取第一个字母
        String letter = sortKey.trim().substring(0, 1).toUpperCase(Locale.CHINESE);
        //正则表达式，判断是否为字母
        if (letter.matches("[A-Z]")) {
            letter = letter.toUpperCase(Locale.CHINESE);
        } else {
            letter = "#";
        }
        return letter;
    }

    /**
     * Removes spaces, splits on Chinese runs, and appends each remaining piece to wholeSpell and
     * its first character to simpleSpell. For example, "LI 李 SI 四" becomes "LI李SI四", which splits
     * into ["LI","SI"] and gives simpleSpell "LS" and wholeSpell "LISI".
     */
    public SortToken parseSortKey(String sortKey) {
        SortToken token = new SortToken();
        if (sortKey != null && sortKey.length() > 0) {
            String[] chs = sortKey.replace(" ", "").split(chReg);
            for (String s : chs) {
                if (s.length() > 0) {
                    token.simpleSpell += s.charAt(0);
                    token.wholeSpell += s;
                }
            }
        }
        return token;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful return from the review screen under request code 102. The
        // removed contacts arrive under "delete_contacts_key".
        if (resultCode == RESULT_OK && requestCode == 102) {
            if (data != null && data.getExtras() != null && data.getExtras().getSerializable("delete_contacts_key") != null) {
                List<SortContactModel> deleteList = (List<SortContactModel>) data.getExtras().getSerializable("delete_contacts_key");
                refreshSelectList(deleteList);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because initView looks up every view by id.
        setContentView(R.layout.layout_contacts);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(myHandlerThread != null){
            // quit drops the pending load message if it has not started yet. A loadContact call
            // that is already running still finishes.
            myHandlerThread.quit();
        }
    }
}
