/*
 * Shows the locally stored skins in a grid and paints the title bar to match the selected one. The
 * skins list starts with a built-in default entry followed by repository entries from getSkins(1);
 * SkinGridAdapter draws it and SkinItemClickListener changes the selection and calls applySkin.
 * Decoded top.png images are kept as soft references in FileUtils.bitmapCache, keyed by skin
 * folder. onActivityCreated builds the grid once, and loadSkins rebuilds the list each later time
 * the page becomes visible.
 */
package com.leo.browser.skin;

import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cool.coolbrowser.R;
import com.leo.imageloader.ImageOptions;
import com.leo.imageloader.ImageOptionsBuilder;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.util.FileUtils;
import com.leo.browser.sdk.Statistics;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LocalSkinFragment extends Fragment {
   /**
    * Passed to the observer in the constructor, which works because field initializers run before
    * the constructor body.
    */
   private Handler handler = new LocalSkinHandler(this);
   SkinGridAdapter adapter;
   private GridView gridView;
   ImageOptions imageOptions;
   private ContentObserver skinObserver;
   private TitleBar titleBar;
   private View rootView;
   /**
    * Read by position by the adapter and click listener, so index 0 is the default entry and grid
    * position i is element i here.
    */
   ArrayList skins;

   public LocalSkinFragment() {
      // Thumbnail options for the grid: the default_skin drawable stands in while loading and on
      // failure, and RGB_565 uses two bytes per pixel instead of four.
      this.imageOptions = (new ImageOptionsBuilder()).showImageOnLoading(R.drawable.default_skin).showImageOnFail(R.drawable.default_skin).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
      this.skinObserver = new LocalSkinObserver(this, this.handler);
   }

   /**
    * An empty path restores the default color. Otherwise top.png and back.png must both exist in
    * the folder formed by appending path directly to getAppDir("skin"); if either is missing the
    * default color is used, and only top.png is drawn.
    */
   final void applySkin(String path) {
      if("".equals(path)) {
         this.titleBar.setTitleBarColor(this.getActivity().getResources().getColor(R.color.skin_default));
      } else if((new File(FileUtils.getAppDir("skin") + path + "/top.png")).exists() && (new File(FileUtils.getAppDir("skin") + path + "/back.png")).exists()) {
         Object topBitmap = null;
         // A hit needs both the map entry and its referent, since a soft reference can be cleared
         // under memory pressure; a cleared one falls to the decode branch and is replaced.
         if(FileUtils.bitmapCache.get(FileUtils.getAppDir("skin") + path) != null && ((SoftReference)FileUtils.bitmapCache.get(FileUtils.getAppDir("skin") + path)).get() != null) {
            if(FileUtils.bitmapCache.get(FileUtils.getAppDir("skin") + path) != null && ((SoftReference)FileUtils.bitmapCache.get(FileUtils.getAppDir("skin") + path)).get() != null) {
               topBitmap = (Bitmap)((SoftReference)FileUtils.bitmapCache.get(FileUtils.getAppDir("skin") + path)).get();
            }
         } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode only fills outWidth and outHeight, so the sample size is chosen
            // before any pixels are allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(FileUtils.getAppDir("skin") + path + "/top.png", options);
            options.inJustDecodeBounds = false;
            // Integer ratio of image height to screen width: a 2400-pixel-high image on a
            // 1080-pixel screen gives 2, while any image shorter than the screen width gives 0,
            // which is raised to 1 for no downsampling.
            int sampleSize = options.outHeight / FileUtils.getScreenWidth(this.getActivity());
            if(sampleSize <= 0) {
               sampleSize = 1;
            }

            options.inSampleSize = sampleSize;
            topBitmap = BitmapFactory.decodeFile(FileUtils.getAppDir("skin") + path + "/top.png", options);
            SoftReference ref = new SoftReference(topBitmap);
            // Keyed by the skin folder, not the file path, matching the lookup above.
            FileUtils.bitmapCache.put(FileUtils.getAppDir("skin") + path, ref);
         }

         // Logged only when a skin image is applied, not on the default-color fallbacks.
         Statistics.logEvent(this.getActivity(), "Theme", "change_suc");
         this.titleBar.setTitleBarSkin((Bitmap)topBitmap);
      } else {
         this.titleBar.setTitleBarColor(this.getActivity().getResources().getColor(R.color.skin_default));
      }

   }

   /**
    * Needs the adapter built by onActivityCreated. Replaces the list the adapter reads, then
    * applies every entry marked "1" in order, so with several marked the last one ends up on the
    * title bar.
    */
   public final void loadSkins() {
      this.skins = new ArrayList();
      SkinInfo defaultSkin = new SkinInfo("-1", "default_skin", "default", "0", "default", "1", "0");
      this.skins.add(defaultSkin);
      ArrayList localSkins = SkinRepository.getInstance().getSkins(1);
      Iterator iterator = localSkins.iterator();

      while(iterator.hasNext()) {
         this.skins.add((SkinInfo)iterator.next());
      }

      this.adapter.notifyDataSetChanged();

      for(int index = 0; index < this.skins.size(); ++index) {
         if("1".equals(((SkinInfo)this.skins.get(index)).selected)) {
            this.applySkin(((SkinInfo)this.skins.get(index)).title);
         }
      }
   }

   public final void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.titleBar = (TitleBar)this.getActivity().findViewById(R.id.skin_title_bar);
      // The title bar starts from getSkins(0), while the grid below lists getSkins(1). If
      // several entries are marked "1", the last one is used.
      List skinList = SkinRepository.getInstance().getSkins(0);
      // If skinList is empty both counts are 0, the default color is used and selectedIndex is
      // never read.
      int unselectedCount = 0;
      int selectedIndex = 0;

      for(int index = 0; index < skinList.size(); ++index) {
         if("1".equals(((SkinInfo)skinList.get(index)).selected)) {
            selectedIndex = index;
         } else {
            ++unselectedCount;
         }
      }

      if(unselectedCount == skinList.size()) {
         this.titleBar.setBackgroundColor(this.getActivity().getResources().getColor(R.color.skin_default));
      } else if((new File(FileUtils.getAppDir("skin") + ((SkinInfo)skinList.get(selectedIndex)).title + "/top.png")).exists() && (new File(FileUtils.getAppDir("skin") + ((SkinInfo)skinList.get(selectedIndex)).title + "/back.png")).exists()) {
         Object topBitmap = null;
         if(FileUtils.bitmapCache.get(FileUtils.getAppDir("skin") + ((SkinInfo)skinList.get(selectedIndex)).title) != null && ((SoftReference)FileUtils.bitmapCache.get(FileUtils.getAppDir("skin") + ((SkinInfo)skinList.get(selectedIndex)).title)).get() != null) {
            if(FileUtils.bitmapCache.get(FileUtils.getAppDir("skin") + ((SkinInfo)skinList.get(selectedIndex)).title) != null && ((SoftReference)FileUtils.bitmapCache.get(FileUtils.getAppDir("skin") + ((SkinInfo)skinList.get(selectedIndex)).title)).get() != null) {
               topBitmap = (Bitmap)((SoftReference)FileUtils.bitmapCache.get(FileUtils.getAppDir("skin") + ((SkinInfo)skinList.get(selectedIndex)).title)).get();
            }
         } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(FileUtils.getAppDir("skin") + ((SkinInfo)skinList.get(selectedIndex)).title + "/top.png", options);
            options.inJustDecodeBounds = false;
            int sampleSize = options.outHeight / FileUtils.getScreenWidth(this.getActivity());
            if(sampleSize <= 0) {
               sampleSize = 1;
            }

            options.inSampleSize = sampleSize;
            topBitmap = BitmapFactory.decodeFile(FileUtils.getAppDir("skin") + ((SkinInfo)skinList.get(selectedIndex)).title + "/top.png", options);
            SoftReference ref = new SoftReference(topBitmap);
            FileUtils.bitmapCache.put(FileUtils.getAppDir("skin") + ((SkinInfo)skinList.get(selectedIndex)).title, ref);
         }

         this.titleBar.setTitleBarSkin((Bitmap)topBitmap);
      } else {
         this.titleBar.setTitleBarColor(this.getActivity().getResources().getColor(R.color.skin_default));
      }

      this.gridView = (GridView)this.rootView.findViewById(R.id.local_gridview);
      this.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
      // The list is built here instead of calling loadSkins, because loadSkins notifies the
      // adapter, which is only created below.
      this.skins = new ArrayList();
      SkinInfo defaultSkin = new SkinInfo("-1", "default_skin", "default", "0", "default", "1", "0");
      this.skins.add(defaultSkin);
      ArrayList localSkins = SkinRepository.getInstance().getSkins(1);
      Iterator iterator = localSkins.iterator();

      while(iterator.hasNext()) {
         this.skins.add((SkinInfo)iterator.next());
      }

      // The byte argument only selects the package-visible constructor and is ignored.
      this.adapter = new SkinGridAdapter(this, (byte)0);
      this.gridView.setAdapter(this.adapter);
      this.adapter.notifyDataSetChanged();
      this.gridView.setOnItemClickListener(new SkinItemClickListener(this));
   }

   public final void onCreate(Bundle savedInstanceState) {
      // This runs before super.onCreate and needs an attached activity. The observer also fires
      // for URIs beneath CONTENT_URI.
      this.getActivity().getContentResolver().registerContentObserver(SkinRepository.CONTENT_URI, true, this.skinObserver);
      super.onCreate(savedInstanceState);
   }

   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated without a parent, so the root's layout_ attributes are not applied; the view is
      // kept for onActivityCreated to find the grid.
      this.rootView = inflater.inflate(R.layout.local_fragment, null);
      return this.rootView;
   }

   public final void onDestroy() {
      this.getActivity().getContentResolver().unregisterContentObserver(this.skinObserver);
      super.onDestroy();
   }

   public final void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      // This can be called before the views exist; the adapter check skips reloading until
      // onActivityCreated has set up the grid.
      if(isVisibleToUser && this.adapter != null) {
         this.loadSkins();
      }

   }

}
