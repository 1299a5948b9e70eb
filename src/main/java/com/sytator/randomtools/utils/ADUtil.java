/*
 * Decides whether each ad placement may show, reading flags through SharedPreferencesUtil. Each
 * check needs DISABLE_ALL_ADS equal to 0 and its own placement flag (default 1) equal to 1. All
 * except isJiliAd also need checkIsWatchJili to be false; that check resets the daily flag once
 * the stored date is older than today. isShowAdModeCSJ picks between two ad sources by a stored
 * mode, and alternates through a per-key flag in modes 2 and 3.
 */
package com.sytator.randomtools.utils;

import android.app.Activity;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * @Description 广告显示的判断
 */

public class ADUtil {

    /**
     * 当天看过一次激励视频后就不再显示广告，每天重置
     *
     * @return 当天是否观看了激励视频
     */
    public static boolean checkIsWatchJili() {
        //获取当前时间
        Date dt = new Date();
        // The zero-padded year.month.day pattern makes string compareTo follow calendar order,
        // e.g. month 9 becomes "09" and sorts before "10".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        String currentData = sdf.format(dt);

        //获取本地的时间
        String current = SharedPreferencesUtil.getInstance().getString("CURRENT_DATA");

        if (current == null || current.length() == 0) {
            // A missing stored date falls back to a fixed past date, so today always compares
            // greater and the flag is reset.
            current = "1997.10.01";
        }
        Log.i("时间戳", "currentData===" + currentData + ", current===" + current);

        // Greater than 0 means a newer day, so the watched flag is cleared; 0 means the same day;
        // a negative result (clock set back) changes nothing. CURRENT_DATA is only read here, not
        // written.
        int sadfasd = currentData.compareTo(current);

        if (sadfasd > 0) {//过天的12点刷新过来的时间，大于数据库的时间
            Log.i("时间戳", "过了12点刷新===" + currentData);
            //刷新HAS_VIEW_JILI_VIDEO = 0
            SharedPreferencesUtil.getInstance().putInt("HAS_VIEW_JILI_VIDEO", 0);
        } else if (sadfasd == 0) {//同天的12点刷新过来的时间，等于数据库的时间
            Log.i("时间戳", "没过12点不刷新===" + currentData);
        }

        //它表示当天是否已经看过激励视频。
        int HAS_VIEW_JILI_VIDEO = SharedPreferencesUtil.getInstance().getInt("HAS_VIEW_JILI_VIDEO", 0);

        // Only a stored value of exactly 1 counts as watched today; 0 or any other value counts as
        // not watched.
        boolean res = HAS_VIEW_JILI_VIDEO == 1 ? true : false;

        return res;
    }

    //激励视频广告
    public static boolean isJiliAd() {
        //它表示是否不允许所有的广告显示的值。所有广告的显示都要进行判断这个值，如果为1就不显示。为0就显示。默认为0显示！
        int DISABLE_ALL_ADS = SharedPreferencesUtil.getInstance().getInt("DISABLE_ALL_ADS", 0);
        int IS_SHOW_AD_JILI = SharedPreferencesUtil.getInstance().getInt("IS_SHOW_AD_JILI", 1);//默认允许显示激励视频广告
        // This placement skips the daily watched check, unlike the other placements.
        return DISABLE_ALL_ADS == 0 && IS_SHOW_AD_JILI == 1 ? true : false;
    }

    //开屏广告
    public static boolean isKpAd() {
        //它表示是否不允许所有的广告显示的值。所有广告的显示都要进行判断这个值，如果为1就不显示。为0就显示。默认为0显示！
        int DISABLE_ALL_ADS = SharedPreferencesUtil.getInstance().getInt("DISABLE_ALL_ADS", 0);
        int IS_SHOW_AD_KP = SharedPreferencesUtil.getInstance().getInt("IS_SHOW_AD_KP", 1);//默认允许显示-开屏广告
        // Also false for the rest of the day once the reward video has been watched.
        return DISABLE_ALL_ADS == 0 && !checkIsWatchJili() && IS_SHOW_AD_KP == 1 ? true : false;
    }

    //进入轮盘
    public static boolean isLuckPanAd() {
        //它表示是否不允许所有的广告显示的值。所有广告的显示都要进行判断这个值，如果为1就不显示。为0就显示。默认为0显示！
        int DISABLE_ALL_ADS = SharedPreferencesUtil.getInstance().getInt("DISABLE_ALL_ADS", 0);
        // Reads the same IS_SHOW_AD_DETAIL key as isDetailAd, so one stored flag switches both
        // placements.
        int IS_SHOW_AD_DETAIL = SharedPreferencesUtil.getInstance().getInt("IS_SHOW_AD_DETAIL", 1);//默认允许显示-进入轮盘
        return DISABLE_ALL_ADS == 0 && !checkIsWatchJili() && IS_SHOW_AD_DETAIL == 1 ? true : false;
    }

