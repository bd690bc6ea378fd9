/*
 * Provides the greenDAO master for the statistics schema, version 1, with one entity DAO
 * registered. The constructor registers StatItemCacheBeanDao so that its config lands in
 * daoConfigMap, and each createSession hands that map to a new StatDaoSession. The nested open
 * helper creates the tables when the database file is first created.
 */
package com.ym.ecpark.common.stat.database.dao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class StatDaoMaster extends AbstractDaoMaster {

    /**
     * Passes a fixed schema version of 1 for the opened file.
     */
    public static abstract class StatDaoOpenHelper extends DatabaseOpenHelper {
        public StatDaoOpenHelper(Context context, String name) {
            super(context, name, 1);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            // ifNotExists is false because onCreate runs only for a fresh file, so a plain CREATE
            // TABLE is used.
            createTables(db, false);
        }
    }

    @Override
    public AbstractDaoSession newSession() {
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return createSession(type);
    }

    public static void createTables(Database db, boolean ifNotExists) {
        StatItemCacheBeanDao.createTable(db, ifNotExists);
    }

    public StatDaoMaster(Database db) {
        super(db, 1);
        registerDaoClass(StatItemCacheBeanDao.class);
    }

    public StatDaoSession createSession() {
        // The default session uses a session-wide identity scope, so the same row loaded twice in
        // one session yields the same object.
        return new StatDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public StatDaoSession createSession(IdentityScopeType type) {
        return new StatDaoSession(db, type, daoConfigMap);
    }
}
