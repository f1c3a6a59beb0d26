/*
 * Keeps one saved playback position per content id in the play_position table, through a single
 * shared instance whose ORMLite Dao is set up by init. Call init with a Context before any other
 * method. Until then playDao is null, and the query methods fail into their catch blocks.
 * savePosition looks up the row by cont_id, overwrites its position and time, writes it back, and
 * then trims the table to the ten most recent rows. The read methods return null or 0 when no row
 * matches or a query fails. Every data method is synchronized on the one instance.
 */
package com.mobile.videonews.li.video.db.download;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mobile.videonews.li.sdk.db.manager.DatabaseManager;
import com.mobile.videonews.li.video.db.MelsaNorDBHelper;
import com.mobile.videonews.li.video.db.entity.PlayPosition;

import java.util.List;

public class PlayPositionDao implements DatabaseManager {

    private final String tag = getClass().getSimpleName();
    private Context context;
    private MelsaNorDBHelper helper;
    private Dao<PlayPosition, String> playDao;

    private static PlayPositionDao instance;

    private PlayPositionDao() {
    }

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls still share one
     * object.
     */
    public synchronized static PlayPositionDao getInstance() {
        if (instance == null)
            instance = new PlayPositionDao();
        return instance;
    }

    /**
     * openHelper must run first so that helper is non-null when the Dao is fetched from it. The
     * returned Dao is cached in playDao for every later query.
     */
    @Override
    public void init(Context context) {
        this.context = context;
        openHelper();
        playDao = helper.getContentRecordDao();
    }

    @Override
    public void openHelper() {
        // OpenHelperManager counts getHelper and releaseHelper calls. The null check keeps
        // repeated openHelper calls from taking more than one reference.
        if (helper == null) {
            helper = OpenHelperManager.getHelper(context, MelsaNorDBHelper.class);
        }
    }

    @Override
    public void releaseHelper() {
        // Clearing helper lets a later openHelper fetch a fresh reference. playDao is only
        // reassigned by init.
        if (helper != null) {
            OpenHelperManager.releaseHelper();
            helper = null;
        }
    }

    /**
     * A null object is ignored. Otherwise the save is delegated by content id and position, so the
     * passed object itself is never stored.
     */
    public synchronized void savePosition(PlayPosition playPosition) {
        if (playPosition == null) {
            return;
        }
        savePosition(playPosition.contId, playPosition.position);
    }

    /**
     * A null or empty contId is ignored. Reusing the fetched row keeps its id, so createOrUpdate
     * updates that row instead of inserting a second row for the same content.
     */
    public synchronized void savePosition(String contId, long position) {
        try {
            if (TextUtils.isEmpty(contId)) {
                return;
            }

            PlayPosition play = null;
            QueryBuilder<PlayPosition, String> queryBuilder = playDao
                    .queryBuilder();
            Where<PlayPosition, String> where = queryBuilder.where();
            where.eq(PlayPosition.CONT_ID, contId);
            // Only the first match is used. Any further rows with the same cont_id are left
            // unchanged.
            PreparedQuery<PlayPosition> prepare = queryBuilder.limit(1l)
                    .prepare();
            List<PlayPosition> query = playDao.query(prepare);
            if (query != null && query.size() > 0) {
                play = query.get(0);
            } else {
                play = new PlayPosition();
            }
            play.contId = contId;
            play.position = position;
            // The time is refreshed on each save, and trimHistory ranks rows by it, so an updated
            // row counts as the most recent.
            play.time = System.currentTimeMillis();
            playDao.createOrUpdate(play);

            // Trims on every save. For example, saving an eleventh distinct content leaves the ten
            // rows with the latest times, so the row saved longest ago is deleted.
            trimHistory();
        } catch (Exception e) {
            // Failures are printed and swallowed, so the caller gets no signal that nothing was
            // stored.
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no row matches and when the query throws.
     */
    public synchronized PlayPosition findByContId(String contId) {
        try {
            QueryBuilder<PlayPosition, String> queryBuilder = playDao
                    .queryBuilder();
            Where<PlayPosition, String> where = queryBuilder.where();
            where.eq(PlayPosition.CONT_ID, contId);
            PreparedQuery<PlayPosition> prepare = queryBuilder.limit(1l)
                    .prepare();
            List<PlayPosition> query = playDao.query(prepare);
            if (query != null && query.size() > 0) {
                return query.get(0);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns 0 when no row exists or the query fails, which is the same value a position saved at
     * the very start would give.
     */
    public synchronized long getPosition(String contId) {
        try {
            QueryBuilder<PlayPosition, String> queryBuilder = playDao
                    .queryBuilder();
            Where<PlayPosition, String> where = queryBuilder.where();
            where.eq(PlayPosition.CONT_ID, contId);
            PreparedQuery<PlayPosition> prepare = queryBuilder.limit(1l)
                    .prepare();
            List<PlayPosition> query = playDao.query(prepare);
            if (query != null && query.size() > 0) {
                PlayPosition play = query.get(0);
                return play.position;
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Deletes only the first row with this cont_id. Exceptions are swallowed without logging.
     */
    public synchronized void deleteByContId(String contId) {
        try {
            PlayPosition play = null;
            QueryBuilder<PlayPosition, String> queryBuilder = playDao
                    .queryBuilder();
            Where<PlayPosition, String> where = queryBuilder.where();
            where.eq(PlayPosition.CONT_ID, contId);
            PreparedQuery<PlayPosition> prepare = queryBuilder.limit(1l)
                    .prepare();
            List<PlayPosition> query = playDao.query(prepare);
            if (query != null && query.size() > 0) {
                play = query.get(0);
                playDao.delete(play);
            }
        } catch (Exception e) {
        }
    }

    public synchronized void deletePosition(PlayPosition position) {
        // The argument is dereferenced outside any try block, so a null position throws
        // NullPointerException.
        deleteByContId(position.contId);
    }

    // Keeps only the 10 most recent rows
    public synchronized void trimHistory() {
        // Keeps the ten rows with the latest save time (the higher id first on equal times) and
        // deletes the rest.
        String sql = "delete from play_position where id not in \n"
                + "(select id from play_position order by time desc, id desc limit 10)";
        // Raw SQL bypasses the ORM mapping, so the table name and the time and id column names
        // must match the entity's annotations and BaseDbEntity's id column.
        try {
            playDao.executeRawNoArgs(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public synchronized void clearAll() {
        // Removes every row regardless of time. Errors are printed and swallowed.
        String sql = "delete from play_position";
        try {
            playDao.executeRawNoArgs(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
