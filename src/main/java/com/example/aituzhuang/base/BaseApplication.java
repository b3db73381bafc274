package com.example.aituzhuang.base;

import android.app.Application;

import com.clj.fastble.BleManager;
import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.AiPlanBean;
import com.example.aituzhuang.entity.ColorFrontAndBackItemBean;
import com.example.aituzhuang.greendao.DaoMaster;
import com.example.aituzhuang.greendao.DaoSession;
import com.example.aituzhuang.utils.SPUtils;

import java.util.List;

/**
 * Application: opens the preferences, the local database and the Bluetooth manager, and holds
 * the values screens hand to each other.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    public static SPUtils spUtils;
    private DaoSession daoSession;

    /**
     * Web pages on the backend. shareUrl already has a query (callers append "&pageFlag=..."),
     * shareWorkWXUrl has none (callers append "?l=..").
     */
    public static String serviceAgreementUrl;
    public static String privacyPolicyUrl;
    public static String shareUrl;
    public static String shareWorkWXUrl;

    /**
     * Parameters of the share link the app was opened with (SplashActivity), read by MainActivity.
     */
    public static String shareType;
    public static String shareMainListBeanStr;
    public static String shareRangeAllStr;
    public static String shareId;
    public static String shareRoomId;
    public static String sharePoint;
    public static String shareTypeId;
    public static String shareCurrentImgPosition;
    public static String shareImageCloudBeanStr;
    public static String musedata;

    /**
     * true: the home page opens the page chosen on the guide or share link.
     */
    public static boolean openPages;
    /**
     * Search for the saved colorimeter once per start.
     */
    public static boolean autoCollectDevice = true;
    public static String roomAllResponse;

    /**
     * Colours found in the analysed picture.
     */
    public static List<ColorFrontAndBackItemBean> backgroundList, foregroundList, backList, foreList;

    /**
     * The four parts of the chosen plan (report page), and the plan handed to the recolouring page.
     */
    public static AiPlanBean.PlanBean wall, furniture, carpet, embellish;
    public static AiPlanBean.ListBean listBeanFromAi;
    public static String typeIdFromAi;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        spUtils = SPUtils.getInstance();
        String server = getString(R.string.server_url);
        serviceAgreementUrl = server + "page/agreement";
        privacyPolicyUrl = server + "page/privacy";
        shareUrl = server + "page/share?from=app";
        shareWorkWXUrl = server + "page/skin";
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "aituzhuang.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        BleManager.getInstance().init(this);
    }

    public static BaseApplication getContext() {
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
