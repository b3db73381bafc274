/*
 * Forwards usage events, page calls and activity lifecycle calls to StatService. The integer event
 * entry and the four lifecycle methods first require the stored isAgree preference to be true, and
 * it defaults to false. Integer event codes map to a fixed event ID and label. Every event also
 * gets a 用户 attribute holding the saved phone, or a not-logged-in value when none is saved.
 */
package com.example.aituzhuang.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.example.aituzhuang.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class StatServiceUtils {

    /**
     * These values must match the literal cases in onEvent(Context, int); changing one without its
     * case sends the event to default, where it is dropped.
     */
    public static int PZSB = 0;
    public static int DJAI = 1;
    public static int DJHS = 2;
    public static int DJLG = 3;
    public static int DJSM = 4;
    public static int SKPX = 5;
    public static int SSZG = 6;
    public static int SSPT = 7;
    public static int BCTP = 8;
    public static int DJXS = 9;
    public static int DJYT = 10;


    public static void onEvent(Context context, int eventType) {
        if (!BaseApplication.spUtils.getBoolean("isAgree", false)){
            return;
        }

        switch (eventType) {
            case 0:
                onEvent(context, "pzsb", "拍照识别");
                break;
            case 1:
                onEvent(context, "djai", "点击AI");
                break;
            case 2:
                onEvent(context, "djhs", "点击换色");
                break;
            case 3:
                onEvent(context, "djlg", "点击灵感");
                break;
            case 4:
                onEvent(context, "djsm", "点击扫描");
                break;
            case 5:
                onEvent(context, "skpx", "色卡排序");
                break;
            case 6:
                onEvent(context, "sszg", "搜索质感");
                break;
            case 7:
                onEvent(context, "sspt", "搜索平涂");
                break;
            case 8:
                onEvent(context, "bctp", "保存图片");
                break;
            case 9:
                onEvent(context, "djxs", "点击吸色");
                break;
            case 10:
                onEvent(context, "djyt", "点击云图");
                break;
            // Unknown codes are ignored and nothing is reported.
            default:

                break;


        }

    }


    /**
     * Reports with a duration of 1 and no caller attributes. Neither this overload nor the
     * five-argument one checks isAgree; that check sits in onEvent(Context, int).
     */
    public static void onEvent(Context context, String eventID, String eventLabel) {
        onEvent(context, eventID, eventLabel,1,null);
    }




    public static void onEvent(Context context, String eventID, String eventLabel, int eventDuration, Map<String,String> attributes) {


        // A map supplied by the caller is written into directly, so it gains the 用户 entry as well.
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        // A missing or empty phone falls back to the not-logged-in label under the same key.
        String phone = BaseApplication.spUtils.getString("phone");
        if(!TextUtils.isEmpty(phone)){
            attributes.put("用户", phone);
        }else {
            attributes.put("用户", "未登录");
        }
        StatService.onEvent(context,eventID,eventLabel,eventDuration,attributes);
    }

    /**
     * Lifecycle forwarding uses the same isAgree check, so nothing is forwarded before agreement.
     */
    public static void onResume(Activity activity){
        if (!BaseApplication.spUtils.getBoolean("isAgree", false)){
            return;
        }
        StatService.onResume(activity);
    }

    public static void onPause(Activity activity){
        if (!BaseApplication.spUtils.getBoolean("isAgree", false)){
            return;
        }
        StatService.onPause(activity);
    }

    public static void onPageStart(Context context,String pageName){
        if (!BaseApplication.spUtils.getBoolean("isAgree", false)){
            return;
        }
        StatService.onPageStart(context,pageName);
    }

    public static void onPageEnd(Context context,String pageName){
        if (!BaseApplication.spUtils.getBoolean("isAgree", false)){
            return;
        }
        StatService.onPageEnd(context,pageName);
    }


}
