/*
 * Loads the device phone book into a searchable, sorted contact list. LoadContactsTask reads a
 * name-to-phone map through PhoneContactReader, pairs the names and numbers by index in
 * buildContacts, and adds a pinyin sort letter to each contact. It then sorts the list and passes
 * all numbers, joined by commas, to a ContactLoadThread. The search filter is attached only after
 * the list exists. initData also asks TipContentLoader for tip content using the activity's
 * handler, and ContactHandler receives the codes sent through postMessage.
 */
package com.alnotec.view.chat;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.adapter.ContactAdapter;
import com.alnotec.chat.ConversationComparator;
import com.alnotec.chat.LoadingTask;
import com.alnotec.chat.PhoneContactReader;
import com.alnotec.chat.PinyinUtils;
import com.alnotec.f.sync.TipContentLoader;
import com.alnotec.model.Contact2;
import com.alnotec.widget.ClearEditText;
import com.alnotec.widget.friendlist.LoadingView;
import com.alnotec.widget.friendlist.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.alnotec.view.BaseActivity;

public class PhoneContactActivity extends BaseActivity {

    private ImageButton returnButton;
    private SideBar sideBar;
    private TextView dialogText;
    ListView contactListView;

    private TipContentLoader contactSyncHelper = new TipContentLoader();

    private Handler handler = new ContactHandler(this);
    /**
     * Keyed by contact name, so each name carries one phone number. It is filled by computeResult
     * and read by showResult.
     */
    private Map<String, String> contactMap;
    private LoadingView loadingView;
    public JSONObject json;
    public String inviteText = "";
    private PinyinUtils pinyinHelper;
    /**
     * Stays null until LoadContactsTask.showResult assigns it, and both filterContacts and the
     * joined number string read it.
     */
    List<Contact2> contacts;
    private ConversationComparator pinyinComparator;

    // Builds contacts from parallel name and phone arrays, with the first letter used for sorting
    private List<Contact2> buildContacts(String[] personStrings,
                                         String[] phoneStrings) {
        List<Contact2> contacts = new ArrayList<Contact2>();
        // Walks both arrays by the same index, so phoneStrings must be at least as long as
        // personStrings.
        for (int i = 0; i < personStrings.length; i++) {
            Contact2 contact = new Contact2();
            contact.setName(personStrings[i]);
            // The first pinyin letter in upper case becomes the sort letter, and anything outside
            // A to Z goes to the # group; both branches store the phone number the same way.
            String pingyin = pinyinHelper.getPinyin(personStrings[i])
                    .substring(0, 1).toUpperCase();
            String phoneString = phoneStrings[i];
            if (pingyin.matches("[A-Z]")) {
                contact.setSortLetters(pingyin.toUpperCase());
                contact.setPhone(phoneString);
            } else {
                contact.setSortLetters("#");
                contact.setPhone(phoneString);
            }
            contacts.add(contact);
        }
        return contacts;
    }

    ContactAdapter contactAdapter;
    private ClearEditText filterEdit;

    /**
     * Matches on a name substring or a pinyin prefix. An empty filter reuses contacts itself, so
     * the sort reorders the shared list in place.
     */
    void filterContacts(String filterStr) {
        List<Contact2> filterDateList = new ArrayList<Contact2>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = contacts;
        } else {
            filterDateList.clear();
            for (Contact2 contact : contacts) {
                String name = contact.getName();
                if (name.indexOf(filterStr.toString()) != -1
                        || pinyinHelper.getPinyin(name)
                        .startsWith(filterStr.toString())) {
                    filterDateList.add(contact);
                }
            }
        }
        Collections.sort(filterDateList, pinyinComparator);
        contactAdapter.updateData(filterDateList);
    }

    /**
     * Sends only the what code, which ContactHandler interprets.
     */
    public void postMessage(int code) {
        Message message = new Message();
        message.what = code;
        handler.sendMessage(message);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ib_phone_contact_return:
                finish();
                break;
        }
    }

    @Override
    protected void initViews() {
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        returnButton = (ImageButton) findViewById(R.id.ib_phone_contact_return);
        dialogText = (TextView) findViewById(R.id.tv_dialog);
        contactListView = (ListView) findViewById(R.id.lv_friends);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
    }

    @Override
    protected void bindListeners() {
        returnButton.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(new ContactSideBarListener(this));
        contactListView
                .setOnItemClickListener(new ContactItemClickListener(this));
    }

    @Override
    protected void initData() {
        // These must exist before the task starts, because buildContacts and the sort inside
        // showResult use them.
        pinyinHelper = PinyinUtils.getInstance();
        pinyinComparator = new ConversationComparator();

        sideBar.setTextView(dialogText);
        // The 0 argument is not read by computeResult.
        new LoadContactsTask(loadingView).execute(0);
        // Passes the handler so the loader can report back to this activity.
        contactSyncHelper.fetchTipContent(PhoneContactActivity.this, handler, "FSDXNRYQHY");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_phone_contact);
    }

    class LoadContactsTask extends LoadingTask {

        public LoadContactsTask(LoadingView loadingView) {
            super(loadingView);
        }

        @Override
        protected Integer computeResult(Integer... params) {
            // Reads the phone book through the activity's context and always reports 1.
            contactMap = PhoneContactReader.readContacts(context);
            return 1;
        }

        @Override
        protected void showResult(Integer result) {
            super.showResult(result);
            if (result == 1) {
                List<String> personStringList = new ArrayList<String>();
                List<String> phoneStringList = new ArrayList<String>();
                // Names and numbers are added in the same pass, so the two lists stay aligned in
                // the map's iteration order, which the later sort replaces.
                for (String key : contactMap.keySet()) {
                    String value = contactMap.get(key);
                    personStringList.add(key);
                    phoneStringList.add(value);
                }
                String[] contactPersonArray = personStringList
                        .toArray(new String[0]);
                String[] contactPhoneArray = phoneStringList
                        .toArray(new String[0]);
                contacts = buildContacts(contactPersonArray,
                        contactPhoneArray);
                Collections.sort(contacts, pinyinComparator);
                // Comma-separated list of all phone numbers
                StringBuilder builder = new StringBuilder();
                // Puts a comma after every number except the last: numbers 111, 222 and 333 become
                // 111,222,333, and an empty list gives an empty string.
                for (int i = 0; i < contacts.size(); i++) {
                    if (i == contacts.size() - 1) {
                        builder.append(contacts.get(i).getPhone());
                    } else {
                        builder.append(contacts.get(i).getPhone()).append(",");
                    }
                }
                String str = builder.toString();
                new Thread(new ContactLoadThread(PhoneContactActivity.this, str)).start();
                // The watcher is attached only after contacts and the sort comparator are ready,
                // so filtering can never run on a null list.
                filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
                filterEdit
                        .addTextChangedListener(new ContactFilterTextWatcher(PhoneContactActivity.this));
            }
        }
    }
}
