/*
 * Lazily creates one process-wide holder for the statistics database. The constructor reads the
 * config stored by YmStatHelper.init, opens ym_stat_db.db through StatDatabaseHelper and starts a
 * DaoSession, which getStatItemDaoManager then wraps. Init must therefore run before the first
 * getInstance: a null config or an exception while opening leaves the session null, and the
 * singleton keeps that state for its whole life.
 */
package com.ym.ecpark.common.stat.database.manager;

import com.ym.ecpark.common.stat.database.dao.DaoMaster;
import com.ym.ecpark.common.stat.database.dao.DaoSession;
import com.ym.ecpark.common.stat.database.dao.StatItemCacheBeanDao;
import com.ym.ecpark.common.stat.helper.YmStatConfig;
import com.ym.ecpark.common.stat.helper.YmStatHelper;

public class StatDataService {

    private static final String DB_NAME = "ym_stat_db.db";

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile StatDataService sInstance;

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    private StatItemDaoManager mStatItemDaoManager;

    //懒汉式
    private StatDataService() {
        YmStatConfig config = YmStatHelper.getInstance().getConfig();

        if (config == null) {
            return;
        }

        try {
            StatDatabaseHelper helper = new StatDatabaseHelper(config.getContext(), DB_NAME);
            mDaoMaster = new DaoMaster(helper.getWritableDb());
            mDaoSession = mDaoMaster.newSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 静态工程方法
     */
    public static StatDataService getInstance() {
        if (sInstance == null) {
            synchronized (StatDataService.class) {
                if (sInstance == null) {
                    sInstance = new StatDataService();
                }
            }
        }
        return sInstance;
    }

    public StatItemDaoManager getStatItemDaoManager() {
        // Built once and without a lock; if the session is null the manager gets a null DAO, and
        // its methods then return early, null or 0.
        if (mStatItemDaoManager == null) {
            StatItemCacheBeanDao statItemCacheBeanDao = null;

            if (mDaoSession != null) {
                statItemCacheBeanDao = mDaoSession.getStatItemCacheBeanDao();
            }

            mStatItemDaoManager = new StatItemDaoManager(statItemCacheBeanDao);
        }

        return mStatItemDaoManager;
    }


}
