/*
 * Stores search history as rows of key, content and save time in the record table, through a
 * single shared instance that init must set up with a Context first. saveRecord updates the first
 * row with the exact key, or creates one, and stamps the current time. Exact-key lookups and
 * deletes act only on the first match. searchRecords and the match deletes pass the caller's
 * string to SQL LIKE unchanged. Failures return null or are swallowed without logging. Nothing
 * here limits how many rows are kept.
 */
package com.mobile.videonews.li.video.db.download;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mobile.videonews.li.sdk.db.manager.DatabaseManager;
import com.mobile.videonews.li.video.db.MelsaNorDBHelper;
import com.mobile.videonews.li.video.db.entity.SearchRecord;

import java.util.List;

public class SearchRecordDao implements DatabaseManager {

    private final String tag = getClass().getSimpleName();
    private Context context;
    private MelsaNorDBHelper helper;
    private Dao<SearchRecord, Integer> recordDao;

    private static SearchRecordDao instance;

    private SearchRecordDao() {
    }

    public synchronized static SearchRecordDao getInstance() {
        if (instance == null)
            instance = new SearchRecordDao();
        return instance;
    }

    @Override
    public void init(Context context) {
        this.context = context;
        openHelper();
        // The search-record Dao is taken from the helper's getVideoRecordDao, so helper must be
        // open first, which the line above ensures.
        recordDao = helper.getVideoRecordDao();
    }

    @Override
    public void openHelper() {
        // The null check keeps repeated calls from taking more than one counted helper reference.
        if (helper == null) {
            helper = OpenHelperManager.getHelper(context, MelsaNorDBHelper.class);
        }
    }

    @Override
    public void releaseHelper() {
        if (helper != null) {
            OpenHelperManager.releaseHelper();
            helper = null;
        }
    }

    /**
     * A null record is ignored. Only its key and content are used; its time is replaced on save.
     */
    public synchronized void saveRecord(SearchRecord record) {
        if (record == null) {
            return;
        }
        saveRecord(record.key, record.content);
    }

    /**
     * Saving an existing keyword reuses its row and id, so createOrUpdate overwrites content and
     * time instead of adding a duplicate. Unlike PlayPositionDao there is no empty-key check, and
     * any exception is dropped silently.
     */
    public synchronized void saveRecord(String keyword, String content) {
        try {
            SearchRecord search = null;
            QueryBuilder<SearchRecord, Integer> queryBuilder = recordDao
                    .queryBuilder();
            Where<SearchRecord, Integer> where = queryBuilder.where();
            where.eq(SearchRecord.KEY, keyword);
            PreparedQuery<SearchRecord> prepare = queryBuilder.limit(1l)
                    .prepare();
            List<SearchRecord> query = recordDao.query(prepare);
            if (query != null && query.size() > 0) {
                search = query.get(0);
            } else {
                search = new SearchRecord();
            }
            search.key = keyword;
            search.content = content;
            search.time = System.currentTimeMillis();
            recordDao.createOrUpdate(search);
        } catch (Exception e) {
        }
    }

    /**
     * Exact-key match. Returns null when nothing matches or the query fails.
     */
    public synchronized SearchRecord findRecord(String keyword) {
        try {
            QueryBuilder<SearchRecord, Integer> queryBuilder = recordDao
                    .queryBuilder();
            Where<SearchRecord, Integer> where = queryBuilder.where();
            where.eq(SearchRecord.KEY, keyword);
            PreparedQuery<SearchRecord> prepare = queryBuilder.limit(1l)
                    .prepare();
            List<SearchRecord> query = recordDao.query(prepare);
            if (query != null && query.size() > 0) {
                return query.get(0);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns all rows in whatever order the database yields, with no sort applied. A failure
     * gives null rather than an empty list, so callers must check for both.
     */
    public synchronized List<SearchRecord> listAll() {
        try {
            PreparedQuery<SearchRecord> prepare = recordDao.queryBuilder()
                    .prepare();
            return recordDao.query(prepare);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Removes only the first row whose key equals keyword exactly.
     */
    public synchronized void deleteRecord(String keyword) {
        try {
            QueryBuilder<SearchRecord, Integer> queryBuilder = recordDao
                    .queryBuilder();
            Where<SearchRecord, Integer> where = queryBuilder.where();
            where.eq(SearchRecord.KEY, keyword);
            PreparedQuery<SearchRecord> prepare = queryBuilder.limit(1l)
                    .prepare();
            List<SearchRecord> query = recordDao.query(prepare);
            if (query != null && query.size() > 0) {
                SearchRecord record = query.get(0);
                recordDao.delete(record);
            }
        } catch (Exception e) {
        }
    }

    /**
     * No wildcards are added. "cat" matches only a key equal to "cat", while "%cat%" matches any
     * key containing it. SQLite's LIKE ignores ASCII case by default. Returns null on failure.
     */
    public synchronized List<SearchRecord> searchRecords(String keyword) {
        try {
            QueryBuilder<SearchRecord, Integer> queryBuilder = recordDao
                    .queryBuilder();
            Where<SearchRecord, Integer> where = queryBuilder.where();
            where.like(SearchRecord.KEY, keyword);
            PreparedQuery<SearchRecord> prepare = queryBuilder.prepare();
            return recordDao.query(prepare);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Deletes just the first row among the LIKE matches, and that order is not specified here.
     */
    public synchronized void deleteFirstMatch(String keyword) {
        try {
            QueryBuilder<SearchRecord, Integer> queryBuilder = recordDao
                    .queryBuilder();
            Where<SearchRecord, Integer> where = queryBuilder.where();
            where.like(SearchRecord.KEY, keyword);
            PreparedQuery<SearchRecord> prepare = queryBuilder.prepare();
            List<SearchRecord> query = recordDao.query(prepare);
            if (query != null && query.size() > 0) {
                SearchRecord record = query.get(0);
                recordDao.delete(record);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes every row that searchRecords finds for the LIKE pattern.
     */
    public synchronized void deleteAllMatches(String keyword) {
        try {
            // The nested call is synchronized on the same instance, and Java locks are reentrant,
            // so this does not block. A null result from a failed search deletes nothing.
            List<SearchRecord> query = searchRecords(keyword);
            if (query != null && query.size() > 0) {
                recordDao.delete(query);
            }
        } catch (Exception e) {
        }
    }

    public synchronized void deleteRecord(SearchRecord search) {
        // search must be non-null, because its key is read before any try block.
        deleteRecord(search.key);
    }

    /**
     * Same as deleteRecord(String): removes the row stored under the key.
     */
    public synchronized void delete(String keyword) {
        deleteRecord(keyword);
    }

}
