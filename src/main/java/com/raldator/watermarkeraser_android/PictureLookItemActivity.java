/*
 * Shows one photo's comma-separated paths as swipeable, zoomable pages with a top title bar that
 * counts the pages. initData splits the DATA extra, builds the pager and calls showImage; its
 * fade-in ends by calling toggleBars with barsVisible 0, so the title bar is shown. Each tap on a
 * page then toggles the title bar and the status bar, along with a padded white or unpadded black
 * container background, tracked by barsVisible and backgroundState. There is no bottom bar, save
 * or share, and back_icon finishes at once.
 */
package com.raldator.watermarkeraser_android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.watermarkeraser_android.util.FileUtil;
import com.raldator.watermarkeraser_android.util.SystemUtil;
import com.raldator.watermarkeraser_android.widget.picker.PicturePreviewPageView;
import com.raldator.watermarkeraser_android.widget.picker.PreviewViewPager;
import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.swpb.yc9.wqr.R;

import f.a.b.j1.a.k_2;

public class PictureLookItemActivity extends BaseActivity {

    @BindView(R.id.navigationView)
    public RelativeLayout navigationView;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.container)
    public FrameLayout containerView;
    public ImageView placeholderView;

    @BindView(R.id.viewpager)
    public PreviewViewPager viewPager;
    public PictureLookItemActivity.PictureItemAdapter adapter;
    /**
     * 1 while the title bar is shown, 0 while it is hidden; toggleBars reads and flips it.
     */
    public int barsVisible = 1;
    public int currentPosition;//当前页面的位置
    public int backgroundState = 0;//0代表浅色模式，1代表深色模式
    /**
     * One entry per pager page; its length drives getCount and the title.
     */
    public String[] paths;

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_look_item;
    }

    /**
     * Only hides the status bar and marks the bars hidden, so navigationView stays where it is;
     * the 280 ms fade-in then ends in toggleBars taking its show branch.
     */
    public final void showImage(Uri uri) {
        // 进入沉浸模式
        enterImmersiveMode();
        // Fade in
        containerView.setAlpha(0f);
        containerView.animate()
            .alpha(1f)
            .setDuration(280)
            //增强减减速
            .setInterpolator(new AccelerateDecelerateInterpolator())
            //加动画监听
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Forcing barsVisible back to 0 before toggling makes the fade always end with
                    // the bars shown, even if a tap toggled them during the 280 ms.
                    ImmersionBar.hideStatusBar(PictureLookItemActivity.this.getWindow());
                    barsVisible = 0;
                    toggleBars();
                }
            })
            .start();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Splitting on commas gives one page per entry, so "a.jpg,b.jpg" yields two pages titled
        // 1/2 and 2/2.
        paths = getIntent().getStringExtra("DATA").split(",");

        int titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        // The returned view covers the pager until the current page's image callback hides it.
        placeholderView = k_2.a().b().a(this);

        int statusHeight = SystemUtil.statusBarHeight;
        containerView.addView(placeholderView);

        currentPosition = getIntent().getIntExtra("current_position", 0);
        adapter = new PictureLookItemActivity.PictureItemAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageListener);
        // This must come before showImage, because showImage's argument reads getCurrentItem.
        viewPager.setCurrentItem(currentPosition);
        showImage(FileUtil.getMediaUriFromPath(PictureLookItemActivity.this, FileUtil.getAbsolutePath(paths[viewPager.getCurrentItem()])));
        updateTitle();
        setClickListeners();
    }

    /**
     * 恢复到浅色背景
     */
    public final void restoreLightBackground() {
        // Acts only in dark mode, so repeated calls do nothing. It pads the container by 10dp on
        // the sides and bottom and 98dp on top, where PictureLookActivity pads the pager instead,
        // then fades from black to white over 500 ms.
        if (backgroundState == 1) {
            containerView.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(98), SizeUtils.dp2px(10), SizeUtils.dp2px(10));
            backgroundState = 0;
            ValueAnimator bgAnim = ObjectAnimator.ofInt(containerView, "backgroundColor", Color.BLACK, Color.WHITE);
            bgAnim.setDuration(500);
            bgAnim.setEvaluator(new ArgbEvaluator());
            bgAnim.start();
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every tap on a page toggles the bars; no create type is checked here.
            toggleBars();
        }
    };

    /**
     * Unlike PictureLookActivity's version, this does not move navigationView off-screen.
     */
    public final void enterImmersiveMode() {
        ImmersionBar.hideStatusBar(getWindow());
        barsVisible = 0;
    }

    public final void hideTopBar() {
        // Slides up by the measured height, which is 0 before layout.
        navigationView.animate().translationY(-navigationView.getHeight())
            .setInterpolator(new AccelerateInterpolator(2));
    }

    public void setClickListeners() {
        // Only back_icon is wired, and it finishes with no save prompt; a tap is ignored whenever
        // isFastClick reports true.
        setOnClickListeners(new int[]{R.id.back_icon}, v -> {
            if (isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
            }

        });
    }

    public final void showTopBar() {
        navigationView.animate().translationY(0)
            .setInterpolator(new DecelerateInterpolator(2));
    }

    /**
     * 切换状态栏 和 顶部控件 是否显示
     */
    public final void toggleBars() {
        // Both background methods check backgroundState, so the colour animation runs only on a
        // real change of mode.
        if (barsVisible == 1) {
            hideTopBar();
            setBlackBackground();
            ImmersionBar.hideStatusBar(getWindow());
            barsVisible = 0;
        } else {
            showTopBar();
            restoreLightBackground();
            ImmersionBar.showStatusBar(getWindow());
            barsVisible = 1;
        }
    }

    /**
     * 更新标题
     */
    public final void updateTitle() {
        // For currentPosition 0 and three paths this shows 1/3; there is no read-only special case
        // here.
        tv_title.setText((currentPosition + 1) + "/" + paths.length);
    }

    /**
     * 背景变成黑色
     */
    public final void setBlackBackground() {
        // Sets the mode before animating and removes all container padding so the page can fill
        // it, then fades from white to black over 500 ms.
        if (backgroundState == 0) {
            backgroundState = 1;
            containerView.setPadding(0, 0, 0, 0);
            ValueAnimator bgAnim = ObjectAnimator.ofInt(containerView, "backgroundColor", Color.WHITE, Color.BLACK);
            bgAnim.setDuration(500);
            bgAnim.setEvaluator(new ArgbEvaluator());
            bgAnim.start();
        }
    }

    /**
     * 页面切换监听器（用于更新标题）
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentPosition matching the page on screen, which the adapter's placeholder
            // check also reads.
            currentPosition = position;
            updateTitle();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

    /**
     * 图片项适配器
     */
    public class PictureItemAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return paths.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Each page is a new view with a maximum zoom of 15, and all pages share clickListener
            // for toggling.
            PicturePreviewPageView imageView = new PicturePreviewPageView(container.getContext());
            imageView.setMaxScale(15);
            imageView.setOnClickListener(clickListener);
            // Hide the placeholder once the current page's image is ready
            imageView.getOriginImageView().setOnImageEventListener(new f.a.b.k1.a.c.b() {
                @Override
                public void a(int w, int h) {
                    if (PictureLookItemActivity.this.isFinishing()) {
                        return;
                    }
                    // Only the page at currentPosition may hide the placeholder and turn on
                    // scrolling, and only while the placeholder is still visible.
                    if (position == currentPosition) {
                        if (placeholderView.getVisibility() == View.VISIBLE) {
                            placeholderView.setVisibility(View.GONE);
                            viewPager.setScrollEnabled(true);
                        }
                    }
                }
            });
            // Pages load through getAbsoluteChildPath, while showImage in initData builds its Uri
            // with getAbsolutePath.
            imageView.setOriginImage(f.a.b.k1.a.c.a.b(FileUtil.getAbsoluteChildPath(paths[position])));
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
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
            // existing views.
            return POSITION_NONE;
        }
    }
}
