/*
 * Holds the single StatItemCacheBeanDao for the statistics schema. The constructor copies the
 * DAO's config out of the master's map, gives the copy the requested identity scope, builds the
 * DAO and registers it for StatItemCacheBean so that the session's generic entity calls can find
 * it.
 */
package com.ym.ecpark.common.stat.database.dao;

import com.ym.ecpark.common.stat.bean.StatItemCacheBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class StatDaoSession extends AbstractDaoSession {

    private final StatItemCacheBeanDao statItemCacheBeanDao;
    private final DaoConfig daoConfig;

    public StatDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps this session's identity scope separate from other sessions built from the
        // same master map.
        daoConfig = daoConfigMap.get(StatItemCacheBeanDao.class).clone();
        daoConfig.initIdentityScope(type);
        statItemCacheBeanDao = new StatItemCacheBeanDao(daoConfig, this);
        registerDao(StatItemCacheBean.class, statItemCacheBeanDao);
    }

    public StatItemCacheBeanDao getStatItemCacheBeanDao() {
        return statItemCacheBeanDao;
    }
}
