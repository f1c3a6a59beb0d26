/*
 * Maps definition codes to display labels and to a rank index from 0 (best) to 3 (lowest).
 */
package com.li.libaseplayer.base.player;

import com.example.libaseplayer.R;
import com.mobile.videonews.li.sdk.util.SystemUtils;

public class DefinitionUtils {
   
   public static final String DEF_SRC = "src";
   public static final String DEF_FHD = "fhd";
   public static final String DEF_HD = "hd";
   public static final String DEF_SD = "sd";
   public static final String DEF_LD = "ld";
   public static final String DEF_LOCAL = "local";

   public static String getLabel(String definition){
      // An unknown code is shown as it is, and null becomes the text "null".
      String result = "" + definition;
      if(DEF_SRC.equals(definition)){
         // Known codes take their label from string resources.
         result = SystemUtils.getStringById(R.string.tag_src);
      }else if(DEF_FHD.equals(definition)){
         result = SystemUtils.getStringById(R.string.tag_fhd);
      }else if(DEF_HD.equals(definition)){
         result = SystemUtils.getStringById(R.string.tag_hd);
      }else if(DEF_SD.equals(definition)){
         result = SystemUtils.getStringById(R.string.tag_sd);
      }else if(DEF_LD.equals(definition)){
         result = SystemUtils.getStringById(R.string.tag_ld);
      }else if(DEF_LOCAL.equals(definition)){
         result = SystemUtils.getStringById(R.string.tag_local);
      }
      return result;
   }
   public static int toIndex(String definition){
      // Unknown or null codes rank 3, the same as ld.
      int index = 3;
      // src and fhd share rank 0.
      if(DEF_SRC.equals(definition)){
         index = 0;
      }else if(DEF_FHD.equals(definition)){
         index = 0;
      }else if(DEF_HD.equals(definition)){
         index = 1;
      }else if(DEF_SD.equals(definition)){
         index = 2;
      }else if(DEF_LD.equals(definition)){
         index = 3;
      }
      return index;
   }
   public static String fromIndex(int index){
      // Index 0 and any index outside 0–3 give fhd, never src, so toIndex followed by fromIndex
      // turns src into fhd.
      String result = DEF_FHD;
      if(index == 0){
         result = DEF_FHD;
      }else if(index == 1){
         result = DEF_HD;
      }else if(index == 2){
         result = DEF_SD;
      }else if(index == 3){
         result = DEF_LD;
      }
      return result;
   }

   
}
