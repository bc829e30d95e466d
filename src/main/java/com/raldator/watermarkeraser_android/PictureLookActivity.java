/*
 * Shows a list of photos, decoded from a JSON intent extra, as swipeable, zoomable pages with a
 * top title bar and a bottom bar for saving and sharing. initData builds the pager, then showImage
 * snaps both bars off-screen and fades the container in; the end of the fade calls toggleBars, so
 * the bars slide back in. Tapping a page toggles the bars and switches between a padded white
 * background and an unpadded black one, or opens PictureLookItemActivity for a photo of create
 * type 2 while the bars are shown. The saved flag, set by saveImage, decides whether leaving
 * finishes at once or first shows the unsaved dialog.
 */
package com.raldator.watermarkeraser_android;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.raldator.watermarkeraser_android.app.app;
import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.watermarkeraser_android.bean.AnchorInfo;
import com.raldator.watermarkeraser_android.bean.PhotoRealmBean;
import com.raldator.watermarkeraser_android.util.FileUtil;
import com.raldator.watermarkeraser_android.util.ShareUtil;
import com.raldator.watermarkeraser_android.util.SystemUtil;
import com.raldator.watermarkeraser_android.widget.picker.PicturePreviewPageView;
import com.raldator.watermarkeraser_android.widget.picker.PreviewViewPager;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.swpb.yc9.wqr.R;

import f.a.b.j1.a.k_2;

import java.io.File;
import java.util.List;

import m.a.a.f_2;

/**
 * The layout fields are filled by PictureLookActivity_ViewBinding. placeholderView, adapter and
 * photos are set in initData before the pager is given its adapter.
 */
public class PictureLookActivity extends BaseActivity {

