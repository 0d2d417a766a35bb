/*
 * Builds the login screen from two text fields, a login button, an agreement link and a list of
 * accounts saved on the device. A tap on login hands the typed account and password to
 * MyJavascriptInterface.changeLoginUser. The saved accounts come from AutoLoginDao and are shown
 * by LoginUserNameListAdapter. Picking one fills the account field, and deleting one removes it
 * both from the database and from the list.
 */
package com.pelralia.yiyao.login.newlogin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.yiyao.R;
import com.pelralia.yiyao.adapter.LoginUserNameListAdapter;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.login.ZcxyActivity;
import com.pelralia.yiyao.tencentx5.MyJavascriptInterface;
import com.pelralia.yiyao.utils.sqlUtils.AutoLoginDao;
import com.pelralia.yiyao.utils.sqlUtils.AutoLoginModel;
import com.pelralia.yiyao.utils.sqlUtils.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * The login screen: account and password, logged in through the page bridge's changeLoginUser, the accounts that
 * earlier logins saved, and the user agreement.
 */
public class CodeLoginActivity extends AppCompatActivity {

    private EditText etAccount;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_login);
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        // A new bridge object is made on each tap, and the text goes as typed, empty strings
        // included.
        findViewById(R.id.btn_login).setOnClickListener(v -> new MyJavascriptInterface(this)
                .changeLoginUser(etAccount.getText().toString(), etPassword.getText().toString()));
        findViewById(R.id.tv_agreement).setOnClickListener(v -> {
            Intent intent = new Intent(this, ZcxyActivity.class);
            intent.putExtra("jumpurl", HttpUtils.USER_AGREEMENT);
            intent.putExtra("title", "用户协议");
            startActivity(intent);
        });

        // saved and names are built in the same order, so a list position points at the same
        // account in both.
        AutoLoginDao autoLoginDao = new AutoLoginDao(this);
        List<AutoLoginModel> saved = autoLoginDao.queryAutoLoginModelsAll();
        List<Note> names = new ArrayList<>();
        for (AutoLoginModel model : saved) {
            names.add(new Note(model.getAccount()));
        }
        LoginUserNameListAdapter adapter = new LoginUserNameListAdapter(this, names);
        // Only the account field is filled; the password is left for the user to type.
        adapter.setSelectClickListener((helper, view, userName) -> etAccount.setText(userName));
        // The position is read at the moment of the tap, and the same index is removed from saved,
        // the database and the adapter, which keeps saved and the shown list index-aligned for
        // later deletes.
        adapter.setDellickListener((helper, view) -> {
            int position = helper.getAdapterPosition();
            autoLoginDao.deleteAutoLoginModel(saved.remove(position).getId());
            adapter.remove(position);
        });
        RecyclerView userNames = findViewById(R.id.rv_user_names);
        userNames.setLayoutManager(new LinearLayoutManager(this));
        userNames.setAdapter(adapter);
    }
}
