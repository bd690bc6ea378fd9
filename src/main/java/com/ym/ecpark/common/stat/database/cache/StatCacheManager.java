/*
 * Opens the statistics SQLite database through greenDAO on first use and hands out one
 * StatItemDaoManager for the cached stat items. getInstance builds the single instance under a
 * class lock. The constructor reads the config from StatManager, opens the database file through
 * StatDbOpenHelper and creates a session. If the config is missing or opening fails, the session
 * stays null, and the item manager is then built with a null DAO, so its operations do nothing or
 * return null.
 */
package com.ym.ecpark.common.stat.database.cache;

import com.ym.ecpark.common.stat.database.dao.StatDaoMaster;
import com.ym.ecpark.common.stat.database.dao.StatDaoSession;
import com.ym.ecpark.common.stat.database.dao.StatItemCacheBeanDao;
import com.ym.ecpark.common.stat.upload.StatConfig;
import com.ym.ecpark.common.stat.upload.StatManager;

public class StatCacheManager {

    private static volatile StatCacheManager instance;

    private StatDaoMaster daoMaster;
    private StatDaoSession daoSession;

    private StatItemDaoManager itemManager;

    private StatCacheManager() {
        StatConfig config = StatManager.getInstance().getConfig();
        // Without a config there is no Context to open the database with, so the DAO fields stay
        // null.
        if (config == null) {
            return;
        }
        try {
            StatDbOpenHelper helper = new StatDbOpenHelper(config.getContext(), "ym_stat_db.db");
            daoMaster = new StatDaoMaster(helper.getWritableDb());
            daoSession = daoMaster.createSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static StatCacheManager getInstance() {
        if (instance == null) {
            synchronized (StatCacheManager.class) {
                if (instance == null) {
                    instance = new StatCacheManager();
                }
            }
        }
        return instance;
    }

    public StatItemDaoManager getItemManager() {
        if (null == itemManager) {
            // The manager is created once, on the first call; a null session gives it a null DAO.
            StatItemCacheBeanDao dao = daoSession == null ? null : daoSession.getStatItemCacheBeanDao();
            itemManager = new StatItemDaoManager(dao);
        }
        return itemManager;
    }
}
