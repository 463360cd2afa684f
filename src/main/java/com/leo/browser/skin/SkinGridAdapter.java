/*
 * Feeds the fragment's skins list into the grid, reading it through the fragment on every call so
 * a replaced list shows after notifyDataSetChanged. Each cell shows a thumbnail, the skin title
 * and a check mark on the current choice.
 */
package com.leo.browser.skin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cool.coolbrowser.R;
import com.leo.imageloader.ImageLoader;
import com.leo.imageloader.uri.ImageScheme;
import com.leo.browser.util.FileUtils;

import java.io.File;

final class SkinGridAdapter extends BaseAdapter {
   final LocalSkinFragment fragment;

   private SkinGridAdapter(LocalSkinFragment owner) {
      this.fragment = owner;
   }

   SkinGridAdapter(LocalSkinFragment owner, byte unused) {
      this(owner);
   }

   public final int getCount() {
      return this.fragment.skins.size();
   }

   public final Object getItem(int position) {
      return this.fragment.skins.get(position);
   }

   public final long getItemId(int position) {
      return position;
   }

   /**
    * Reuses a recycled cell through the ViewHolder kept in its tag; every branch below sets the
    * visibility of the views it touches so no state from a previous item carries over.
    */
   public final View getView(int position, View convertView, ViewGroup parent) {
      Object holder = null;
      if(convertView == null) {
         convertView = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.local_gridview_item, null);
         holder = new ViewHolder(this.fragment, (byte)0);
         ((ViewHolder)holder).image = (ImageView)convertView.findViewById(R.id.local_skin_img);
         ((ViewHolder)holder).name = (TextView)convertView.findViewById(R.id.skin_name);
         ((ViewHolder)holder).complete = (ImageView)convertView.findViewById(R.id.complete);
         ((ViewHolder)holder).loadFailed = (ImageView)convertView.findViewById(R.id.load_failed);
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder)convertView.getTag();
      }

      // The default entry uses the bundled drawable; others load the file named title plus ".png"
      // in the skin folder, and if that file is missing the image is hidden and the failure icon
      // shown.
      if("default".equals(((SkinInfo)this.fragment.skins.get(position)).title)) {
         ((ViewHolder)holder).image.setImageResource(R.drawable.default_skin);
         ((ViewHolder)holder).image.setVisibility(View.VISIBLE);
         ((ViewHolder)holder).loadFailed.setVisibility(View.GONE);
      } else if((new File(FileUtils.getAppDir("skin") + ((SkinInfo)this.fragment.skins.get(position)).title + ".png")).exists()) {
         ImageLoader.getInstance().displayImage(ImageScheme.FILE.toUri(FileUtils.getAppDir("skin") + ((SkinInfo)this.fragment.skins.get(position)).title + ".png"), ((ViewHolder)holder).image, this.fragment.imageOptions);
         ((ViewHolder)holder).image.setVisibility(View.VISIBLE);
         ((ViewHolder)holder).loadFailed.setVisibility(View.GONE);
      } else {
         ((ViewHolder)holder).image.setVisibility(View.GONE);
         ((ViewHolder)holder).loadFailed.setVisibility(View.VISIBLE);
      }

      ((ViewHolder)holder).name.setText(((SkinInfo)this.fragment.skins.get(position)).title);
      // Counts entries after the default whose selected is exactly "0", recounted for every cell.
      // For [default, a "0", b "1", c "0"] the count is 2 against 3 non-default entries, so only b
      // gets the check; with all three "0" only position 0 does.
      int unselectedCount = 0;

      int index;
      for(index = 1; index < this.fragment.skins.size(); ++index) {
         if("0".equals(((SkinInfo)this.fragment.skins.get(index)).selected)) {
            ++unselectedCount;
         }
      }

      // The default skin is marked when no other skin is selected
      if(unselectedCount == this.fragment.skins.size() - 1) {
         if(position != 0) {
            ((ViewHolder)holder).complete.setVisibility(View.GONE);
         } else {
            ((ViewHolder)holder).complete.setVisibility(View.VISIBLE);
         }
      } else if(unselectedCount != this.fragment.skins.size() - 1) {
         // In this branch any non-default entry whose selected is not "0", including null, shows
         // the check.
         if(position == 0) {
            ((ViewHolder)holder).complete.setVisibility(View.GONE);
         } else if("0".equals(((SkinInfo)this.fragment.skins.get(position)).selected)) {
            ((ViewHolder)holder).complete.setVisibility(View.GONE);
         } else {
            ((ViewHolder)holder).complete.setVisibility(View.VISIBLE);
         }
      }

      return convertView;
   }
}
