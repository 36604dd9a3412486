/*
 * Limits the edit screen's title to 30 characters and keeps the upload button in step with title
 * validity. Excess text is trimmed at the cursor with the watcher detached, so its own edits do
 * not re-enter it.
 */
package com.ss.android.mediamaker.video;

import android.text.Editable;
import android.text.TextWatcher;

import com.ss.android.common.util.ToastUtils;
import com.zenretor.android.R;

class TitleLengthWatcher implements TextWatcher {
  private int maxLength;
  
  private int selEnd;
  
  private int selStart;

  final VideoEditFragment page;

  TitleLengthWatcher(VideoEditFragment page) {
    this.page = page;
    this.maxLength = 30;
  }
  
  public void afterTextChanged(Editable editable) {
    if (editable != null) {
      this.page.setUploadButtonEnabled(!this.page.isTitleInvalid(editable.toString()));
      this.selStart = this.page.titleInput.getSelectionStart();
      this.selEnd = this.page.titleInput.getSelectionEnd();
      if (editable.length() > this.maxLength) {
        this.page.titleInput.removeTextChangedListener(this);
        ToastUtils.showToast(this.page.getContext(), R.string.video_edit_title_toast);
        // Removes one character before the cursor per pass. For example, a 33-character title with
        // the cursor at 33 takes three passes, removing positions 32, 31 and 30 and leaving the
        // cursor at 30.
        while (editable.length() > this.maxLength) {
          editable.delete(this.selStart - 1, this.selEnd);
          this.selStart--;
          this.selEnd--;
        } 
        this.page.titleInput.setText(editable);
        this.page.titleInput.setSelection(this.selStart);
        this.page.titleInput.addTextChangedListener(this);
      } 
    } 
  }
  
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    // Marks the page busy on the first edit; this watcher never clears it.
    if (!this.page.busy)
      this.page.busy = true; 
  }
  
  public void onTextChanged(CharSequence text, int start, int before, int count) {}
}