    //点击转盘按钮广告
    public static boolean isDetailAd() {
        //它表示是否不允许所有的广告显示的值。所有广告的显示都要进行判断这个值，如果为1就不显示。为0就显示。默认为0显示！
        int DISABLE_ALL_ADS = SharedPreferencesUtil.getInstance().getInt("DISABLE_ALL_ADS", 0);
        int IS_SHOW_AD_DETAIL = SharedPreferencesUtil.getInstance().getInt("IS_SHOW_AD_DETAIL", 1);//默认允许显示-点击转盘按钮
        // Defaults to 1, which falls into the last branch and always shows.
        float IS_SHOW_RANDOM = SharedPreferencesUtil.getInstance().getFloat("IS_SHOW_RANDOM", 1);//随机显示
        boolean isShowAd = false;
        if (DISABLE_ALL_ADS == 0 && !checkIsWatchJili() && IS_SHOW_AD_DETAIL == 1) {
            Random random = new Random();
            Log.v("AdUtil", "random " +  IS_SHOW_RANDOM);
            // Floats are compared with a 0.01 tolerance; 0.5 shows when nextInt(2) is 0 (1 in 2),
            // 0.3 when nextInt(3) is 0 (1 in 3), and any other value always shows.
            if (Math.abs(IS_SHOW_RANDOM - 0.5) < 0.01) {
                Log.v("AdUtil", "random 1" );
                isShowAd = random.nextInt(2) == 0 ? true : false;
            } else if (Math.abs(IS_SHOW_RANDOM - 0.3) < 0.01) {
                Log.v("AdUtil", "random 2" );
                isShowAd = random.nextInt(3) == 0 ? true : false;
            } else {
                Log.v("AdUtil", "random 3" );
                isShowAd = true;
            }
        }
        return isShowAd;
    }


    //进入设置
    public static boolean isSettingAd() {
        //它表示是否不允许所有的广告显示的值。所有广告的显示都要进行判断这个值，如果为1就不显示。为0就显示。默认为0显示！
        int DISABLE_ALL_ADS = SharedPreferencesUtil.getInstance().getInt("DISABLE_ALL_ADS", 0);
        int IS_SHOW_AD_SETTING = SharedPreferencesUtil.getInstance().getInt("IS_SHOW_AD_SETTING", 1);//默认允许显示-进入设置按钮
        return DISABLE_ALL_ADS == 0 && !checkIsWatchJili() && IS_SHOW_AD_SETTING == 1 ? true : false;
    }

    /**
     * 当前广告源是否是穿山甲
     *
     * @return
     */
    public static boolean isShowAdModeCSJ(Activity activity,String key) {
        int mode = SharedPreferencesUtil.getInstance().getInt("SHOW_AD_MODE", 0);//默认0：只显示穿山甲，1：只显示广点通，2：穿山甲优先->广点通，3：广点通优先->穿山甲
        Log.i("开屏广告","mode = ="+mode);
        // A mode outside 0 to 3 keeps this default, so the first source is used.
        boolean isShowAdCSJ = true;
        // The alternation flag is stored per key through the activity, so each caller's key
        // alternates on its own; it is read even in modes 0 and 1, where it is not changed.
        int flag = SharedPreferencesUtil.getInt(activity,key,0);
        if(mode==0){
            Log.i("开屏广告","只显示穿山甲 mode = ="+mode);
            isShowAdCSJ = true;
        }else if(mode==1){
            Log.i("开屏广告","只显示广点通 mode = ="+mode);
            isShowAdCSJ = false;
        }else if(mode==2){
            Log.i("开屏广告","先显示穿山甲，在显示广点通 mode = ="+mode);
            // Mode 2 alternates starting with the first source: flag 0 returns true and stores 1,
            // the next call returns false and stores 0, giving true, false, true and so on.
            if(flag==0) {
                isShowAdCSJ = true;
                SharedPreferencesUtil.setInt(activity,key,1);
            }else{
                isShowAdCSJ = false;
                SharedPreferencesUtil.setInt(activity,key,0);
            }
        }else if(mode==3){
            Log.i("开屏广告","先显示广点通，再显示穿山甲 mode = ="+mode+" flag = " + flag);
            // Mode 3 is the mirror image: flag 0 returns false and stores 1, so the sequence
            // starts with the second source.
            if(flag==0) {
                isShowAdCSJ = false;
                SharedPreferencesUtil.setInt(activity,key,1);
            }else{
                isShowAdCSJ = true;
                SharedPreferencesUtil.setInt(activity,key,0);
            }
        }
        return isShowAdCSJ;
    }
}
