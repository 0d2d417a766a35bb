package com.pelralia.yiyao.phonecontacts;

import android.Manifest;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.pelralia.yiyao.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks addressees (extra "msgType", e.g. "qunfa" for a group message) by searching the phone's
 * contacts by name.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ((TextView) findViewById(R.id.tv_msg_type)).setText(getIntent().getStringExtra("msgType"));
        EditText etKeyword = findViewById(R.id.et_keyword);
        ListView lvContacts = findViewById(R.id.lv_contacts);
        findViewById(R.id.btn_search).setOnClickListener(v -> new RxPermissions(this)
                .request(Manifest.permission.READ_CONTACTS).subscribe(granted -> {
                    if (granted) {
                        lvContacts.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                                search(etKeyword.getText().toString())));
                    } else {
                        ToastUtils.showShort("请打开通讯录权限");
                    }
                }, Throwable::printStackTrace));
    }

    private List<String> search(String keyword) {
        List<String> contacts = new ArrayList<>();
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.DISPLAY_NAME, Phone.NUMBER},
                Phone.DISPLAY_NAME + " LIKE ?", new String[]{"%" + keyword + "%"}, Phone.DISPLAY_NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                contacts.add(cursor.getString(0) + "  " + cursor.getString(1));
            }
            cursor.close();
        }
        return contacts;
    }
}
