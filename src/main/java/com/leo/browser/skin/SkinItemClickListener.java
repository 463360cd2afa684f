/*
 * Handles a tap in the local skin grid: marks the tapped entry selected "1" and the rest "0",
 * saves each non-default entry through SkinRepository, mirrors the choice into the getSkins(0)
 * list, applies the skin to the title bar, refreshes the grid and logs the tapped entry's id.
 */
package com.leo.browser.skin;

import android.view.View;
import android.widget.AdapterView;

import com.leo.browser.sdk.Statistics;

final class SkinItemClickListener implements AdapterView.OnItemClickListener {
   final LocalSkinFragment fragment;

   SkinItemClickListener(LocalSkinFragment owner) {
      this.fragment = owner;
   }

   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      int index;
      // The default entry is only marked in memory, since the save loop starts at index 1.
      if(position == 0) {
         ((SkinInfo)this.fragment.skins.get(position)).selected = "1";

         for(index = 1; index < this.fragment.skins.size(); ++index) {
            ((SkinInfo)this.fragment.skins.get(index)).selected = "0";
            SkinRepository.getInstance();
            SkinRepository.saveSkin((SkinInfo)this.fragment.skins.get(index));
         }

         // getSkins(0) is fetched again in every expression, and each entry is cleared and saved.
         for(index = 0; index < SkinRepository.getInstance().getSkins(0).size(); ++index) {
            SkinRepository.getInstance().getSkins(0).get(index).selected = "0";
            SkinRepository.getInstance();
            SkinRepository.saveSkin(SkinRepository.getInstance().getSkins(0).get(index));
         }

         // An empty path makes applySkin use the default color.
         this.fragment.applySkin("");
      } else {
         ((SkinInfo)this.fragment.skins.get(0)).selected = "0";

         for(index = 1; index < this.fragment.skins.size(); ++index) {
            if(position == index) {
               ((SkinInfo)this.fragment.skins.get(position)).selected = "1";
            } else {
               ((SkinInfo)this.fragment.skins.get(index)).selected = "0";
            }

            SkinRepository.getInstance();
            SkinRepository.saveSkin((SkinInfo)this.fragment.skins.get(index));
         }

         // Entries of getSkins(0) are matched against the grid position itself.
         for(index = 0; index < SkinRepository.getInstance().getSkins(0).size(); ++index) {
            if(position == index) {
               SkinRepository.getInstance().getSkins(0).get(position).selected = "1";
            } else {
               SkinRepository.getInstance().getSkins(0).get(index).selected = "0";
            }

            SkinRepository.getInstance();
            SkinRepository.saveSkin(SkinRepository.getInstance().getSkins(0).get(index));
         }

         this.fragment.applySkin(((SkinInfo)this.fragment.skins.get(position)).title);
      }

      if(this.fragment.adapter != null) {
         this.fragment.adapter.notifyDataSetChanged();
      }

      Statistics.logEvent(this.fragment.getActivity(), "Theme_ID", ((SkinInfo)this.fragment.skins.get(position)).id);
   }
}
