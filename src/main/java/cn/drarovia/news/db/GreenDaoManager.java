package cn.drarovia.news.db;

import android.content.Context;

import cn.drarovia.news.app.EcnsApplication;

/**
 * Holds the app's one database ("ecns.db") and its DaoSession.
 */
public class GreenDaoManager {

    private static final String DB_NAME = "ecns.db";
    private static GreenDaoManager mInstance;

    private final Context mContext;
    private final DaoSession mDaoSession;

    private GreenDaoManager(Context context) {
        mContext = context;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Opened on first use, and again should the application instance change.
     */
    public static synchronized GreenDaoManager getInstance() {
        Context context = EcnsApplication.getInstance();
        if (mInstance == null || mInstance.mContext != context) {
            mInstance = new GreenDaoManager(context);
        }
        return mInstance;
    }

    public DaoSession getSession() {
        return mDaoSession;
    }
}
