package com.belnelia.squaredance.modular.search.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 最近搜索的关键字，保存在data.db的search_note表中
 */
@Table(name = "search_note")
public class SearchNote {
    @Column(name = "Id", isId = true, autoGen = true)
    private int id;
    @Column(name = "s_keyword")
    private String keyword;

    public SearchNote() {
    }

    /**
     * Sets only the id; keyword stays null until setKeyword is called.
     */
    public SearchNote(int id) {
        this.id = id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
