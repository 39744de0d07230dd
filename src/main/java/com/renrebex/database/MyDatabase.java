/*
 * Manages the app's ORMLite SQLite database named YeTuMessage at schema version 33 through one
 * static helper. init must run before the DAO getters, since each getter asks the static helper
 * for its DAO, caches it in a static field and returns null if that fails. onCreate ensures tables
 * for six entity classes. onUpgrade drops the old tables below version 29, re-ensures the tables,
 * then adds missing columns step by step, dropping and recreating the tables if a step fails.
 * close clears the static helper through unInit so that init can create it again.
 */
package com.renrebex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.renrebex.entity.EntityChche;
import com.renrebex.entity.MarkStoreList;
import com.renrebex.entity.RuteHistory;
import com.renrebex.event.publish.EntityPublishContent;
import com.renrebex.utils.YetuLog;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;

public class MyDatabase extends OrmLiteSqliteOpenHelper {

  /**
   * Set by init and cleared by unInit; onCreate and every DAO getter read it.
   */
  private static MyDatabase database;

  /**
   * Raising this triggers onUpgrade with the stored and new versions; the update steps below key
   * off 29, 32 and 33.
   */
  private static final int VERSION = 33;

  public MyDatabase(Context context) {
    super(context, "YeTuMessage", null, VERSION);
  }

