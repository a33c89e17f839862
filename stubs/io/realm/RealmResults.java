/*
 * Stand-in for the Realm object store: the result of a query. It holds the stored records
 * themselves, so a setter called on one changes the store (written by the next commit).
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;

public class RealmResults<E> extends ArrayList<E> {

    private final Class<E> type;

    RealmResults(Class<E> type) {
        this.type = type;
    }

    /**
     * New results ordered by the field's value, nulls first when ascending.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Field field = Realm.field(type, fieldName);
        Comparator<E> order = Comparator.comparing(record -> (Comparable) Realm.read(field, record),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        RealmResults<E> sorted = new RealmResults<>(type);
        sorted.addAll(this);
        sorted.sort(sortOrder == Sort.ASCENDING ? order : order.reversed());
        return sorted;
    }

    /**
     * The records as a JSON array, with their declared field names.
     */
    public String asJSON() {
        return Realm.GSON.toJson(this);
    }

    public void deleteFromRealm(int index) {
        Realm.records(type).remove(remove(index));
    }

    public boolean deleteAllFromRealm() {
        boolean deleted = Realm.records(type).removeAll(this);
        clear();
        return deleted;
    }
}
