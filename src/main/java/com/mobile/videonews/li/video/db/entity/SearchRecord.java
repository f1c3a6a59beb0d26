/*
 * ORMLite entity for the record table, holding a search key, its content and the last save time.
 * Records sort by key, ignoring case.
 */
package com.mobile.videonews.li.video.db.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mobile.videonews.li.sdk.db.entity.BaseDbEntity;

/**
 * 数据实体类，对应数据库
 */
@DatabaseTable(tableName = "record")
public class SearchRecord extends BaseDbEntity implements Comparable {

    private static final long serialVersionUID = 7827554045593774881L;
    public static final String TABLE_NAME = "record";
    public static final String KEY = "key";
    public static final String CONTENT = "content";
    public static final String TIME = "time";

    @DatabaseField(columnName = KEY, dataType = DataType.STRING)
    public String key;
    @DatabaseField(columnName = CONTENT, dataType = DataType.STRING)
    public String content;
    @DatabaseField(columnName = TIME, dataType = DataType.LONG)
    public long time;

    @Override
    public int compareTo(Object other) {
        // The argument is cast, so passing anything other than a SearchRecord throws
        // ClassCastException.
        return compareByKey((SearchRecord) other);
    }

    public int compareByKey(SearchRecord record) {
        // Case is ignored, so "Apple" and "apple" compare as 0. A null key on either side throws
        // NullPointerException.
        return this.key.compareToIgnoreCase(record.key);
    }
}
