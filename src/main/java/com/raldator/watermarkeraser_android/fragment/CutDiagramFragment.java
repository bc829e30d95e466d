/*
 * Hosts a two-page ViewPager with indicator dots and a single action button whose look and
 * behavior follow the current page. initView registers for two broadcasts, reloads the stored
 * photo records, builds the pager, adds the dots and wires the button. Page changes flow through
 * the pager listener into selectPage, which keeps currentPage in sync. The button calls runAction
 * with currentPage: page 0 opens a single-image grid-cut picker and page 1 a line-splicing picker
 * of up to nine images, each only after both storage permissions are granted; otherwise a
 * permission dialog is shown.
 */
package com.raldator.watermarkeraser_android.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.raldator.watermarkeraser_android.app.app;
import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.watermarkeraser_android.bean.PhotoRealmBean;
import com.raldator.watermarkeraser_android.util.DialogUtil;
import com.raldator.watermarkeraser_android.util.FileUtil;
import com.raldator.watermarkeraser_android.util.OnClickCallBack;
import com.raldator.watermarkeraser_android.util.RealmPhotoUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.swpb.yc9.wqr.R;

import lib.common.ui.adapter.CutPagerAdapter;
import lib.common.ui.base.BaseFragment;
import lib.common.ui.page.CutPageOneFragment;
import lib.common.ui.page.CutPageTwoFragment;
import lib.common.ui.picker.builder.PhotoPickerBuilder;

