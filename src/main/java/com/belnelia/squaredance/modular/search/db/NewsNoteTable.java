package com.belnelia.squaredance.modular.search.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 一条动态记录，保存在data.db的newsnote表中
 */
@Table(name = "newsnote")
public class NewsNoteTable {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "news_type")
    private String type;

    public NewsNoteTable() {
    }

    /**
     * Sets only the id and leaves type null.
     */
    public NewsNoteTable(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }
}
