/*
 * Full-screen dialog that shows a saved screenshot and offers three share buttons. onCreate
 * decodes imagePath into screenshot, which ScreenshotDismissListener recycles when the dialog
 * closes. Tapping the backdrop or the close button dismisses the dialog. Each share button reports
 * an event only when its share call returns true.
 */
package com.alvabex.feature.fantasy.feature.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.util.ShareHelper2;
import com.zenretor.android.R;

public class ScreenshotShareDialog extends Dialog implements View.OnClickListener {

  Bitmap screenshot;
  String imagePath;

  public ScreenshotShareDialog(Context context, String imagePath) {
    super(context);
    this.imagePath = imagePath;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fantasy_dialog_screenshot_share);
    Window window = getWindow();
    if (window != null) {
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.MATCH_PARENT);
      window.setBackgroundDrawableResource(R.color.fantasy_screenshot_dialog_bg);
    }
    ImageView img = (ImageView) findViewById(R.id.img_screenshot);
    findViewById(R.id.moment).setOnClickListener(this);
    findViewById(R.id.wechat).setOnClickListener(this);
    findViewById(R.id.qq).setOnClickListener(this);
    findViewById(R.id.close).setOnClickListener(this);
    findViewById(R.id.root_view).setOnClickListener(this);
    setOnDismissListener(new ScreenshotDismissListener(this));
    try {
      // decodeFile returns null for a file it cannot decode, which leaves the image empty; only a
      // thrown error dismisses the dialog.
      screenshot = BitmapFactory.decodeFile(imagePath);
      img.setImageBitmap(screenshot);
      new PosterSaveTask(this, "draw_screenshot_thread").start();
    } catch (Throwable e) {
      dismiss();
    }
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    // The content is built on every click, dismiss clicks included, with imagePath passed to
    // createWithText.
    FantasyShareContent content =
        FantasyShareContent.createWithText(FantasyShareContent.ShareStyle.SCREENSHOT,
            imagePath);
    if (id == R.id.root_view) {
      dismiss();
    } else if (id == R.id.close) {
      dismiss();
    } else if (id == R.id.moment) {
      // A share is attempted only when the SDK has a provider, and a false return skips the
      // report.
      if (FantasySdk.getProvider() != null) {
        if (ShareHelper2.shareToMoment(content, null)) {
          FantasyShareContent.reportShareEvent(8, true);
        }
      }
    } else if (id == R.id.wechat) {
      if (FantasySdk.getProvider() != null) {
        if (ShareHelper2.shareToWechat(content, null)) {
          FantasyShareContent.reportShareEvent(16, true);
        }
      }
    } else if (id == R.id.qq) {
      if (FantasySdk.getProvider() != null) {
        if (ShareHelper2.shareToQq(content, null)) {
          FantasyShareContent.reportShareEvent(32, true);
        }
      }
    }
  }
}
