/*
 * Shows the current name in an edit box, tracks its trimmed length, and shows the keyboard shortly
 * after opening; the save listener works from nameLength and the bounds 2 and 20. userId is taken
 * once at creation, so the name is tied to the account open at that time.
 */
package com.ss.android.article.base.feature.user.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ss.android.account.SpipeData;
import com.ss.android.common.app.BaseActivity;
import com.zenretor.android.R;

/**
 * Edits the signed-in user's name; the new name goes out as a ModifyNameEvent.
 */
public class ModifyNameActivity extends BaseActivity {
    /**
     * Bounds on the trimmed name length, in characters.
     */
    final int minLength = 2;
    final int maxLength = 20;
    EditText nameEdit;
    /**
     * Trimmed, so leading and trailing spaces do not count toward the bounds.
     */
    int nameLength;
    int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_modify_name_activity);
        // Cast to int the same way as the check in AccountSettingsFragment.onModifyName.
        userId = (int) SpipeData.getInstance().getUserId();
        nameEdit = (EditText) findViewById(R.id.edt_modify_name);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                nameLength = s.toString().trim().length();
            }
        });
        // Set after the watcher is added, so nameLength already holds the current name's length
        // before any edit.
        nameEdit.setText(SpipeData.getInstance().getUserName());
        // Puts the cursor after the last character.
        nameEdit.setSelection(nameEdit.length());
        findViewById(R.id.btn_modify_name_save).setOnClickListener(new ModifyNameClickListener(this));
        // The keyboard request waits 300 ms instead of running inside onCreate.
        nameEdit.postDelayed(new ShowKeyboardRunnable(this), 300L);
    }
}
