/*
 * Wraps the stat item DAO with the upload lifecycle of cached records. insert stores a record,
 * queryUnuploaded reads rows whose Uploaded column is 0, saveUploaded rewrites sent records with
 * Uploaded set to 1, and deleteUploaded removes every row marked 1. Every method first checks for
 * a null DAO, which happens when the database could not be opened, and then does nothing or
 * returns null.
 */
package com.ym.ecpark.common.stat.database.cache;

import android.database.sqlite.SQLiteException;

import com.ym.ecpark.common.stat.bean.StatItemCacheBean;
import com.ym.ecpark.common.stat.database.dao.StatItemCacheBeanDao;
import com.ym.ecpark.common.stat.util.StatLogger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class StatItemDaoManager {

    private StatItemCacheBeanDao dao;

    public StatItemDaoManager(StatItemCacheBeanDao dao) {
        this.dao = dao;
    }

    /**
     * 保存记录
     *
     * @param statItem StatItemCacheBean
     */
    public void insert(StatItemCacheBean statItem) {
        if (statItem == null || dao == null) {
            return;
        }
        try {
            // insertOrReplace overwrites an existing row with the same key instead of failing on a
            // duplicate.
            dao.insertOrReplace(statItem);
        } catch (SQLiteException e) {
        }
    }

    /**
     * 读取未上传的记录
     *
     * @param limit 读取的记录条数
     * @return List<StatItemCacheBean>
     */
    public List<StatItemCacheBean> queryUnuploaded(int limit) {
        if (dao == null) {
            return null;
        }
        QueryBuilder<StatItemCacheBean> qb = dao.queryBuilder();
        try {
            // limit caps the batch; e.g. limit 50 with 120 pending rows returns at most 50. Null
            // comes back both on failure and with no DAO, so callers must tell null apart from an
            // empty list.
            return qb.where(StatItemCacheBeanDao.Properties.Uploaded.eq(0)).limit(limit).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存已经上传成功的记录
     *
     * @param list List<StatItemCacheBean>
     */
    public void saveUploaded(List<StatItemCacheBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (dao == null) {
            return;
        }
        // The list is copied, but its bean objects are shared, so the caller's beans also end up
        // with Uploaded = 1; all rows are then written in one transaction.
        List<StatItemCacheBean> saveListTemp = new ArrayList<>();
        saveListTemp.addAll(list);
        for (StatItemCacheBean bean : saveListTemp) {
            bean.setUploaded(1);
        }
        try {
            dao.insertOrReplaceInTx(saveListTemp);
        } catch (SQLiteException e) {
        }
    }

    /**
     * 删除已成功上传的记录
     */
    public void deleteUploaded() {
        if (dao == null) {
            return;
        }
        // Raw SQL deletes the rows in one statement without loading the entities; the column name
        // is taken from the generated property.
        String sql = "delete from STAT_ITEM_CACHE_BEAN where " + StatItemCacheBeanDao.Properties.Uploaded.columnName + " = 1";
        StatLogger.info("StatItemDaoManager deleteUnloadedStatItemCacheBeanList sql = " + sql);
        try {
            dao.getDatabase().execSQL(sql);
        } catch (SQLiteException e) {
        }
    }
}
