/*
 * Opens an xUtils database: both constructors set the name (default "data.db"), then createDb
 * builds a DaoConfig at version 1, registers this object as the upgrade and table-create listener,
 * and fetches the DbManager into dbUtils. Upgrades do nothing; new tables are only logged.
 */
package com.belnelia.squaredance.dao;

import android.content.Context;

import com.belnelia.base.util.LogUtil;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

public class DatabaseOpenHelper implements DbManager.DbUpgradeListener, DbManager.TableCreateListener {
    private Context context;
    public DbManager dbUtils;
    private DbManager.DaoConfig config;
    private int version = 1;
    private String dbName = "data.db";

    public DatabaseOpenHelper(Context context) {
        this.context = context;
        createDb();
    }

    /**
     * dbName must be assigned before createDb runs, or the default name would be used.
     */
    public DatabaseOpenHelper(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
        createDb();
    }

    private void createDb() {
        config = new DbManager.DaoConfig();
        config.setDbName(dbName);
        config.setDbVersion(version);
        config.setDbUpgradeListener(this);
        config.setTableCreateListener(this);

        dbUtils = x.getDb(config);
    }

    /**
     * 数据库升级
     */
    @Override
    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

    }

    @Override
    public void onTableCreated(DbManager db, TableEntity<?> table) {
        // Logs each newly created table's name at error level.
        LogUtil.e("OnCreat table", table.getName());
    }

}
