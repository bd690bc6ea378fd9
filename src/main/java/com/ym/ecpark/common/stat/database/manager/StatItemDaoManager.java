/*
 * Wraps the StatItemCacheBean DAO for the upload cycle of cached stat items: items are stored with
 * Uploaded 0, read in batches of unsent rows, marked 1 after sending, then removed by a bulk
 * delete of rows flagged 1. Each method returns early, or yields null or 0, when the DAO is null.
 * SQLite exceptions from writes are caught and dropped, so storage failures do not reach callers
 * through them.
 */
package com.ym.ecpark.common.stat.database.manager;

import com.ym.ecpark.common.stat.bean.StatItemCacheBean;
import com.ym.ecpark.common.stat.database.dao.StatItemCacheBeanDao;
import com.ym.ecpark.common.stat.utils.StatLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class StatItemDaoManager {

    private StatItemCacheBeanDao mDao;

    public StatItemDaoManager(StatItemCacheBeanDao dao) {
        mDao = dao;
    }


    public void insertOrReplaceItem(StatItemCacheBean bean) {
        if (bean == null || mDao == null) {
            return;
        }

        try {
            mDao.insertOrReplace(bean);
        } catch (android.database.sqlite.SQLiteException ignored) { }
    }


    public void insertOrReplaceItemList(List<StatItemCacheBean> beanList) {
        if (beanList == null || beanList.isEmpty()) {
            return;
        }

        if (mDao == null) {
            return;
        }

        List<StatItemCacheBean> tempBeanList = new ArrayList<>();
        tempBeanList.addAll(beanList);

        try {
            mDao.insertOrReplaceInTx(beanList);
        } catch (android.database.sqlite.SQLiteException ignored) { }
    }

    /**
     * Returns at most size rows whose Uploaded column is 0; null on a null DAO or on any query
     * exception, so callers must tell null apart from an empty list.
     */
    public List<StatItemCacheBean> getNotUploadedStatItemCacheBeanList(int size) {
        if (mDao == null) {
            return null;
        }

        QueryBuilder<StatItemCacheBean> qb = mDao.queryBuilder();

        try {
            return qb.where(StatItemCacheBeanDao.Properties.Uploaded.eq(0)).limit(size).list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private long getNotUploadedSize() {
        if (mDao == null) {
            return 0L;
        }

        QueryBuilder<StatItemCacheBean> qb = mDao.queryBuilder();

        try {
            QueryBuilder beanQueryBuilder = qb.where(StatItemCacheBeanDao.Properties.Uploaded.eq(0));
            return beanQueryBuilder.count();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0L;
    }

    /**
     * The copied list holds the same bean objects, so the caller's beans are changed too. All are
     * then written in one transaction; insertOrReplace overwrites rows that share a key, so e.g.
     * three beans read by getNotUploadedStatItemCacheBeanList come back as three updated rows.
     */
    public void setStatItemUploaded(List<StatItemCacheBean> beanList) {
        if (beanList == null || beanList.isEmpty()) {
            return;
        }

        if (mDao == null) {
            return;
        }

        List<StatItemCacheBean> tempBeanList = new ArrayList<>();
        tempBeanList.addAll(beanList);

        for (StatItemCacheBean bean : tempBeanList) {
            bean.setUploaded(1);
        }

        try {
            mDao.insertOrReplaceInTx(tempBeanList);
        } catch (android.database.sqlite.SQLiteException ignored) { }
    }

    public void deleteUploadedStatItemCacheBeanList() {
        if (mDao == null) {
            return;
        }

        // Removes every row flagged 1 in a single SQL statement run straight on the database,
        // outside the DAO's identity scope.
        String sql = "delete from STAT_ITEM_CACHE_BEAN where " +
                StatItemCacheBeanDao.Properties.Uploaded.columnName + " = 1";

        StatLogUtil.i("StatItemDaoManager deleteUnloadedStatItemCacheBeanList sql = " + sql);

        try {
            mDao.getDatabase().execSQL(sql);
        } catch (android.database.sqlite.SQLiteException ignored) { }
    }
}
