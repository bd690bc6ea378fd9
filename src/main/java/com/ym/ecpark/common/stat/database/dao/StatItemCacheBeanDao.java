/*
 * Maps StatItemCacheBean to table STAT_ITEM_CACHE_BEAN for greenDAO. createTable builds the table,
 * bindValues writes a bean into an insert or update statement, and readEntity fills a bean from a
 * cursor row. The Property ordinals, the column order in createTable, the bind indexes and the
 * cursor offsets all follow the same order, 0 to 8. Adding or moving a column therefore means
 * changing all four together.
 */
package com.ym.ecpark.common.stat.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ym.ecpark.common.stat.bean.StatItemCacheBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to table STAT_ITEM_CACHE_BEAN, one row per StatItemCacheBean.
 */
public class StatItemCacheBeanDao extends AbstractDao<StatItemCacheBean, Long> {

    public static final String TABLENAME = "STAT_ITEM_CACHE_BEAN";

    /**
     * The columns, in table order.
     */
    public static class Properties {
        /**
         * _id is INTEGER PRIMARY KEY, so SQLite assigns a row id when the bound id is null.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property TargetId = new Property(1, String.class, "targetId", false, "TARGET_ID");
        public static final Property TargetType = new Property(2, String.class, "targetType", false, "TARGET_TYPE");
        public static final Property Action = new Property(3, String.class, "action", false, "ACTION");
        public static final Property TargetAlterableParams = new Property(4, String.class, "targetAlterableParams", false, "TARGET_ALTERABLE_PARAMS");
        public static final Property Extra = new Property(5, String.class, "extra", false, "EXTRA");
        public static final Property Uploaded = new Property(6, int.class, "uploaded", false, "UPLOADED");
        public static final Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
        public static final Property UpdateTime = new Property(8, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public StatItemCacheBeanDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts with CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing; with false it fails if the table already exists.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY,\"TARGET_ID\" TEXT,\"TARGET_TYPE\" TEXT,\"ACTION\" TEXT,"
                + "\"TARGET_ALTERABLE_PARAMS\" TEXT,\"EXTRA\" TEXT,\"UPLOADED\" INTEGER NOT NULL,"
                + "\"CREATE_TIME\" INTEGER NOT NULL,\"UPDATE_TIME\" INTEGER NOT NULL);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, StatItemCacheBean entity) {
        // Clearing first matters because the statement is reused. A null value below is skipped,
        // and only a cleared binding makes that column NULL instead of keeping the previous row's
        // value.
        stmt.clearBindings();
        Object[] values = {entity.getId(), entity.getTargetId(), entity.getTargetType(), entity.getAction(),
                entity.getTargetAlterableParams(), entity.getExtra(), entity.getUploaded(),
                entity.getCreateTime(), entity.getUpdateTime()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof String) {
                // Bind indexes start at 1, so value i goes to parameter i + 1; for example
                // uploaded, value 6, binds to parameter 7.
                stmt.bindString(i + 1, (String) values[i]);
            } else if (values[i] != null) {
                // After boxing, the id and the times arrive as Long and uploaded as Integer, and
                // all of them bind as long.
                stmt.bindLong(i + 1, ((Number) values[i]).longValue());
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, StatItemCacheBean entity) {
        // greenDAO may call either variant, and wrapping the raw statement routes both through the
        // same binding code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected StatItemCacheBean readEntity(Cursor cursor, int offset) {
        StatItemCacheBean entity = new StatItemCacheBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, StatItemCacheBean entity, int offset) {
        entity.setId(readKey(cursor, offset));
        // Text columns are checked with isNull so that a SQL NULL maps to a null field.
        entity.setTargetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAction(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTargetAlterableParams(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExtra(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // The three NOT NULL columns are read without a null check.
        entity.setUploaded(cursor.getInt(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setUpdateTime(cursor.getLong(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(StatItemCacheBean entity, long rowId) {
        // Writes the new row id back so the same bean can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(StatItemCacheBean entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean hasKey(StatItemCacheBean entity) {
        // greenDAO's save inserts a bean without an id and updates one that has an id.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
