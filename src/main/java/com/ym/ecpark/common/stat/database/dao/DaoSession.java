/*
 * A greenDAO session that holds one DAO, for StatItemCacheBean. The constructor clones that DAO's
 * config from the given map, gives the clone an identity scope of the requested type, builds the
 * DAO on it and registers it for the entity class.
 */
package com.ym.ecpark.common.stat.database.dao;

import com.ym.ecpark.common.stat.bean.StatItemCacheBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig statItemCacheBeanDaoConfig;

    private final StatItemCacheBeanDao statItemCacheBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                              daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up next private to this session instead of shared
        // through the caller's map; a missing map entry makes get return null, and the clone call
        // then throws NullPointerException.
        statItemCacheBeanDaoConfig = daoConfigMap.get(StatItemCacheBeanDao.class).clone();
        statItemCacheBeanDaoConfig.initIdentityScope(type);
        statItemCacheBeanDao = new StatItemCacheBeanDao(statItemCacheBeanDaoConfig, this);

        registerDao(StatItemCacheBean.class, statItemCacheBeanDao);
    }

    public void clear() {
        statItemCacheBeanDaoConfig.clearIdentityScope();
    }

    public StatItemCacheBeanDao getStatItemCacheBeanDao() {
        return statItemCacheBeanDao;
    }

}
