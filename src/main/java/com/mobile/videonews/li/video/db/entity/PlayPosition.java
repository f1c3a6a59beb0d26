/*
 * ORMLite entity for the play_position table: a content id, the last saved position, and the save
 * time in epoch milliseconds. PlayPositionDao finds rows by cont_id, and its trim ranks them by
 * time and then by the id column from BaseDbEntity.
 */
package com.mobile.videonews.li.video.db.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mobile.videonews.li.sdk.db.entity.BaseDbEntity;

/**
 * 数据实体类，对应数据库
 */
@DatabaseTable(tableName = "play_position")
public class PlayPosition extends BaseDbEntity {

    private static final long serialVersionUID = 7827554045593774881L;
    public static final String TABLE_NAME = "play_position";
    public static final String CONT_ID = "cont_id";
    public static final String POSITION = "position";
    public static final String TIME = "time";

    @DatabaseField(columnName = CONT_ID, dataType = DataType.STRING)
    public String contId;
    @DatabaseField(columnName = POSITION, dataType = DataType.LONG)
    public long position;
    /**
     * Written by every save, so it decides which ten rows survive the trim.
     */
    @DatabaseField(columnName = TIME, dataType = DataType.LONG)
    public long time;
}
