/* Stand-in for the Realm object store: a query over the stored records of one class. */
package io.realm;

import java.lang.reflect.Field;
import java.util.Objects;

public class RealmQuery<E> {

    private final Class<E> type;
    private Field field;
    private Object value;

    RealmQuery(Class<E> type) {
        this.type = type;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        // Replaces any earlier condition, whereas Realm combines chained equalTo calls with AND.
        this.field = Realm.field(type, fieldName);
        this.value = value;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(type);
        for (Object record : Realm.records(type)) {
            if (field == null || Objects.equals(Realm.read(field, record), value)) {
                results.add((E) record);
            }
        }
        return results;
    }
}
