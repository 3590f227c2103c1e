/*
 * Maps NewsListEntity objects to a nineteen-column table keyed by an auto-assigned long dbId
 * stored in _id. The entity's own id is a separate text column, ID, with no key role. The two
 * bindValues methods write every field into a prepared statement, and the readEntity pair reads a
 * row back from a cursor at a given offset. updateKeyAfterInsert copies the new row id into dbId.
 * Every column apart from the key is TEXT and may hold NULL, except SHOW_TYPE, which is NOT NULL
 * and is bound and read as a plain int. Property ordinals, CREATE TABLE column order, bind indices
 * (ordinal plus one) and cursor columns (offset plus ordinal) all follow one sequence and must be
 * changed together.
 */
package cn.drarovia.news.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import api.entity.NewsListEntity;

/**
 * DAO for table "NEWS_LIST_ENTITY" (the saved articles).
 */
public class NewsListEntityDao extends AbstractDao<NewsListEntity, Long> {

    public static final String TABLENAME = "NEWS_LIST_ENTITY";

    /**
     * Properties of entity NewsListEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * DbId is the primary key (flag true) and lives in _id; queries that should use the key
         * must go through DbId, not Id.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property Classify = new Property(1, String.class, "classify", false, "CLASSIFY");
        public final static Property Keywords = new Property(2, String.class, "keywords", false, "KEYWORDS");
        public final static Property Pictag = new Property(3, String.class, "pictag", false, "PICTAG");
        public final static Property Author = new Property(4, String.class, "author", false, "AUTHOR");
        public final static Property Picture1 = new Property(5, String.class, "picture1", false, "PICTURE1");
        public final static Property Picture2 = new Property(6, String.class, "picture2", false, "PICTURE2");
        public final static Property Picture3 = new Property(7, String.class, "picture3", false, "PICTURE3");
        public final static Property Flv_address = new Property(8, String.class, "flv_address", false, "FLV_ADDRESS");
        public final static Property Source = new Property(9, String.class, "source", false, "SOURCE");
        public final static Property Title = new Property(10, String.class, "title", false, "TITLE");
        public final static Property CreateTime = new Property(11, String.class, "createTime", false, "CREATE_TIME");
        /**
         * ShowType is declared with int.class, a primitive that has no null state, which matches
         * its NOT NULL column.
         */
        public final static Property ShowType = new Property(12, int.class, "showType", false, "SHOW_TYPE");
        public final static Property ShareUrl = new Property(13, String.class, "shareUrl", false, "SHARE_URL");
        public final static Property ChannelName = new Property(14, String.class, "channelName", false, "CHANNEL_NAME");
        /**
         * Id is an ordinary text property in column ID at ordinal 15, unrelated to the _id key.
         */
        public final static Property Id = new Property(15, String.class, "id", false, "ID");
        public final static Property Ztdd = new Property(16, String.class, "ztdd", false, "ZTDD");
        public final static Property PicCount = new Property(17, String.class, "picCount", false, "PIC_COUNT");
        public final static Property Status = new Property(18, String.class, "status", false, "STATUS");
    }

    public NewsListEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists;
        // OpenHelper.onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes positions 0 to 18, which bindValues, readKey and readEntity rely
        // on by number.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_LIST_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"CLASSIFY\" TEXT," + // 1: classify
                "\"KEYWORDS\" TEXT," + // 2: keywords
                "\"PICTAG\" TEXT," + // 3: pictag
                "\"AUTHOR\" TEXT," + // 4: author
                "\"PICTURE1\" TEXT," + // 5: picture1
                "\"PICTURE2\" TEXT," + // 6: picture2
                "\"PICTURE3\" TEXT," + // 7: picture3
                "\"FLV_ADDRESS\" TEXT," + // 8: flv_address
                "\"SOURCE\" TEXT," + // 9: source
                "\"TITLE\" TEXT," + // 10: title
                "\"CREATE_TIME\" TEXT," + // 11: createTime
                "\"SHOW_TYPE\" INTEGER NOT NULL ," + // 12: showType
                "\"SHARE_URL\" TEXT," + // 13: shareUrl
                "\"CHANNEL_NAME\" TEXT," + // 14: channelName
                "\"ID\" TEXT," + // 15: id
                "\"ZTDD\" TEXT," + // 16: ztdd
                "\"PIC_COUNT\" TEXT," + // 17: picCount
                "\"STATUS\" TEXT);"); // 18: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true avoids an error when the table was never created; DevOpenHelper passes
        // true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_LIST_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsListEntity entity) {
        // Clearing first matters because null fields are skipped rather than bound; otherwise a
        // reused statement would keep the previous entity's value in that parameter.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            // A null dbId leaves _id NULL so SQLite assigns the next key; a set dbId writes that
            // exact key.
            stmt.bindLong(1, dbId);
        }
 
        // Every text field follows the same rule: parameter index is ordinal plus one, so classify
        // at ordinal 1 goes to parameter 2, and a null field stays NULL.
        String classify = entity.getClassify();
        if (classify != null) {
            stmt.bindString(2, classify);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(3, keywords);
        }
 
        String pictag = entity.getPictag();
        if (pictag != null) {
            stmt.bindString(4, pictag);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(5, author);
        }
 
        String picture1 = entity.getPicture1();
        if (picture1 != null) {
            stmt.bindString(6, picture1);
        }
 
        String picture2 = entity.getPicture2();
        if (picture2 != null) {
            stmt.bindString(7, picture2);
        }
 
        String picture3 = entity.getPicture3();
        if (picture3 != null) {
            stmt.bindString(8, picture3);
        }
 
        String flv_address = entity.getFlv_address();
        if (flv_address != null) {
            stmt.bindString(9, flv_address);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(10, source);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(12, createTime);
        }
        // showType is a primitive, so it is always bound, widened to long; a field never set in
        // the entity is stored as 0.
        stmt.bindLong(13, entity.getShowType());
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(14, shareUrl);
        }
 
        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(15, channelName);
        }
 
        // The entity's text id, ordinal 15, goes to parameter 16; it is unrelated to dbId at
        // parameter 1.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(16, id);
        }
 
        String ztdd = entity.getZtdd();
        if (ztdd != null) {
            stmt.bindString(17, ztdd);
        }
 
        String picCount = entity.getPicCount();
        if (picCount != null) {
            stmt.bindString(18, picCount);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            // status at ordinal 18 fills parameter 19, the last of the table's nineteen columns.
            stmt.bindString(19, status);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsListEntity entity) {
        // Mirrors the DatabaseStatement binding for SQLiteStatement; the two must stay identical,
        // including the unconditional bind of showType at parameter 13.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        String classify = entity.getClassify();
        if (classify != null) {
            stmt.bindString(2, classify);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(3, keywords);
        }
 
        String pictag = entity.getPictag();
        if (pictag != null) {
            stmt.bindString(4, pictag);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(5, author);
        }
 
        String picture1 = entity.getPicture1();
        if (picture1 != null) {
            stmt.bindString(6, picture1);
        }
 
        String picture2 = entity.getPicture2();
        if (picture2 != null) {
            stmt.bindString(7, picture2);
        }
 
        String picture3 = entity.getPicture3();
        if (picture3 != null) {
            stmt.bindString(8, picture3);
        }
 
        String flv_address = entity.getFlv_address();
        if (flv_address != null) {
            stmt.bindString(9, flv_address);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(10, source);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(12, createTime);
        }
        stmt.bindLong(13, entity.getShowType());
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(14, shareUrl);
        }
 
        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(15, channelName);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(16, id);
        }
 
        String ztdd = entity.getZtdd();
        if (ztdd != null) {
            stmt.bindString(17, ztdd);
        }
 
        String picCount = entity.getPicCount();
        if (picCount != null) {
            stmt.bindString(18, picCount);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(19, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset+0, the _id key, and returns null for a NULL key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NewsListEntity readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's order: dbId, then columns 1 to 18. Two String
        // arguments swapped here would still compile but fill the wrong fields, so keep each
        // argument beside its column comment.
        NewsListEntity entity = new NewsListEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // classify
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // keywords
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pictag
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // author
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // picture1
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // picture2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // picture3
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // flv_address
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // source
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // title
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createTime
            cursor.getInt(offset + 12), // showType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // shareUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // channelName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // ztdd
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // picCount
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NewsListEntity entity, int offset) {
        // Every field of the existing object is overwritten, nulls included, so no stale value
        // from before the reload survives.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassify(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKeywords(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPictag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuthor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPicture1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPicture2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPicture3(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFlv_address(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSource(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreateTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // No null check here: the NOT NULL constraint on SHOW_TYPE ensures the column has a value.
        entity.setShowType(cursor.getInt(offset + 12));
        entity.setShareUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setChannelName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // setId fills the text id from column 15; the key came from column 0 through setDbId
        // above.
        entity.setId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setZtdd(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPicCount(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStatus(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NewsListEntity entity, long rowId) {
        // The inserted row's rowid becomes dbId, which for an INTEGER PRIMARY KEY equals the _id
        // value.
        entity.setDbId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NewsListEntity entity) {
        // The key returned is dbId, never the text id; a null entity gives a null key.
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewsListEntity entity) {
        // Needs a non-null entity; a null dbId means the row has not been inserted yet.
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