    @BindView(R.id.navigationView)
    public RelativeLayout navigationView;
    @BindView(R.id.tv_complete)
    public TextView tv_complete;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.back_icon)
    public ImageView back_icon;
    @BindView(R.id.container)
    public FrameLayout containerView;
    /**
     * Added above the pager in initData and hidden, with pager scrolling turned on, when the
     * current page's image callback fires while it is still visible.
     */
    public ImageView placeholderView;

    @BindView(R.id.viewpager)
    public PreviewViewPager viewPager;
    public PictureAdapter adapter;
    /**
     * 1 while the top and bottom bars are shown, 0 while they are hidden; toggleBars flips it and
     * clickListener reads it.
     */
    public int barsVisible = 1;
    public int currentPosition;
    public boolean modifiable;
    /**
     * Title height plus status bar height, so enterImmersiveMode can push the navigation bar fully
     * above the screen; for example 144 px plus 72 px gives a translation of -216 px.
     */
    public int titleOffset;
    public int titleHeight;
    public List<PhotoRealmBean> photos;
    @BindView(R.id.ll_bottom)
    public LinearLayout ll_bottom;
    @BindView(R.id.tv_save)
    public TextView tv_save;
    /**
     * Guards setBlackBackground and restoreLightBackground so that each colour animation starts
     * only on a real change of mode.
     */
    public int blackBackground = 0;//0代表浅色模式，1代表深色模式

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_look;
    }

    /**
     * Moves the bar down by titleHeight rather than by its own measured height, which hideTopBar
     * uses.
     */
    public void hideBottomBar() {
        this.ll_bottom.animate().translationY(titleHeight)
            .setInterpolator(new AccelerateInterpolator(2));
    }

    /**
     * Places the bars off-screen and marks them hidden. Then, unless both an anchor_info extra and
     * a non-null uri are present, it fades the container from transparent to opaque over 280 ms.
     * When the fade ends, toggleBars sees barsVisible 0 and shows the bars; in the early-return
     * case the bars stay hidden until the first tap.
     */
    public final void showImage(Uri uri) {
        enterImmersiveMode();
        AnchorInfo anchor = getIntent().getParcelableExtra("anchor_info");
        if (anchor != null && uri != null) {
            return;
        }
        // Fade in
        containerView.setAlpha(0f);
        containerView.animate()
            .alpha(1f)
            .setDuration(280)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    toggleBars();
                }
            })
            .start();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // DATA holds a JSON array of PhotoRealmBean; the adapter, the title and the save and share
        // logic all index this list by pager position.
        photos = new Gson().fromJson(getIntent().getStringExtra("DATA"), new TypeToken<List<PhotoRealmBean>>() {
        }.getType());
        // Defaults to true when the extra is absent. When false, updateTitle skips a single photo
        // and increaseFreeCount is called below.
        modifiable = getIntent().getBooleanExtra("MODIFY", true);
        titleOffset = getResources().getDimensionPixelSize(R.dimen.title_height) + SystemUtil.statusBarHeight;
        titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        // The returned view is the placeholder that covers the pager until the current page's
        // image callback hides it.
        placeholderView = k_2.a().b().a(this);
        containerView.addView(placeholderView);

        currentPosition = getIntent().getIntExtra("current_position", 0);
        adapter = new PictureAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageListener);
        // setCurrentItem must run before showImage, whose argument reads getCurrentItem; a
        // current_position of 2 with three photos opens on the third photo, titled 3/3.
        viewPager.setCurrentItem(currentPosition);
        showImage(FileUtil.getMediaUriFromPath(this, FileUtil.getAbsolutePath(photos.get(viewPager.getCurrentItem()).realmGet$url())));
        updateTitle();

        if (!modifiable) {
            // Called on each run of initData when MODIFY was passed as false.
            app.getInstance().increaseFreeCount();
        }
        setClickListeners();
    }

    /**
     * hasStoragePermission needs both entries granted, and setClickListeners requests this same
     * array.
     */
    public String[] storagePermissions = new String[]{
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Set to true by the first saveImage call and never set back, so later saves only show the
     * already-saved toast, and back, back_icon and tv_complete then finish without a prompt.
     */
    public boolean saved = false;

    /**
     * On KitKat and later, asks MediaScannerConnection to scan this one path and, once the scan
     * reports a Uri, broadcasts MEDIA_SCANNER_SCAN_FILE for it. Older versions broadcast
     * ACTION_MEDIA_MOUNTED with the file's absolute Uri instead. The lock is the activity, but the
     * scan callback arrives asynchronously after the method returns.
     */
    public final synchronized void scanMediaFile(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(uri);
                    sendBroadcast(intent);
                }
            });
        } else {
            File mFile = new File(path);
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(mFile.getAbsoluteFile()));
            sendBroadcast(intent);
        }
    }

    /**
     * 恢复到浅色背景
     */
    public final void restoreLightBackground() {
        // Does nothing when the background is already light, so repeated calls never restart the
        // animation; otherwise pads the pager by 88dp at the top and 68dp at the bottom and fades
        // the container from black to white over 500 ms.
        if (blackBackground == 1) {
            viewPager.setPadding(0, SizeUtils.dp2px(88), 0, SizeUtils.dp2px(68));
            blackBackground = 0;
            ValueAnimator bgAnim = ObjectAnimator.ofInt(containerView, "backgroundColor", Color.BLACK, Color.WHITE);
            bgAnim.setDuration(500);
            // ArgbEvaluator blends each colour channel; without it ofInt would step through the
            // raw integer values between the two colours.
            bgAnim.setEvaluator(new ArgbEvaluator());
            bgAnim.start();
        }
    }

    /**
     * Returns false at the first entry of storagePermissions that is not granted, and true only
     * when every entry is granted.
     */
    public final boolean hasStoragePermission() {
        for (String permission : storagePermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void showBottomBar() {
        this.ll_bottom.animate().translationY(0f)
            .setInterpolator(new DecelerateInterpolator(2));
    }

    /**
     * Builds and shows the dialog_cancel layout with an unsaved-image tip. Its cancel button only
     * calls a() on the dialog, while its confirm button calls a() and then finishes the activity
     * without saving.
     */
    public void showUnsavedDialog() {
        m.a.a.d_2 cancelDialog = m.a.a.d_2.a(this);
        cancelDialog.b(R.layout.dialog_cancel);
        cancelDialog.a(0.05f);
        cancelDialog.a(false);
        cancelDialog.a(ContextCompat.getColor(this, R.color.color_000000_60));
        cancelDialog.a(new f_2.n_2() {
            @Override
            public void bind(m.a.a.d_2 viewHolder) {
                TextView tvDialogTips = viewHolder.c(R.id.tv_dialog_tips);
                tvDialogTips.setText("您还未保存制作的图片");
            }
        });
        cancelDialog.a(R.id.btn_dialog_cancel_cancel, (dialog, view) -> dialog.a());
        cancelDialog.a(R.id.btn_dialog_cancel_sure, (dialog, view) -> {
            dialog.a();
            PictureLookActivity.this.finish();
        });
        cancelDialog.c();
    }

    /**
     * For a photo with createType 2, a tap while the bars are shown opens PictureLookItemActivity
     * with that photo's urls string as DATA. Any other tap, including a createType 2 tap while the
     * bars are hidden, toggles the bars.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (photos.get(viewPager.getCurrentItem()).realmGet$createType() == 2 && barsVisible == 1) {
                startActivity(new Intent(PictureLookActivity.this, PictureLookItemActivity.class)
                    .putExtra("DATA", photos.get(viewPager.getCurrentItem()).realmGet$urls()));
            } else
                toggleBars();
        }
    };

    /**
     * Moves both bars off-screen with no animation: the navigation bar up by titleOffset and the
     * bottom bar down by titleHeight. It then hides the status bar and records the hidden state.
     */
    public final void enterImmersiveMode() {
        navigationView.setTranslationY(-titleOffset);
        ll_bottom.setTranslationY(titleHeight);
        ImmersionBar.hideStatusBar(getWindow());
        barsVisible = 0;
    }

    public final void hideTopBar() {
        // Uses the measured height, which is 0 if the view has not been laid out yet.
        navigationView.animate().translationY(-navigationView.getHeight())
            .setInterpolator(new AccelerateInterpolator(2));
    }

    public void setClickListeners() {
        // One listener serves all six ids; it ignores a tap whenever isFastClick reports true.
        setOnClickListeners(new int[]{R.id.back_icon, R.id.tv_share, R.id.tv_complete, R.id.tv_save, R.id.rtl_share, R.id.rtl_save}, v -> {
            if (isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.back_icon:
                case R.id.tv_complete:
                    // When nothing has been saved, leaving through these buttons goes through
                    // showUnsavedDialog, the same rule as onBackPressed.
                    if (saved) finish();
                    else showUnsavedDialog();
                    break;
                case R.id.tv_save:
                case R.id.rtl_save:
                    // Without both permissions, it requests them with code 20 and returns.
                    // onRequestPermissionsResult then calls saveImage directly, so
                    // loadProperties("203") is not called on that path.
                    if (!hasStoragePermission()) {
                        ActivityCompat.requestPermissions(PictureLookActivity.this, storagePermissions, 20);
                        return;
                    }
                    loadProperties("203");
                    saveImage();
                    break;
                case R.id.tv_share:
                case R.id.rtl_share:
                    loadProperties("202");
                    // Shares the PhotoRealmBean of the page currently on screen.
                    ShareUtil.shareMultiplePicture(PictureLookActivity.this, photos.get(viewPager.getCurrentItem()));
                    break;
            }

        });
    }

    /**
     * Does nothing for a null or empty list. The first call marks saved and has the media scanner
     * index only the current page's file; any later call, even on another page, just shows
     * toast_save_already.
     */
    public final void saveImage() {
        if (photos == null || photos.size() == 0) return;
        if (!saved) {
            saved = true;
            scanMediaFile(FileUtil.getAbsolutePath(photos.get(viewPager.getCurrentItem()).realmGet$url()));
            ToastUtils.showShort(getString(R.string.toast_save));
        } else {
            ToastUtils.showShort(getString(R.string.toast_save_already));
        }
    }

    public final void showTopBar() {
        navigationView.animate().translationY(0)
            .setInterpolator(new DecelerateInterpolator(2));
    }

    /**
     * Going from hidden to shown slides the bars in, restores the light background and shows the
     * status bar; going from shown to hidden does the reverse. Both background methods check their
     * own mode, so they do nothing when the background already matches.
     */
    public final void toggleBars() {
        if (barsVisible == 1) {
            hideTopBar();
            hideBottomBar();
            setBlackBackground();
            ImmersionBar.hideStatusBar(getWindow());
            barsVisible = 0;
        } else {
            showTopBar();
            showBottomBar();
            restoreLightBackground();
            ImmersionBar.showStatusBar(getWindow());
            barsVisible = 1;
        }
    }

    /**
     * Writes the position plus one over the list size, so index 1 of 4 photos gives 2/4. In
     * read-only mode with one photo or none, it leaves the title as it was.
     */
    public final void updateTitle() {
        if (!modifiable) {
            if (photos.size() <= 1) {
                return;
            } else {
                tv_title.setText((currentPosition + 1) + "/" + photos.size());
            }
        } else {
            tv_title.setText((currentPosition + 1) + "/" + photos.size());
        }
    }

    /**
     * 背景变成黑色
     */
    public final void setBlackBackground() {
        // Acts only in light mode. It drops the pager padding so the page can use the whole
        // container, then fades the container from white to black over 500 ms.
        if (blackBackground == 0) {
            viewPager.setPadding(0, 0, 0, 0);
            blackBackground = 1;
            ValueAnimator bgAnim = ObjectAnimator.ofInt(containerView, "backgroundColor", Color.WHITE, Color.BLACK);
            bgAnim.setDuration(500);
            bgAnim.setEvaluator(new ArgbEvaluator());
            bgAnim.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Same exit rule as back_icon and tv_complete.
        if (saved) finish();
        else showUnsavedDialog();
    }

    /**
     * onPageSelected keeps currentPosition in step with the pager, so the title and the adapter's
     * placeholder check both refer to the page on screen.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            updateTitle();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

    /**
     * Creates a new PicturePreviewPageView for each page from photos, indexed by pager position.
     */
    public class PictureAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page object is its own view, so removing the object removes the page.
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            PicturePreviewPageView imageView = new PicturePreviewPageView(container.getContext());
            imageView.setMaxScale(15);
            imageView.setOnClickListener(clickListener);
            // The callback is ignored once the activity is finishing. Otherwise it hides the
            // placeholder and turns on pager scrolling only when it fires for the page at
            // currentPosition while the placeholder is still visible.
            imageView.getOriginImageView().setOnImageEventListener(new f.a.b.k1.a.c.b() {
                @Override
                public void a(int w, int h) {
                    if (PictureLookActivity.this.isFinishing()) {
                        return;
                    }
                    if (position == currentPosition) {
                        if (placeholderView.getVisibility() == View.VISIBLE) {
                            placeholderView.setVisibility(View.GONE);
                            viewPager.setScrollEnabled(true);
                        }
                    }
                }
            });
            // Loads from the absolute path of the photo's url, the same path that saveImage scans.
            imageView.setOriginImage(f.a.b.k1.a.c.a.b(FileUtil.getAbsolutePath(photos.get(position).realmGet$url())));
            imageView.setBackgroundColor(Color.TRANSPARENT);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setTag(position);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
            // reusing the existing views.
            return POSITION_NONE;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked and requestCode is not compared, so any
        // permission result whose first entry is granted calls saveImage.
        if (grantResults.length != 0 && grantResults != null && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意
            saveImage();
        } else {
            ToastUtils.showLong("保存需要存储权限！");
        }
    }
}
