// Stand-in for Realm's query results: the matching stored objects themselves, as found.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * A fixed list taken when the query ran; Realm's results instead stay live.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean deleteAllFromRealm() {
        if (rows.isEmpty()) {
            return false;
        }
        Realm.remove(rows);
        rows.clear();
        return true;
    }
}
