/*
 * Shows a dialog without a title holding three rows, camera, gallery and cancel, and turns a tap
 * into a request to another app. The camera path asks for the camera permission first, then makes
 * sure the folder exists and gets a uri for the file before launching. Both paths end in start,
 * which sends the intent through the fragment when there is one and shows a toast when no app can
 * take it.
 */
package com.ss.android.common.ui.view;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.article.base.feature.app.helper.UriParser;
import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.common.app.permission.PermissionManager;
import com.zenretor.android.R;

import java.io.File;

/**
 * Lets the user take a new photo or pick one from the gallery. The camera writes into
 * {@code dir/fileName} and answers the fragment with {@code cameraRequestCode}; the gallery answers
 * with {@code galleryRequestCode} and the picked uri as the result data.
 */
public class PhotoPickerDialog extends BaseDialog {
    /**
     * When set, results come back to this fragment's onActivityResult; when null, they go to the
     * activity.
     */
    private final Fragment fragment;
    private final int cameraRequestCode;
    private final int galleryRequestCode;
    private final String dir;
    private final String fileName;

    public PhotoPickerDialog(Activity activity, Fragment fragment, int cameraRequestCode,
            int galleryRequestCode, String dir, String fileName) {
        super(activity);
        this.fragment = fragment;
        this.cameraRequestCode = cameraRequestCode;
        this.galleryRequestCode = galleryRequestCode;
        this.dir = dir;
        this.fileName = fileName;
        // Must come before setContentView, because the platform refuses window features once
        // content is set.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(buildContent());
    }

    private View buildContent() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(buildItem(R.string.photo_picker_camera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs first, so dismiss listeners hear of it before the permission
                // request starts.
                dismiss();
                takePhoto();
            }
        }));
        layout.addView(buildItem(R.string.photo_picker_gallery, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                pickFromGallery();
            }
        }));
        layout.addView(buildItem(R.string.ss_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel, unlike the dismiss used by the other rows, also reaches a cancel
                // listener, just as a tap outside does.
                cancel();
            }
        }));
        return layout;
    }

    private TextView buildItem(int textRes, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(textRes);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 52 dip is converted to pixels for this screen's density, so rows keep the same physical
        // height.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52,
                getContext().getResources().getDisplayMetrics());
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        item.setOnClickListener(listener);
        return item;
    }

    /** Asks for the camera permission, then opens the camera writing into the target file. */
    void takePhoto() {
        // With no activity, for example after the public field is cleared, the tap does nothing,
        // as no permission can be asked.
        if (activity == null) {
            return;
        }
        PermissionManager.getInstance().requestPermissions(activity,
                new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The camera starts only from the granted callback; a refusal leads to
                        // nothing here.
                        startCamera();
                    }
                });
    }

    void startCamera() {
        File folder = new File(dir);
        // A folder that is missing and cannot be made, or a file with no uri, both end in the same
        // no-storage toast.
        if (!folder.exists() && !folder.mkdirs()) {
            Toast.makeText(context, R.string.photo_error_no_sdcard, Toast.LENGTH_SHORT).show();
            return;
        }
        Uri output = UriParser.toUri(context.getApplicationContext(), new File(folder, fileName));
        if (output == null) {
            Toast.makeText(context, R.string.photo_error_no_sdcard, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The grant flags let the camera app write the photo to the uri and read it back.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, cameraRequestCode, R.string.photo_error_no_camera);
    }

    void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any image type is accepted; the picked uri comes back as the result data.
        intent.setType("image/*");
        start(intent, galleryRequestCode, R.string.photo_error_no_gallery);
    }

    private void start(Intent intent, int requestCode, int errorRes) {
        try {
            // The fragment is tried first so that it receives the result; with neither a fragment
            // nor an activity nothing starts.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, errorRes, Toast.LENGTH_SHORT).show();
        }
    }
}
