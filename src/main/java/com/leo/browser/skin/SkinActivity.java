/*
 * Hosts the theme screen: a pager whose page 0 is SkinFragment and page 1 is LocalSkinFragment,
 * with two tab headers that switch pages when tapped and are recolored by updateTabColors.
 * onCreate wires the views, sizes the skin grid cells from the screen width, applies full-screen
 * or normal window mode from the app settings and sets up the pager with a page-change listener.
 * onResume logs push statistics when the launching intent carries an id.
 */
package com.leo.browser.skin;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cool.coolbrowser.R;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.util.FileUtils;
import com.leo.browser.util.SkinManager;
import com.leo.browser.sdk.BaseFragmentActivity;
import com.leo.browser.sdk.Statistics;
import com.leo.browser.setting.AppSettings;

import java.util.ArrayList;

public class SkinActivity extends BaseFragmentActivity implements View.OnClickListener {
   /**
    * Pages in pager order, which must match the positions used by onClick and updateTabColors.
    */
   ArrayList fragments;
   private LocalSkinFragment localFragment;
   private RelativeLayout localLayout;
   private TextView localTitle;
   private SkinFragment netFragment;
   private RelativeLayout netLayout;
   private TextView netTitle;
   private String pushId;
   ImageView removeImg;
   SkinManager skinManager;
   private TitleBar titleBar;
   private ViewPager viewPager;

   /**
    * Any position other than 0 or 1 leaves both colors unchanged.
    */
   final void updateTabColors(int position) {
      if(position == 0) {
         this.netTitle.setTextColor(this.getResources().getColor(R.color.bookmarket_select_color));
         this.localTitle.setTextColor(this.getResources().getColor(R.color.bookmarket_default_color));
      } else if(position == 1) {
         this.localTitle.setTextColor(this.getResources().getColor(R.color.bookmarket_select_color));
         this.netTitle.setTextColor(this.getResources().getColor(R.color.bookmarket_default_color));
      }

   }

   public void onClick(View v) {
      switch(v.getId()) {
      case R.id.net_layout:
         this.viewPager.setCurrentItem(0);
         break;
      case R.id.local_layout:
         this.viewPager.setCurrentItem(1);
      }

   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.skin_layout);
      LeoApplication.getInstance();
      LeoApplication.addActivity(this);
      this.skinManager = SkinManager.getInstance();
      // Cell width is half of the screen width minus 20 dp: on a 1080-pixel screen where 20 dp is
      // 60 pixels, that gives (1080 - 60) / 2 = 510.
      this.skinManager.setGridSize((FileUtils.getScreenWidth(this) - FileUtils.dpToPx(20.0F)) / 2, 2);
      this.removeImg = (ImageView)this.findViewById(R.id.remove_img);
      this.netTitle = (TextView)this.findViewById(R.id.net_title);
      this.localTitle = (TextView)this.findViewById(R.id.local_title);
      this.netLayout = (RelativeLayout)this.findViewById(R.id.net_layout);
      this.localLayout = (RelativeLayout)this.findViewById(R.id.local_layout);
      this.localLayout.setOnClickListener(this);
      this.netLayout.setOnClickListener(this);
      // Highlights the first tab to match the pager starting at page 0 below.
      this.updateTabColors(0);
      this.titleBar = (TitleBar)this.findViewById(R.id.skin_title_bar);
      this.titleBar.setTitle(R.string.theme);
      this.titleBar.openBackView();
      // getInstance is called before the static check and its return value is unused.
      AppSettings.getInstance();
      if(AppSettings.isFullScreen()) {
         SkinManager.getInstance();
         SkinManager.applyFullScreenMode(this);
      } else {
         SkinManager.getInstance();
         SkinManager.applyNormalMode(this);
      }

      this.viewPager = (ViewPager)this.findViewById(R.id.viewpager);
      if(this.netFragment == null) {
         this.netFragment = new SkinFragment();
      }

      if(this.localFragment == null) {
         this.localFragment = new LocalSkinFragment();
      }

      this.fragments = new ArrayList();
      this.fragments.add(this.netFragment);
      this.fragments.add(this.localFragment);
      this.viewPager.setAdapter(new SkinPagerAdapter(this, this.getSupportFragmentManager()));
      this.viewPager.setCurrentItem(0);
      this.viewPager.setOnPageChangeListener(new SkinPageChangeListener(this, (byte)0));
   }

   protected void onResume() {
      // Read on every resume, so each resume with an id extra logs the push click events again.
      this.pushId = this.getIntent().getStringExtra("id");
      if(this.pushId != null) {
         Statistics.logEvent(this, "Push", "click");
         Statistics.logEvent(this, "Push_Click_ID", this.pushId);
      }

      super.onResume();
   }
}
