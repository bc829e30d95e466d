package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Realm's query results: the matching stored objects, in store order until sorted.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    /**
     * Unlike Realm's live results, this list is fixed when the query runs: objects stored or
     * deleted later, other than through deleteAllFromRealm, do not appear here.
     */
    private final List<E> objects;

    RealmResults(Realm realm, Class<E> clazz, List<E> objects) {
        this.realm = realm;
        this.clazz = clazz;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    public E first() {
        if (objects.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return objects.get(0);
    }

    public E last() {
        if (objects.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return objects.get(objects.size() - 1);
    }

    /**
     * A stable sort on one field; a null value sorts before any other.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Field field = Realm.field(clazz, fieldName);
        List<E> sorted = new ArrayList<>(objects);
        Collections.sort(sorted, (a, b) -> {
            Comparable x = (Comparable) Realm.value(field, a);
            Comparable y = (Comparable) Realm.value(field, b);
            int order = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
            return sortOrder == Sort.ASCENDING ? order : -order;
        });
        return new RealmResults<>(realm, clazz, sorted);
    }

    public String asJSON() {
        return Realm.GSON.toJson(objects);
    }

    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        boolean deleted = !objects.isEmpty();
        realm.store.remove(objects);
        objects.clear();
        return deleted;
    }
}
