/*
 * Scales a bitmap so both sides become a quarter of the given width, and stores the new size,
 * passed through MyUtils.px2dp, under DICE_WIDTH and DICE_HEIGHT in FunSharePreferences.
 */
package com.sytator.randomtools.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

public class BitmapUtil {



    /**
     * 调整骰子大小
     * @param bmp
     * @param comeWidth 来自控件的宽度
     * @return
     */
    public static Bitmap resizeBitmap(Bitmap bmp,int comeWidth){//将Bitmap转换成指定大小
        try {
            if(bmp != null){
                int width = bmp.getWidth();
                int height = bmp.getHeight();
                float scaleWidth;
                float scaleHeight;

                //缩放图片动作
                scaleWidth = (comeWidth / 4f) / width;
                scaleHeight = (comeWidth / 4f) /  height;
                int width2 = MyUtils.px2dp(width * scaleWidth) ;
                int height2 = MyUtils.px2dp(height * scaleHeight);
                // Written before the bitmap is created, so the sizes are stored even if
                // createBitmap then throws.
                FunSharePreferences.putInt("DICE_WIDTH",width2);
                FunSharePreferences.putInt("DICE_HEIGHT",height2);
                Log.i("扔骰子", "newWidth=====" + comeWidth + "scaleWidth=====" + scaleWidth+ "scaleWidth=====" + scaleWidth+ "width=====" + width+ "height=====" + height+ "width2=====" + width2+ "height2=====" + height2);
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, width,
                        height, matrix, true);//返回缩放后的图片
                return resizedBitmap;
            }else{
                // A null input returns null, while an exception returns the original bitmap
                // unscaled.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }
}
