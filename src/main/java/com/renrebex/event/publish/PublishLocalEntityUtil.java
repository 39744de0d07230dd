/*
 * Reads and deletes stored EntityPublishContent rows through the ORMLite DAO. Every read is
 * limited to rows of the currently signed-in user. The list loaders convert rows with
 * convertToEventShareListEntity and return them in reverse of query order. Every loader returns
 * null both when nothing matches and on any exception, which is logged, so callers can't tell an
 * empty result from a failure.
 */
package com.renrebex.event.publish;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.renrebex.applications.YetuApplication;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.EventShareListEntity;
import com.renrebex.utils.YetuLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PublishLocalEntityUtil {

    public final static List<EventShareListEntity> loadAll() {
        try {
            Dao<EntityPublishContent, Integer> dao = MyDatabase.getPublishContentDao();
            // Excludes rows whose state is 3, compared as the string "3" against the short column.
            List<EntityPublishContent> l = dao.queryBuilder().where().eq("userId", YetuApplication.getCurrentUserAccount().getUseId())
                    .and().ne("state", "3").query();
            // An empty result gives null, not an empty list.
            if (l == null || l.size() == 0) {
                return null;
            }
            ArrayList<EventShareListEntity> cache = new ArrayList<EventShareListEntity>(l.size());
            // Walks the rows from last to first, so a query returning rows A, B, C yields C, B, A.
            for (int i = l.size() - 1; i >= 0; i--) {
                cache.add(l.get(i).convertToEventShareListEntity());
            }
            return cache;
        } catch (SQLException e) {
            YetuLog.e(e);
        } catch (Exception e) {
            YetuLog.e(e);
        }
        return null;
    }

    public final static List<EventShareListEntity> loadByEventId(String eventId) {
        try {
            Dao<EntityPublishContent, Integer> dao = MyDatabase.getPublishContentDao();
            // Unlike loadAll, this keeps rows in every state, including 3.
            List<EntityPublishContent> l = dao.queryBuilder().where().eq("userId", YetuApplication.getCurrentUserAccount().getUseId())
                    .and().eq("eventId", eventId).query();
            if (l == null || l.size() == 0) {
                return null;
            }
            ArrayList<EventShareListEntity> cache = new ArrayList<EventShareListEntity>(l.size());
            for (int i = l.size() - 1; i >= 0; i--) {
                cache.add(l.get(i).convertToEventShareListEntity());
            }
            return cache;
        } catch (SQLException e) {
            YetuLog.e(e);
        } catch (Exception e) {
            YetuLog.e(e);
        }
        return null;
    }

    /**
     * The id is the table key, so at most one row matches, and only the first is converted.
     */
    public static final EventShareListEntity loadById(long id) {
        try {
            Dao<EntityPublishContent, Integer> dao = MyDatabase.getPublishContentDao();
            List<EntityPublishContent> l = dao.queryBuilder().where().eq("userId", YetuApplication.getCurrentUserAccount().getUseId())
                    .and().eq("id", id).query();
            if (l == null || l.size() == 0) {
                return null;
            }

            return l.get(0).convertToEventShareListEntity();
        } catch (SQLException e) {
            YetuLog.e(e);
        } catch (Exception e) {
            YetuLog.e(e);
        }
        return null;
    }

    /**
     * Same query as loadById, but returns the stored row itself rather than a display entity.
     */
    public static final EntityPublishContent loadEntityPublishContentById(long id) {
        try {
            Dao<EntityPublishContent, Integer> dao = MyDatabase.getPublishContentDao();
            List<EntityPublishContent> l = dao.queryBuilder().where().eq("userId", YetuApplication.getCurrentUserAccount().getUseId())
                    .and().eq("id", id).query();
            if (l == null || l.size() == 0) {
                return null;
            }

            return l.get(0);
        } catch (SQLException e) {
            YetuLog.e(e);
        } catch (Exception e) {
            YetuLog.e(e);
        }
        return null;
    }

   /**
    * Deletes by id alone, with no user filter. Any failure is logged and swallowed, so callers get
    * no signal that the row may still exist.
    */
   public static final void deletePublishById(long id){
	   Dao<EntityPublishContent, Integer> dao = MyDatabase.getPublishContentDao();
	try {
		DeleteBuilder<EntityPublishContent, Integer> deleteBuilder = dao.deleteBuilder();
		deleteBuilder.setWhere(dao.deleteBuilder().where().eq("id",id));
			dao.delete(deleteBuilder.prepare());
	} catch (SQLException e) {
		YetuLog.e(e);
	}catch (Exception e) {
		YetuLog.e(e);
	}
   }
}
