/*
 * Full-screen pager for a list of large images, opened through the static start methods, which
 * pack the images, the chosen index, a source tag and fade animations into the intent extras.
 * onCreate reads these back and finishes at once if the intent, its extras or the large list is
 * missing or empty. Each page shows the matching small image, sized like the tapped thumbnail,
 * while Fresco loads the large one. The save button is enabled only for pages flagged in
 * cachedFlags, and saveImage copies the disk-cached file to external storage.
 */
package com.ss.android.article.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.io.FileUtils;
import com.alvabex.storage.utils.EnvironmentUtils;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.imagezoom.DraweeImageViewTouch;
import com.ss.android.common.ui.CircularProgressBar;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.FrescoUtils;
import com.ss.android.image.Image;
import com.ss.android.newmedia.activity.TransitionActivity;
import com.zenretor.android.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThumbPreviewActivity extends TransitionActivity {
    /**
     * Parallel lists: the small image at an index, if any, is the placeholder for the large image
     * at the same index.
     */
    List<Image> largeImages;
    List<Image> smallImages;
    /**
     * Size in pixels of the tapped thumbnail; zero when started through startWithList, which
     * leaves the placeholder at its layout size.
     */
    int thumbWidth;
    int thumbHeight;
    int currentIndex;
    int screenWidth;
    int screenHeight;

    /**
     * Per-page flag that updatePage reads to enable saving; an unset index reads as false.
     */
    SparseBooleanArray cachedFlags;
    private TextView pageNumberView;
    private TextView saveView;
    private ImagePagerAdapter adapter;
    private View.OnClickListener saveClickListener = new ThumbSaveClickListener(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new ThumbPageChangeListener(this);
    private DataSetObserver dataObserver = new ThumbDataObserver(this);
    String from;

    /**
     * Passes the thumbnail's current width and height so each page's placeholder matches the view
     * it opened from. The lists are cast to Serializable, so callers must pass serializable lists
     * such as ArrayList.
     */
    public static void startFromView(ImageView thumbView, List<Image> smallImages, List<Image> largeImages,
            int selectedIndex , String from) {
        Intent intent = new Intent(thumbView.getContext(), ThumbPreviewActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("large_images", (Serializable)largeImages);
        extras.putSerializable("small_images", (Serializable)smallImages);
        extras.putInt("thumb_width", thumbView.getWidth());
        extras.putInt("thumb_height", thumbView.getHeight());
        extras.putInt("selected_index", selectedIndex);
        extras.putString("from",ActivityUtils.valueOrDefault(from,""));
        extras.putIntArray("custom_trans_animation", new int[]{R.anim.fade_in, R.anim.fade_out});
        intent.putExtras(extras);
        thumbView.getContext().startActivity(intent);

    }

    /**
     * A null image starts nothing; otherwise it opens a one-page pager with no small images.
     */
    public static void startWithImage(Context context, Image largeImage,String from) {
        if (largeImage != null) {
            List<Image> images = new ArrayList<Image>();
            images.add(largeImage);
            startWithList(context, images, 0,from);
        }
    }

    /**
     * No small images or thumbnail size are passed, so pages show no placeholder.
     */
    public static void startWithList(Context context, List<Image> largeImages, int selectedIndex,String from) {
        Intent intent = new Intent(context, ThumbPreviewActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("large_images", (Serializable)largeImages);
        extras.putInt("selected_index", selectedIndex);
        extras.putString("from",ActivityUtils.valueOrDefault(from,""));
        extras.putIntArray("custom_trans_animation", new int[]{R.anim.fade_in, R.anim.fade_out});
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_preview_view);

        // Created before the extras are checked so that updatePage can read it.
        cachedFlags = new SparseBooleanArray();
        pageNumberView = (TextView)findViewById(R.id.page_number);
        saveView = (TextView)findViewById(R.id.save_textview);
        ViewUtils.addPressAlphaEffect(saveView);

        // The screen size later bounds the image requests built for each page.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            finish();
            return;
        }
        largeImages = (List<Image>) extras.getSerializable("large_images");
        smallImages = (List<Image>) extras.getSerializable("small_images");
        thumbWidth = extras.getInt("thumb_width");
        thumbHeight = extras.getInt("thumb_height");
        currentIndex = intent.getIntExtra("selected_index", 0);
        from = intent.getStringExtra("from");

        // An empty or missing list leaves nothing to page through, so the activity closes.
        if (!CollectionUtils.isEmpty(largeImages)) {
            ViewPager pager = (ViewPager)findViewById(R.id.screenshot_gallery);
            adapter = new ImagePagerAdapter();
            adapter.registerDataSetObserver(dataObserver);
            pager.setAdapter(adapter);
            pager.setOnPageChangeListener(pageChangeListener);
            // updatePage is called directly so the counter and save button are set for the
            // starting page even if no page-change event fires.
            pager.setCurrentItem(currentIndex);
            updatePage(currentIndex);
            saveView.setOnClickListener(saveClickListener);
        } else {
            finish();
            return;
        }
        // A single image needs no page counter.
        if (largeImages.size() == 1)
            UIUtils.setViewVisibility(pageNumberView,View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter stays null when onCreate finished early, so there is nothing to unregister.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
    }

    void updatePage(int index) {
        // Ignores any index other than currentIndex, so a call for a page not on screen leaves the
        // counter alone. The counter is 1-based: index 2 of 5 images shows 3/5.
        if (currentIndex == index) {
            pageNumberView.setText(String.format("%d/%d", index + 1, largeImages.size()));
            saveView.setTag(index);
            saveView.setEnabled(cachedFlags.get(index));
        }
    }

    /**
     * Saves only what Fresco already holds in its disk cache; nothing is downloaded here.
     */
    public void saveImage(Context context , String title, String uri){
        File file = FrescoUtils.getDiskCacheFile(Uri.parse(uri));
        if (file != null && file.exists()) {
            String path = EnvironmentUtils.getExternalDirPath("/tt_video");
            // From Android M on, writing needs a runtime permission, so the copy is handed to
            // DownloadPermissionCallback with the file, title and target folder; nothing happens
            // if no Activity is found for the context.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                Activity activity = ActivityUtils.getActivity(context);
                if (activity != null) {
                    PermissionManager.getInstance().requestPermissions(activity, new String[] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, new DownloadPermissionCallback(this , context,file,uri,title,path));
                }
            } else {
                // The file name is the title plus a suffix from the cached file's type, so title
                // pic with a PNG file gives pic.png.
                String suffix = getFileSuffix(file.getAbsolutePath(), uri);
                String name = title + suffix;
                String filePath = null;
                // Avoids a doubled or missing slash between the folder and the name.
                if (path.endsWith("/")) {
                    filePath = path + name;
                } else {
                    filePath = path + '/' + name;
                }
                File reDestFileToCheck = new File(filePath);
                // A file of the same name and size already in place counts as saved, so no copy is
                // made.
                if (reDestFileToCheck.isFile() && file.length() == reDestFileToCheck.length()) {
                    UIUtils.showToast(context, 0, R.string.toast_download_successful);
                } else {
                    boolean saveImgSuccess = FileUtils.copyFile(file.getAbsolutePath(), path, reDestFileToCheck.getName());
                    if(!saveImgSuccess){
                        UIUtils.showToast(context,0,R.string.toast_download_failed);
                    }else {
                        AppInstallUtils.scanFile(context, filePath);
                        UIUtils.showToast(context, 0, R.string.toast_download_successful);
                    }

                }
            }

        } else {
            // Without a disk-cached copy there is nothing to copy.
            UIUtils.showToast(context, 0, R.string.toast_download_not_cached);
        }
    }

    /**
     * Defaults to .jpg, and the file's detected type takes priority. Only when the type is UNKNOWN
     * is the URL path's extension used, and only if it is jpg, jpeg, png, gif or bmp in any case;
     * it is returned as written. An unknown file at /a/b.PNG gives .PNG, while /a/b.webp keeps
     * .jpg.
     */
    String getFileSuffix(String path, String url) {
        String suffix = ".jpg";
        if (url == null && path == null) {

            return suffix;
        }
        // Any exception below is logged and the suffix found so far is returned.
        try {
            FileUtils.ImageType t = FileUtils.getImageType(path);
            switch (t) {
                case PNG:
                    suffix = ".png";
                    break;
                case GIF:
                    suffix = ".gif";
                    break;
                case JPG:
                    suffix = ".jpg";
                    break;
                default:
                    break;
            }

            if (FileUtils.ImageType.UNKNOWN.equals(t)) {
                String uriPath = Uri.parse(url).getPath();
                if (uriPath != null) {
                    int posLastPoint = uriPath.lastIndexOf('.');
                    // Needs a dot after the first character and at least one character after it,
                    // so paths ending in a dot or starting with the only dot are ignored.
                    if (posLastPoint > 0 && posLastPoint + 1 < uriPath.length()) {
                        String lastSuffix = uriPath.substring(posLastPoint);
                        if (lastSuffix.equalsIgnoreCase(".jpg")
                                || lastSuffix.equalsIgnoreCase(".jpeg")
                                || lastSuffix.equalsIgnoreCase(".png")
                                || lastSuffix.equalsIgnoreCase(".gif")
                                || lastSuffix.equalsIgnoreCase(".bmp")) {
                            suffix = lastSuffix;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.w("ThumbPreviewActivity", "getSuffix exception " + e);
        }
        return suffix;
    }

    public class ImagePagerAdapter extends PagerAdapter {
        final ThumbPreviewActivity activity = ThumbPreviewActivity.this;

        public ImagePagerAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return largeImages.size();
        }

        /**
         * Builds a fresh page on every call with no view reuse; the returned ViewHolder is the
         * page object that isViewFromObject and destroyItem map back to its root.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View root = LayoutInflater.from(container.getContext()).inflate(R.layout.image_preview_item, container, false);
            ViewHolder viewHolder = new ViewHolder(root);
            Image largeImage = largeImages.get(position);
            Image thumbImage = null;
            // The small list may be shorter or absent; pages past its end get no placeholder.
            if (smallImages != null && position < smallImages.size()) {
                thumbImage = smallImages.get(position);
            }
            viewHolder.imageView.setFitToScreen(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The layer type follows the image's declared width and height, not the decoded
                // bitmap.
                if (largeImage.width > 2048 || largeImage.height > 2048) {
                    viewHolder.imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                } else {
                    viewHolder.imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
            // Only a known thumbnail size resizes the placeholder, so it starts at the same size
            // as the tapped view.
            if (thumbWidth > 0 && thumbHeight > 0) {
                ViewGroup.LayoutParams layoutParams = viewHolder.thumbView.getLayoutParams();
                layoutParams.width = thumbWidth;
                layoutParams.height = thumbHeight;
            }

            if (thumbImage != null) {
                viewHolder.thumbView.setImage(thumbImage);
                viewHolder.thumbView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.thumbView.setVisibility(View.INVISIBLE);
            }
            viewHolder.imageView.setVisibility(View.INVISIBLE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setProgress(0f);
            // Fresco shows the first available of the requests built for this image at screen
            // size, and plays animated images by itself.
            com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder builder =
                    com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setFirstAvailableImageRequests(FrescoUtils.buildSizedRequests(largeImage, screenWidth, screenHeight));
            // Passing the old controller lets Fresco reuse it instead of starting from scratch.
            if (viewHolder.imageView.getController() != null) {
                builder.setOldController(viewHolder.imageView.getController());
            }
            viewHolder.imageView.setHierarchy(new ThumbLoadListener(this, viewHolder, position));

            viewHolder.imageView.setController(builder.build());
            container.addView(viewHolder.root);
            return viewHolder;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the ViewHolder from instantiateItem, so its root is the view to
            // remove.
            container.removeView(((ViewHolder)object).root);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((ViewHolder)object).root;
        }

    }

    /**
     * Holds one page's views; a tap on the page or on the zoomable image goes to the same
     * ThumbCloseClickListener.
     */
    class ViewHolder {
        final ThumbPreviewActivity activity = ThumbPreviewActivity.this;
        View root;
        DraweeImageViewTouch imageView;
        AsyncImageView thumbView;
        CircularProgressBar progressBar;
        View.OnClickListener clickListener = new ThumbCloseClickListener(this);

        ViewHolder(View view) {
            root = view;
            imageView = (DraweeImageViewTouch)view.findViewById(R.id.image);
            thumbView = (AsyncImageView)view.findViewById(R.id.thumb_image);
            progressBar = (CircularProgressBar)view.findViewById(R.id.loading_progress);

            bindListeners();
        }

        private void bindListeners() {
            root.setOnClickListener(clickListener);
            imageView.setMyOnClickListener(clickListener);
        }

    }
}