  @Override public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
    Savepoint savepoint = null;
    try {
      // The savepoint is taken on the static helper's connection, so this relies on init assigning
      // database before getReadableDatabase triggers creation.
      savepoint = database.getConnectionSource().getReadWriteConnection(null).setSavePoint("savePoint");
      assureTableExists(connectionSource);
      database.getConnectionSource().getReadWriteConnection(null).commit(savepoint);
    } catch (Exception e) {
      try {
        // On failure the work is rolled back to the savepoint; if the rollback also fails, the
        // original exception is printed.
        database.getConnectionSource().getReadWriteConnection(null).rollback(savepoint);
      } catch (Exception e1) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Tries to add every column from the entity's generated CREATE TABLE to the existing table named
   * after the class's simple name; each ALTER that fails, such as for a column that is already
   * there, is skipped.
   */
  private void updateTable(ConnectionSource connectionSource, Class classMap, Dao dao) {
    try {
      List<String> sqls = TableUtils.getCreateTableStatements(connectionSource, classMap);
      String[] s = parseCreateTableStatements(sqls.get(0));
      String tableName = classMap.getSimpleName();
      for (String column : s) {
        try {
          dao.executeRaw("ALTER TABLE '" + tableName + "' ADD COLUMN " + column + ";");
        } catch (Exception e) {
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void updateTableMessage(ConnectionSource connectionSource, Class classMap, Dao dao) {
    try {
      List<String> sqls = TableUtils.getCreateTableStatements(connectionSource, classMap);
      String[] s = parseCreateTableStatements(sqls.get(0));
      String tableName = classMap.getSimpleName();
      for (String column : s) {
        try {
          dao.executeRaw("ALTER TABLE '" + tableName + "' ADD COLUMN " + column + ";");
        } catch (Exception e) {
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Keeps the text between the first '(' and the first ')' and splits it on commas. Example:
   * "CREATE TABLE t (`id` INTEGER , `name` VARCHAR )" gives ["`id` INTEGER ", " `name` VARCHAR "].
   */
  private String[] parseCreateTableStatements(String sql) {
    StringBuilder stringBuilder = new StringBuilder(sql);
    int indexA = stringBuilder.indexOf("(");
    int indexB = stringBuilder.indexOf(")");
    stringBuilder.delete(indexB, stringBuilder.length());
    stringBuilder.delete(0, indexA + 1);
    String[] strs = stringBuilder.toString().split(",");
    return strs;
  }

  /**
   * Each table is handled in its own try so one failure does not stop the rest, and a failed
   * create falls back to adding the missing columns.
   */
  private void assureTableExists(ConnectionSource connectionSource) {
    try {
      TableUtils.createTableIfNotExists(connectionSource, User.class);
    } catch (Exception e) {
      updateTable(connectionSource, User.class, getUserDao());
    }
    try {
      TableUtils.createTableIfNotExists(connectionSource, Message.class);
    } catch (Exception e) {
      updateTable(connectionSource, Message.class, getMessageDao());
    }
    try {
      TableUtils.createTableIfNotExists(connectionSource, RuteHistory.class);
    } catch (Exception e) {
      updateTable(connectionSource, RuteHistory.class, getRuteHistoryDao());
    }
    try {
      TableUtils.createTableIfNotExists(connectionSource, MarkStoreList.class);
    } catch (Exception e) {
      updateTable(connectionSource, MarkStoreList.class, getMarkStoreListDao());
    }
    try {
      TableUtils.createTableIfNotExists(connectionSource, EntityChche.class);
    } catch (Exception e) {
      updateTable(connectionSource, EntityChche.class, getCacheDao());
    }
    try {
      TableUtils.createTableIfNotExists(connectionSource, EntityPublishContent.class);
    } catch (Exception e) {
      updateTable(connectionSource, EntityPublishContent.class, getCacheDao());
    }
  }

  /**
   * Drops with ignoreErrors true so a missing table does not throw; EntityChche is not in this
   * list, so its rows survive a rebuild.
   */
  private void deleteAllTable(ConnectionSource connectionSource) {
    try {
      TableUtils.dropTable(connectionSource, User.class, true);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    try {
      TableUtils.dropTable(connectionSource, Message.class, true);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    try {
      TableUtils.dropTable(connectionSource, RuteHistory.class, true);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    try {
      TableUtils.dropTable(connectionSource, MarkStoreList.class, true);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    try {
      TableUtils.dropTable(connectionSource, EntityPublishContent.class, true);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Called only when upgrading from 29 to 30 or 31.
   */
  private void updateFrom29To30(SQLiteDatabase db) throws SQLException {
    db.execSQL("ALTER TABLE EntityPublishContent ADD COLUMN adOrderNo TEXT");
  }

  private void updateTo32(SQLiteDatabase db) throws SQLException {
    // SQLite accepts one column per ADD COLUMN, so each column is added by its own statement.
    db.execSQL("ALTER TABLE Message ADD COLUMN integral TEXT");
    db.execSQL("ALTER TABLE Message ADD COLUMN eventNum TEXT");
    db.execSQL("ALTER TABLE Message ADD COLUMN realName TEXT");
  }

  private void updateTo33(SQLiteDatabase db) throws SQLException {
    db.execSQL("ALTER TABLE Message ADD COLUMN rankType TEXT");
  }

  @Override
  public void onUpgrade(final SQLiteDatabase db, final ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
    // The upgrade runs on the calling thread, so the database is not used before the schema work
    // finishes.
    new Thread() {
      @Override public void run() {
        // Below 29 the listed tables are dropped, losing their rows, before assureTableExists
        // recreates them.
        if (oldVersion < 29) {
          deleteAllTable(connectionSource);
        }
        assureTableExists(connectionSource);
        // This path returns after adding its single column and skips the later steps; if the ALTER
        // throws, control falls through to them.
        if (oldVersion == 29 && (newVersion == 30 || newVersion == 31)) {
          try {
            updateFrom29To30(db);
            return;
          } catch (Exception e) {
          }
        }


        try {
          // The steps are cumulative: from 30, updateTo32 then updateTo33 run; from 32, only
          // updateTo33 runs.
          if (oldVersion < 32) {
            updateTo32(db);
          }

          if (oldVersion < 33) {
            updateTo33(db);
          }
        } catch (Exception e) {
          // A failed ALTER drops the listed tables and recreates them from the entity classes,
          // losing their rows.
          deleteAllTable(connectionSource);
          assureTableExists(connectionSource);
        }
      }
    }.run();
  }

  @Override public void close() {
    super.close();
    unInit();
  }

  /**
   * Does nothing while a helper is held; getReadableDatabase forces the open, so onCreate or
   * onUpgrade runs here rather than on first DAO use.
   */
  public static synchronized void init(Context context) {
    if (database == null) {
      database = OpenHelperManager.getHelper(context, MyDatabase.class);
      database.getReadableDatabase();
    }
  }

  private static synchronized void unInit() {
    if (database != null) {
      OpenHelperManager.releaseHelper();
      userDao = null;
      messageDao = null;
      database = null;
      cacheDao = null;
    }
  }

  private static Dao<User, Integer> userDao;

  /**
   * Before init, or after a failed lookup, this returns null, because the NullPointerException or
   * SQLException is swallowed; the other getters behave the same way.
   */
  public static synchronized Dao<User, Integer> getUserDao() {
    if (userDao == null) {
      try {
        userDao = database.getDao(User.class);
      } catch (Exception e) {
      }
    }
    return userDao;
  }

  private static Dao<Message, Integer> messageDao;

  public static synchronized Dao<Message, Integer> getMessageDao() {
    if (messageDao == null) {
      try {
        messageDao = database.getDao(Message.class);
      } catch (Exception e) {
      }
    }
    return messageDao;
  }

  private static Dao<RuteHistory, Integer> ruteHistoryDao;

  public static synchronized Dao<RuteHistory, Integer> getRuteHistoryDao() {
    if (ruteHistoryDao == null) {
      try {
        ruteHistoryDao = database.getDao(RuteHistory.class);
      } catch (Exception e) {
      }
    }
    return ruteHistoryDao;
  }

  private static Dao<MarkStoreList, Integer> markStoreListDao;

  public static synchronized Dao<MarkStoreList, Integer> getMarkStoreListDao() {
    if (markStoreListDao == null) {
      try {
        markStoreListDao = database.getDao(MarkStoreList.class);
      } catch (Exception e) {
      }
    }
    return markStoreListDao;
  }

  private static Dao<EntityChche, Integer> cacheDao;

  public static synchronized Dao<EntityChche, Integer> getCacheDao() {
    if (cacheDao == null) {
      try {
        cacheDao = database.getDao(EntityChche.class);
      } catch (Exception e) {
      }
    }
    return cacheDao;
  }

  private static Dao<EntityPublishContent, Integer> publishContentDao;

  /**
   * Same lazy lookup, but a failure is printed before null is returned.
   */
  public static synchronized Dao<EntityPublishContent, Integer> getPublishContentDao() {
    if (publishContentDao == null) {
      try {
        publishContentDao = database.getDao(EntityPublishContent.class);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return publishContentDao;
  }

  /**
   * Deletes every cached entity row by loading them all and deleting that list; a SQLException is
   * logged, not rethrown.
   */
  public void clear() {
    try {
      // Goes through getCacheDao so the DAO is created when it has not been requested since init.
      Dao<EntityChche, Integer> cacheDao = getCacheDao();
      List<EntityChche> cache = cacheDao.queryForAll();
      cacheDao.delete(cache);
    } catch (SQLException e) {
      YetuLog.e(e);
    }
  }
}
