/*
 * Base for ORMLite entities: an int id column, named by ID, that the database fills on insert.
 */
package com.mobile.videonews.li.sdk.db.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 数据库实体基类：自增主键 id。
 */
public abstract class BaseDbEntity implements Serializable {

    public static final String ID = "id";

    @DatabaseField(generatedId = true, columnName = ID)
    public int id;
}
