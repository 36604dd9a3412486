/*
 * Save handler for one row of the settings editor. It hides the keyboard, reads the row's text and
 * converts it according to the item's type before storing it; a changed value enables the
 * fragment's restart button. Items of any type outside the five handled ones are refused with a
 * toast and left untouched.
 */
package com.alvabex.feature.mine.developer;

import android.support.v4.util.Pair;
import android.view.View;
import android.widget.EditText;

import com.alvabex.storage.sp.setting.BooleanItem;
import com.alvabex.storage.sp.setting.IntItem;
import com.alvabex.storage.sp.setting.LongItem;
import com.alvabex.storage.sp.setting.PrefItem;
import com.alvabex.storage.sp.setting.StringSetItem;
import com.ss.android.common.util.KeyboardHelper;
import com.ss.android.common.util.NumberUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.json.EventParamsBuilder;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

class SettingSaveClickListener implements View.OnClickListener {
    final DeveloperSettingsFragment.SettingsAdapter adapter;
    final EditText editText;
    /**
     * Raw (description, setting item) pair; only its second element is read.
     */
    final Pair item;

    SettingSaveClickListener(DeveloperSettingsFragment.SettingsAdapter settingsAdapter, EditText editText, Pair item) {
        this.adapter = settingsAdapter;
        this.editText = editText;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Stays true unless a setter or the string set parse reports otherwise.
        boolean changed = true;
        KeyboardHelper.hideKeyboard(v);
        String text = this.editText.getText().toString();
        if (this.item.second instanceof IntItem) {
            // Unparsable text falls back to the current value, e.g. "abc" on an item holding 5
            // stores 5 again; the long and boolean branches do the same.
            changed = ((IntItem) this.item.second).setValue(Integer.valueOf(NumberUtils.parseInt(text, ((IntItem) this.item.second).getValue().intValue())));
        } else if (this.item.second instanceof LongItem) {
            changed = ((LongItem) this.item.second).setValue(Long.valueOf(NumberUtils.parseLong(text, ((LongItem) this.item.second).getValue().longValue())));
        } else if (this.item.second instanceof BooleanItem) {
            changed = ((BooleanItem) this.item.second).setValue(Boolean.valueOf(NumberUtils.parseBoolean(text, ((BooleanItem) this.item.second).getValue().booleanValue())));
        } else if (this.item.second instanceof PrefItem) {
            changed = ((PrefItem) this.item.second).setValue(text);
        } else if (this.item.second instanceof StringSetItem) {
            // Text must be a JSON array, e.g. ["a","b","a"] becomes the set {a, b}; a parse
            // failure stores nothing and counts as unchanged.
            JSONArray array = EventParamsBuilder.parseJsonArray(text);
            if (array == null) {
                changed = false;
            } else {
                Set<String> newSet = new HashSet();
                for (int i = 0; i < array.length(); i++) {
                    newSet.add(array.optString(i));
                }
                changed = ((StringSetItem) this.item.second).setValue(newSet);
            }
        } else {
            ToastUtils.showToast(v.getContext(), "暂时不支持修改的类型");
            return;
        }
        // Shown for every handled type; only the changed result decides whether restart is
        // enabled.
        ToastUtils.showToast(v.getContext(), "修改成功，点击“重启”按钮生效");
        if (changed) {
            this.adapter.owner.mRestartButton.setEnabled(true);
        }
    }
}
