/*
 * Maps NetCacheEntity objects to rows of a three-column table holding an auto-assigned long key, a
 * URL text and a data text. The two bindValues methods write an entity's fields into a prepared
 * statement. readKey and the two readEntity methods read a row back from a cursor, starting at a
 * given column offset. updateKeyAfterInsert then stores the new row id in the entity. Column
 * positions follow the Properties ordinals: the statement parameter index is the ordinal plus one,
 * and the cursor column is the offset plus the ordinal.
 */
package cn.drarovia.news.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import api.entity.NetCacheEntity;

/**
 * DAO for table "NET_CACHE_ENTITY" (cached request results).
 */
public class NetCacheEntityDao extends AbstractDao<NetCacheEntity, Long> {

    public static final String TABLENAME = "NET_CACHE_ENTITY";

    /**
     * Properties of entity NetCacheEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks id as the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CacheUrl = new Property(1, String.class, "cacheUrl", false, "CACHE_URL");
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
    }

    public NetCacheEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the SQL begins CREATE TABLE IF NOT EXISTS "NET_CACHE_ENTITY", so
        // running it on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NET_CACHE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CACHE_URL\" TEXT," + // 1: cacheUrl
                "\"DATA\" TEXT);"); // 2: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NET_CACHE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NetCacheEntity entity) {
        // Bindings are cleared first because null fields are skipped rather than bound; without
        // this, a reused statement would keep the previous entity's value in that parameter.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so NULL goes into the AUTOINCREMENT key and SQLite
            // picks the next row id.
            stmt.bindLong(1, id);
        }
 
        String cacheUrl = entity.getCacheUrl();
        if (cacheUrl != null) {
            stmt.bindString(2, cacheUrl);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NetCacheEntity entity) {
        // Same binding as the DatabaseStatement version, for the platform's SQLiteStatement; the
        // two must change together if a column is added.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cacheUrl = entity.getCacheUrl();
        if (cacheUrl != null) {
            stmt.bindString(2, cacheUrl);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 the key is column 0; a NULL key comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NetCacheEntity readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order 0, 1, 2, and each NULL column becomes null
        // rather than 0 or an empty string.
        NetCacheEntity entity = new NetCacheEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cacheUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // data
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NetCacheEntity entity, int offset) {
        // Fills an existing object in place instead of creating one, for example when an entity
        // already held by the session is refreshed.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCacheUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NetCacheEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's rowid of the inserted row equals _id, so
        // after this the entity carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NetCacheEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NetCacheEntity entity) {
        // Needs a non-null entity; a null id means the row has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
