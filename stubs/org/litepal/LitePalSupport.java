/*
 * Stand-in replacement for LitePal's model base class, written for this project: save() inserts
 * a new row or updates the stored one. The table and columns come from the
 * subclass's fields (see LitePal).
 */
package org.litepal;

import android.database.sqlite.SQLiteDatabase;

public class LitePalSupport {
    /** Row id once the object is stored or loaded; 0 while it is new. */
    transient long baseObjId;

    public boolean save() {
        SQLiteDatabase db = LitePal.database(getClass());
        String table = LitePal.tableName(getClass());
        if (baseObjId > 0) {
            return db.update(table, LitePal.values(this), "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(table, null, LitePal.values(this));
        if (id == -1) {
            return false;
        }
        LitePal.assignId(this, id);
        return true;
    }
}
