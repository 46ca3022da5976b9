// Stand-in for Realm's query: conditions are ANDed onto this query in place and run on the stored rows.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Filters and sorts the stored rows again on each count, findAll, findFirst, max or min. The list
 * that findAll hands back is fixed at that moment, whereas Realm's results update as the stored
 * data changes.
 */
public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<Predicate<E>> conditions = new ArrayList<>();
    private Comparator<E> order;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    private RealmQuery<E> on(String fieldName, Predicate<Object> test) {
        Field field = Realm.field(clazz, fieldName);
        conditions.add(row -> test.test(Realm.value(row, field)));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // A value tested against a field of another type simply fails to match here, as in the
        // other equalTo overloads; Realm rejects such a type mismatch with an
        // IllegalArgumentException.
        return on(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return on(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return on(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> isNull(String fieldName) {
        return on(fieldName, Objects::isNull);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return on(fieldName, Objects::nonNull);
    }

    // Both ends included.
    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        return on(fieldName, v -> v != null && !((Date) v).before(from) && !((Date) v).after(to));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return on(fieldName, v -> v != null && ((String) v).contains(value));
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return on(fieldName, v -> v != null && ((Date) v).before(value));
    }

    // Nulls come first in ascending order; equal values keep the order they were stored in.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sort) {
        Field field = Realm.field(clazz, fieldName);
        Comparator<Comparable> values = Comparator.nullsFirst(Comparator.naturalOrder());
        Comparator<E> byField = (a, b) -> values.compare((Comparable) Realm.value(a, field), (Comparable) Realm.value(b, field));
        order = sort == Sort.ASCENDING ? byField : byField.reversed();
        return this;
    }

    public long count() {
        return rows().size();
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(rows());
    }

    public E findFirst() {
        List<E> rows = rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public Number max(String fieldName) {
        return extreme(fieldName, 1);
    }

    public Number min(String fieldName) {
        return extreme(fieldName, -1);
    }

    // The field's own boxed type (Float for a float field); null when no row matches.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Number extreme(String fieldName, int sign) {
        Field field = Realm.field(clazz, fieldName);
        Comparable best = null;
        for (E row : rows()) {
            Comparable v = (Comparable) Realm.value(row, field);
            if (v != null && (best == null || sign * v.compareTo(best) > 0)) {
                best = v;
            }
        }
        return (Number) best;
    }

    private List<E> rows() {
        List<E> rows = new ArrayList<>();
        for (E row : Realm.rows(clazz)) {
            if (conditions.stream().allMatch(c -> c.test(row))) {
                rows.add(row);
            }
        }
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }
}