import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CutDiagramFragment extends BaseFragment {

  @BindView(R.id.llt_point)
  public LinearLayout llt_point;
  @BindView(R.id.viewpager)
  public ViewPager viewpager;
  @BindView(R.id.tv_button)
  public TextView tv_button;
  @BindView(R.id.iv_icon)
  public ImageView iv_icon;
  @BindView(R.id.llt_cut_main)
  public LinearLayout llt_cut_main;
  /**
   * Index of the page whose dot is enabled. selectPage reads it to disable the old dot before
   * overwriting it, and the button passes it to runAction.
   */
  public int currentPage = 0;
  /**
   * Query result from RealmPhotoUtil, reassigned on every loadPhotos call.
   */
  public RealmResults<PhotoRealmBean> photos;
  /**
   * Both storage permissions are checked together by checkPermissions and requested together when
   * the user confirms the dialog.
   */
  public String[] permissions = {
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE,
  };

  @Override
  public int getLayoutId() {
    return R.layout.fragment_cut_diagram;
  }

  /**
   * 页面初始化
   */
  @Override
  public void initView(Bundle savedInstanceState) {
    registerReceiver(new String[]{"master_long_screenshots_data_update", "scrollShot_vip_update"});
    //加载长截屏图片
    loadPhotos(true);
    //初始化ViewPager
    setupViewPager();
    //初始化指示点
    initIndicators();
    //进行点击事件监听
    bindClickListeners();
  }

  /**
   * A save in the grid cut or line splicing changed the stored photos: they are queried again.
   */
  @Override
  public void onBroadcastReceived(Context context, Intent intent) {
    // Passes false, so the folder check and the removal of records whose files are gone run only
    // on the first load.
    loadPhotos(false);
  }

  /**
   * 加载长截屏图片
   */
  public final void loadPhotos(boolean isFirst) {
    // The folder is resolved under the external storage root. isFirst gates the cleanup below so
    // that it runs once per view creation.
    File screenDir = new File(Environment.getExternalStorageDirectory(), "滚动截屏");
    if (isFirst) {
      // When the folder is missing, every stored record is deleted in one call. Otherwise the
      // records are checked file by file in removeMissingPhotos.
      if (!screenDir.exists()) {
        RealmPhotoUtil.getInstance().deleteAllFromRealm();
      }
      photos = RealmPhotoUtil.getInstance().getRealmDatabase();
      if (photos.size() != 0) {
        removeMissingPhotos();
      }
    }
    // Queried again after the cleanup so that photos reflects any deletions made above.
    photos = RealmPhotoUtil.getInstance().getRealmDatabase();
    List<PhotoRealmBean> list = new Gson().fromJson(photos.asJSON(), new TypeToken<List<PhotoRealmBean>>() {}.getType());
  }

  /**
   * 根据页码跳转到相应页面
   * @param position 页码
   */
  public void selectPage(int position) {
    viewpager.setCurrentItem(position);
    //将当前选中的指示器设置为可用，同时设置前一个指示器为不可用
    llt_point.getChildAt(position).setEnabled(true);//被选中就变色
    llt_point.getChildAt(currentPage).setEnabled(false);//没被选中就不变色
    currentPage = position;
    // Page 0 picks the first background, text color and icon; any other index picks the second
    // set, so a third page would reuse the page 1 look.
    llt_cut_main.setBackground(requireActivity().getResources().getDrawable(position == 0 ? R.mipmap.background_cut_diagram_one : R.mipmap.background_cut_diagram_two));
    tv_button.setTextColor(requireActivity().getResources().getColor(position == 0 ? R.color.color_1075e2_100 : R.color.color_eb9d00_100));
    iv_icon.setImageResource(position == 0 ? R.mipmap.icon_cut_one_video : R.mipmap.icon_cut_two_video);
  }

  /**
   * 检查权限
   */
  public final boolean checkPermissions() {
    // Counts granted permissions. The result is true only when every entry in permissions is
    // granted, so a single missing grant is enough to bring up the dialog.
    int granted = 0;
    for (String permission : permissions) {
      granted += ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
    }
    if (granted != permissions.length) {
      return false;
    }
    return true;
  }

  /**
   * 点击事件设置
   */
  public final void bindClickListeners() {
    setOnClickListeners(new int[]{R.id.rtl_go_extraction_cut}, new OnViewClickListener() {
      @Override
      public void onClick(View view) {
        // Taps that isFastClick reports as too quick are ignored before any picker or dialog is
        // opened.
        if(BaseFragment.isFastClick()){
          return;
        }
        switch (view.getId()) {
          case R.id.rtl_go_extraction_cut:
            runAction(currentPage);
            break;
        }
      }
    });
  }

  /**
   * 执行动作
   * @param position 当前页码
   */
  public final void runAction(int position) {
    PhotoPickerBuilder imagePicker = null;
    switch (position) {
      case 0:
        // Without both grants the dialog is shown and the method returns. Confirming requests the
        // permissions with code 99, and the picker opens only on a later tap.
        if (!checkPermissions()) {
          DialogUtil.setPermission((BaseActivity) requireActivity(), 5, new OnClickCallBack() {
            @Override
            public void OnConfirm() {
              ActivityCompat.requestPermissions(requireActivity(), permissions, 99);
            }

            @Override
            public void OnRejection() {

            }
          });
          return;
        }
        // On this page the event is reported only once the permission check has passed.
        reportEvent("301");
        // Single selection, no crop and at most one image, tagged as a grid-cut pick and started
        // with request code 0.
        imagePicker = PhotoPickerBuilder.with(getActivity());
        imagePicker.setSelectMode(PhotoPickerBuilder.SELECT_MODE_SINGLE);
        imagePicker.setCropMode(0);
        imagePicker.setMaxCount(1);
        imagePicker.setPickType(PhotoPickerBuilder.PICK_TYPE_GRID_CUT);
        imagePicker.start(0);
        break;
      case 1:
        reportEvent("201");
        if (!checkPermissions()) {
          DialogUtil.setPermission((BaseActivity) requireActivity(), 5, new OnClickCallBack() {
            @Override
            public void OnConfirm() {
              // Uses request code 98 rather than the 99 used on page 0.
              ActivityCompat.requestPermissions(requireActivity(), permissions, 98);
            }

            @Override
            public void OnRejection() {

            }
          });
          return;
        }
        // Selection mode 1 with up to nine images, tagged as a line-splicing pick and started with
        // request code 0.
        imagePicker = PhotoPickerBuilder.with(getActivity());
        imagePicker.setSelectMode(1);
        imagePicker.setMaxCount(9);
        imagePicker.setPickType(PhotoPickerBuilder.PICK_TYPE_LINE_SPLICING);
        imagePicker.start(0);
        break;
    }

  }

  /**
   * 初始化指示点
   */
  public final void initIndicators() {
    // Two dots, matching the two pages that createFragments supplies. The first dot starts enabled
    // to match the pager's initial page 0.
    int count = 2;
    for (int i = 0; i < count; i++) {
      //创建指示器对象
      ImageView point = new ImageView(requireActivity());
      Drawable pointBg = requireActivity().getResources().getDrawable(R.drawable.point_selecter);
      //设置背景
      point.setBackground(pointBg);
      //设置布局属性
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
      //设置间距
      if (i != 0) {
        // The margin goes only before dots after the first, so the row has no leading gap.
        params.leftMargin = 30;
        point.setEnabled(false);
      } else {
        point.setEnabled(true);
      }
      point.setLayoutParams(params);
      //将指示器添加到容器
      llt_point.addView(point);
    }
  }

  /**
   * 删除不存在的图片
   */
  public final void removeMissingPhotos() {
    // Each record's url is appended to the scroll-shot directory path, and when no file exists
    // there the record is deleted by that url.
    for (int i = 0; i < photos.size(); i++) {
      PhotoRealmBean photoRealmBean = photos.get(i);
      if (!FileUtil.exist(app.getInstance().getScrollShotDir() + photoRealmBean.realmGet$url())) {
        RealmPhotoUtil.getInstance().deleteUrl(photoRealmBean.realmGet$url());
      }
    }
  }

  public ArrayList<Fragment> fragments;
  public FragmentManager fragmentManager;
  public CutPagerAdapter pagerAdapter;
  public CutPageOneFragment firstPage;
  public CutPageTwoFragment secondPage;


  /**
   * Reuses the page fragments if they already exist but always builds a new list, so repeated
   * calls never leave duplicate entries in the pager.
   */
  public final ArrayList<Fragment> createFragments() {
    fragments = new ArrayList<>();
    if (firstPage == null) {
      firstPage = new CutPageOneFragment();
    }
    if (secondPage == null) {
      secondPage = new CutPageTwoFragment();
    }
    fragments.add(firstPage);
    fragments.add(secondPage);
    return fragments;
  }

  /**
   * 初始化ViewPager
   */
  public final void setupViewPager() {
    // Fragments are created before the adapter. The child fragment manager makes the pages belong
    // to this fragment rather than to the activity.
    fragments = createFragments();
    fragmentManager = getChildFragmentManager();
    viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {

      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Every settled page change routes through selectPage, which keeps the dots, colors, icon
        // and currentPage in step.
        selectPage(position);
      }
    });

    pagerAdapter = new CutPagerAdapter(fragmentManager, fragments);
    viewpager.setAdapter(pagerAdapter);
  }

}
