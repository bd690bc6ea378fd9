/*
 * Opens the named statistics database at schema version 1, passing the Context up to the greenDAO
 * helper; onUpgrade only delegates to the parent, so upgrades follow the inherited behaviour.
 */
package com.ym.ecpark.common.stat.database.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ym.ecpark.common.stat.database.dao.StatDaoMaster;

class StatDbOpenHelper extends StatDaoMaster.StatDaoOpenHelper {

    private Context context;

    public StatDbOpenHelper(Context context, String name) {
        super(context, name);
        this.context = context;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
