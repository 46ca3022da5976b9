/*
 * Binds a Realm model type with seven fields to rows of the table class_EventDataRealm: a string
 * primary key id, strings strStartTime, EventType, EventId and MacAddress, a date StartTime, and a
 * non-null float EventTime. A proxy instance is a managed object. realm$injectObjectContext takes
 * the realm, row and column indices from the thread-local BaseRealm.objectContext, and each getter
 * and setter then reads or writes that row through the stored indices after a validity check. The
 * static methods move data in and out: schema creation and validation, JSON import from a
 * JSONObject or a streaming JsonReader, copy and copyOrUpdate for whole graphs, native-level
 * insert and insertOrUpdate, and detached unmanaged copies. The static methods that build a proxy
 * over an existing row set the thread-local context just before the constructor and clear it in a
 * finally block, and realm$injectObjectContext reads its state from that same context.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.wellavio.android.qwatchview.data.Realm.EventDataRealm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of the model that implements the proxy interface's realmGet$ and realmSet$ accessors
 * against a table row held in proxyState. It also implements RealmObjectProxy so the static
 * helpers can tell managed objects apart from plain ones.
 */
public class EventDataRealmRealmProxy extends jp.wellavio.android.qwatchview.data.Realm.EventDataRealm
    implements RealmObjectProxy, EventDataRealmRealmProxyInterface {

    /**
     * Holds the column index of each of the seven fields for one table, each resolved by column
     * name. The same indices are also registered with the base class as a name-to-index map, and
     * copyColumnInfoFrom and clone let another instance take over the same positions.
     */
    static final class EventDataRealmColumnInfo extends ColumnInfo implements Cloneable
    {

        /**
         * These are column positions inside the stored table, not field declaration order. Each
         * one is looked up by name, so the accessors stay correct whatever order the columns were
         * stored in.
         */
        public long idIndex;
        public long strStartTimeIndex;
        public long StartTimeIndex;
        public long EventTimeIndex;
        public long EventTypeIndex;
        public long EventIdIndex;
        public long MacAddressIndex;

 /**
  * Looks up each of the seven columns by name through getValidColumnIndex, passing the realm path,
  * table and class name along. Each index is stored twice: in its own field for the fast accessor
  * paths, and in a map keyed by field name for the base class.
  */
 EventDataRealmColumnInfo(String path, Table table)
 {
        // Sized for the seven field names put into it below.
        Map<String, Long> map = new HashMap<String, Long>(7);
        idIndex = getValidColumnIndex(path, table, "EventDataRealm", "id");
        map.put("id", Long.valueOf(idIndex));
        strStartTimeIndex = getValidColumnIndex(path, table, "EventDataRealm", "strStartTime");
        map.put("strStartTime", Long.valueOf(strStartTimeIndex));
        StartTimeIndex = getValidColumnIndex(path, table, "EventDataRealm", "StartTime");
        map.put("StartTime", Long.valueOf(StartTimeIndex));
        EventTimeIndex = getValidColumnIndex(path, table, "EventDataRealm", "EventTime");
        map.put("EventTime", Long.valueOf(EventTimeIndex));
        EventTypeIndex = getValidColumnIndex(path, table, "EventDataRealm", "EventType");
        map.put("EventType", Long.valueOf(EventTypeIndex));
        EventIdIndex = getValidColumnIndex(path, table, "EventDataRealm", "EventId");
        map.put("EventId", Long.valueOf(EventIdIndex));
        MacAddressIndex = getValidColumnIndex(path, table, "EventDataRealm", "MacAddress");
        map.put("MacAddress", Long.valueOf(MacAddressIndex));
        // The map is handed to the base class only after all seven indices have been resolved.
        setIndicesMap(map);
 }

        /**
         * Overwrites every index in place with those of another instance, so code already holding
         * this object sees the new positions. The argument must be an EventDataRealmColumnInfo,
         * otherwise the cast throws ClassCastException. The indices map is replaced with the other
         * instance's map too, keeping both views in step.
         */
        public final void copyColumnInfoFrom(ColumnInfo columninfo)
        {
            EventDataRealmColumnInfo other = (EventDataRealmColumnInfo)columninfo;
            idIndex = other.idIndex;
            strStartTimeIndex = other.strStartTimeIndex;
            StartTimeIndex = other.StartTimeIndex;
            EventTimeIndex = other.EventTimeIndex;
            EventTypeIndex = other.EventTypeIndex;
            EventIdIndex = other.EventIdIndex;
            MacAddressIndex = other.MacAddressIndex;
            setIndicesMap(other.getIndicesMap());
        }

        /**
         * Narrows the base class clone to this type. The cast holds because cloning keeps the
         * runtime class of the original.
         */
        public final EventDataRealmColumnInfo clone()
        {
            return (EventDataRealmColumnInfo)super.clone();
        }
 }

    /**
     * Unmodifiable list of the seven persisted field names, filled once in the static initializer.
     * getFieldNames returns this same instance to every caller.
     */
    private static final List<String> FIELD_NAMES;
    /**
     * Column indices for this object's table, set by realm$injectObjectContext. Every accessor
     * reads it, so it must be set before any get or set call.
     */
    private EventDataRealmColumnInfo columnInfo;
    /**
     * Carries the realm, the row, the default-value flag and the excluded fields for this managed
     * object. It stays null until realm$injectObjectContext runs.
     */
    private ProxyState<EventDataRealm> proxyState;

    /**
     * Marks construction as finished, so later realmSet$ calls take the managed path instead of
     * the under-construction branch. It dereferences proxyState, so realm$injectObjectContext must
     * already have set that field, or this line throws NullPointerException.
     */
    EventDataRealmRealmProxy()
    {
        proxyState.setConstructionFinished();
    }

    /**
     * Runs at most once per instance. A non-null proxyState means the context was already
     * injected, and the early return keeps a second call from replacing the row. Otherwise
     * everything is copied from the thread-local BaseRealm.objectContext, so the caller must have
     * called context.set on this same thread beforehand, as copyOrUpdate and
     * createOrUpdateUsingJsonObject do.
     */
    public void realm$injectObjectContext()
    {
        if (proxyState != null)
        {
            return;
        }
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context holds this class's column info. The callers in this class
        // supply realm.schema.getColumnInfo(EventDataRealm.class).
        columnInfo = (EventDataRealmColumnInfo)context.getColumnInfo();
        proxyState = new ProxyState<EventDataRealm>(this);
        // Realm, row, default-value flag and excluded fields are all copied now, because callers
        // clear the shared context right after construction.
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    public String realmGet$id()
    {
        // checkIfValid runs before the row is touched, so a read through an invalid realm fails at
        // the realm check rather than at the row.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.idIndex);
    }

    /**
     * The primary key cannot change on a managed object. During construction the call is silently
     * ignored, because the key is supplied when the row is created (see the createObjectInternal
     * calls below). After construction the method validates the realm and then always throws.
     */
    public void realmSet$id(String value)
    {
        if (proxyState.isUnderConstruction())
        {
            return;
        } else
        {
            // checkIfValid runs first, so on an invalid realm its failure surfaces instead of the
            // RealmException about the key.
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    public String realmGet$strStartTime()
    {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.strStartTimeIndex);
    }

    /**
     * Two write paths. While the proxy is under construction, a value is written only when
     * acceptDefaultValue is set, going straight to the Table with true as the trailing
     * default-value flag. After construction the value is written through the Row, following a
     * validity check. Passing null clears the column, which the schema allows because strStartTime
     * is nullable.
     */
    public void realmSet$strStartTime(String value)
    {
        if (proxyState.isUnderConstruction())
        {
            // Proxies built over existing rows by copyOrUpdate and createOrUpdateUsingJsonObject
            // get false for this flag from context.set. Their construction-time writes are
            // therefore dropped, and the stored values are not overwritten.
            if (!proxyState.getAcceptDefaultValue$realm())
            {
                return;
            }
            // On this path the write targets the row's table at the row's index, so it does not
            // depend on construction having finished.
            Row row = proxyState.getRow$realm();
            if (value == null)
            {
                row.getTable().setNull(columnInfo.strStartTimeIndex, row.getIndex(), true);
                return;
            } else
            {
                row.getTable().setString(columnInfo.strStartTimeIndex, row.getIndex(), value, true);
                return;
            }
        }
        // Managed path: the write fails fast on an invalid realm before anything reaches the row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null)
        {
            proxyState.getRow$realm().setNull(columnInfo.strStartTimeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.strStartTimeIndex, value);
    }

    /**
     * A nullable date column is checked with isNull first, so an empty value comes back as Java
     * null before getDate is ever called.
     */
    public Date realmGet$StartTime()
    {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.StartTimeIndex))
        {
            return null;
        } else
        {
            return proxyState.getRow$realm().getDate(columnInfo.StartTimeIndex);
        }
    }

    /**
     * Same construction and managed split as realmSet$strStartTime, applied to the nullable
     * StartTime date column: null clears it, and any other Date is stored through setDate.
     */
    public void realmSet$StartTime(Date date)
    {
        if (proxyState.isUnderConstruction())
        {
            if (!proxyState.getAcceptDefaultValue$realm())
            {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (date == null)
            {
                row.getTable().setNull(columnInfo.StartTimeIndex, row.getIndex(), true);
                return;
            } else
            {
                row.getTable().setDate(columnInfo.StartTimeIndex, row.getIndex(), date, true);
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        if (date == null)
        {
            proxyState.getRow$realm().setNull(columnInfo.StartTimeIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.StartTimeIndex, date);
    }

    /**
     * EventTime is a non-null float column, so no null check is needed and a primitive is returned
     * directly.
     */
    public float realmGet$EventTime()
    {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getFloat(columnInfo.EventTimeIndex);
    }

    /**
     * A primitive float can never be null, so both paths write the value directly. On the
     * construction path the write still depends on acceptDefaultValue, like the other setters.
     */
    public void realmSet$EventTime(float value)
    {
        if (proxyState.isUnderConstruction())
        {
            if (!proxyState.getAcceptDefaultValue$realm())
            {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.EventTimeIndex, row.getIndex(), value, true);
            return;
        } else
        {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setFloat(columnInfo.EventTimeIndex, value);
            return;
        }
    }

    /**
     * Plain read of the nullable EventType string column after the validity check.
     */
    public String realmGet$EventType()
    {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.EventTypeIndex);
    }

    /**
     * Same construction and managed split as realmSet$strStartTime, here for the nullable
     * EventType column.
     */
    public void realmSet$EventType(String value)
    {
        if (proxyState.isUnderConstruction())
        {
            if (!proxyState.getAcceptDefaultValue$realm())
            {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null)
            {
                row.getTable().setNull(columnInfo.EventTypeIndex, row.getIndex(), true);
                return;
            } else
            {
                row.getTable().setString(columnInfo.EventTypeIndex, row.getIndex(), value, true);
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null)
        {
            proxyState.getRow$realm().setNull(columnInfo.EventTypeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.EventTypeIndex, value);
    }

    /**
     * Plain read of the nullable EventId string column after the validity check.
     */
    public String realmGet$EventId()
    {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.EventIdIndex);
    }

    /**
     * Same split as the other nullable string setters, applied to the EventId column.
     */
    public void realmSet$EventId(String value)
    {
        if (proxyState.isUnderConstruction())
        {
            if (!proxyState.getAcceptDefaultValue$realm())
            {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null)
            {
                row.getTable().setNull(columnInfo.EventIdIndex, row.getIndex(), true);
                return;
            } else
            {
                row.getTable().setString(columnInfo.EventIdIndex, row.getIndex(), value, true);
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null)
        {
            proxyState.getRow$realm().setNull(columnInfo.EventIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.EventIdIndex, value);
    }

    /**
     * Plain read of the nullable MacAddress string column after the validity check.
     */
    public String realmGet$MacAddress()
    {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.MacAddressIndex);
    }

    /**
     * Same split as the other nullable string setters, applied to the MacAddress column.
     */
    public void realmSet$MacAddress(String value)
    {
        if (proxyState.isUnderConstruction())
        {
            if (!proxyState.getAcceptDefaultValue$realm())
            {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null)
            {
                row.getTable().setNull(columnInfo.MacAddressIndex, row.getIndex(), true);
                return;
            } else
            {
                row.getTable().setString(columnInfo.MacAddressIndex, row.getIndex(), value, true);
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null)
        {
            proxyState.getRow$realm().setNull(columnInfo.MacAddressIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.MacAddressIndex, value);
    }

    /**
     * Idempotent. If the realm schema already has EventDataRealm, that entry is returned
     * unchanged; otherwise the seven fields are declared. After the type, the three booleans give
     * id all true, EventTime only the last, and every other field none. This matches
     * validateTable, which requires id to be the indexed primary key, EventTime to be
     * non-nullable, and the rest to be nullable.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmschema)
    {
        if (!realmschema.contains("EventDataRealm"))
        {
            RealmObjectSchema realmobjectschema = realmschema.create("EventDataRealm");
            realmobjectschema.add("id", RealmFieldType.STRING, true, true, true);
            realmobjectschema.add("strStartTime", RealmFieldType.STRING, false, false, false);
            realmobjectschema.add("StartTime", RealmFieldType.DATE, false, false, false);
            realmobjectschema.add("EventTime", RealmFieldType.FLOAT, false, false, true);
            realmobjectschema.add("EventType", RealmFieldType.STRING, false, false, false);
            realmobjectschema.add("EventId", RealmFieldType.STRING, false, false, false);
            realmobjectschema.add("MacAddress", RealmFieldType.STRING, false, false, false);
            return realmobjectschema;
        } else
        {
            return realmschema.get("EventDataRealm");
        }
    }

    /**
     * With update true, looks up an existing row by the JSON id and, if one is found, wraps it in
     * a proxy that writes over it. Otherwise a new object is created with the JSON id as its
     * primary key. Each field present in the JSON is then written; absent keys leave the column
     * untouched, and an explicit JSON null clears a nullable column. Example: with update true,
     * {"id":"a","EventType":null} and an existing row "a" sets only EventType to null and keeps
     * every other column.
     */
    public static jp.wellavio.android.qwatchview.data.Realm.EventDataRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject jsonobject, boolean update)
        throws JSONException
    {
        // No fields are excluded when a new object is created here.
        List<String> excludeFields = Collections.emptyList();
        EventDataRealmRealmProxy eventdatarealmrealmproxy = null;
        if (update)
        {
            Table table = realm.getTable(EventDataRealm.class);
            long primaryKeyColumn = table.getPrimaryKey();
            long rowIndex;
            // org.json's isNull is also true for an absent key. Both cases skip the lookup, and a
            // missing key is then rejected further down.
            if (!jsonobject.isNull("id"))
            {
                rowIndex = table.findFirstString(primaryKeyColumn, jsonobject.getString("id"));
            } else
            {
                // -1 is the not-found value compared against below, so a null or absent id always
                // leads to creation.
                rowIndex = -1L;
            }
            if (rowIndex != -1L)
            {
                // The context is set only for the constructor call and cleared in finally. A
                // failure therefore cannot leave this row in the thread-local for the next proxy
                // built on this thread.
                BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
                try
                {
                    // The fourth argument is false, so values assigned while constructing the
                    // proxy do not overwrite the existing row.
                    context.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(EventDataRealm.class), false, Collections.<String>emptyList());
                    eventdatarealmrealmproxy = new EventDataRealmRealmProxy();
                }
                finally
                {
                    context.clear();
                }
            }
        }
        // Holds either the updating proxy or, below, a newly created object. From here on both are
        // handled only through the proxy interface.
        Object obj = eventdatarealmrealmproxy;
        if (obj == null)
        {
            // Reached when update is false or no row matched. Creation needs the id key to be
            // present, even if its value is null.
            if (jsonobject.has("id"))
            {
                if (jsonobject.isNull("id"))
                {
                    obj = (EventDataRealmRealmProxy)realm.createObjectInternal(EventDataRealm.class, null, true, excludeFields);
                } else
                {
                    obj = (EventDataRealmRealmProxy)realm.createObjectInternal(EventDataRealm.class, jsonobject.getString("id"), true, excludeFields);
                }
            } else
            {
                // An object without the key cannot be created. When update found a row this check
                // is never reached, because the lookup already required an id.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // has checks for the key, and isNull then tells an explicit null, which clears the column,
        // apart from a string value, which is stored.
        if (jsonobject.has("strStartTime"))
        {
            if (jsonobject.isNull("strStartTime"))
            {
                ((EventDataRealmRealmProxyInterface) (obj)).realmSet$strStartTime(null);
            } else
            {
                ((EventDataRealmRealmProxyInterface) (obj)).realmSet$strStartTime(jsonobject.getString("strStartTime"));
            }
        }
        // StartTime accepts three forms: JSON null clears the field, a string is parsed as a date,
        // and any other value is read as milliseconds since the epoch.
        if (jsonobject.has("StartTime"))
        {
            if (jsonobject.isNull("StartTime"))
            {
                ((EventDataRealmRealmProxyInterface) (obj)).realmSet$StartTime(null);
            } else
            {
                // Example: a JSON number 1000 goes through getLong and becomes new Date(1000), one
                // second after the epoch. A string goes to JsonUtils.stringToDate instead.
                Object startTime = jsonobject.get("StartTime");
                if (startTime instanceof String)
                {
                    ((EventDataRealmRealmProxyInterface) (obj)).realmSet$StartTime(JsonUtils.stringToDate((String)startTime));
                } else
                {
                    ((EventDataRealmRealmProxyInterface) (obj)).realmSet$StartTime(new Date(jsonobject.getLong("StartTime")));
                }
            }
        }
        // EventTime is non-nullable, so an explicit null is an error rather than a clear.
        if (jsonobject.has("EventTime"))
        {
            if (jsonobject.isNull("EventTime"))
            {
                // When the key is present with a number, the double from getDouble is narrowed to
                // float, so a value such as 0.1 is stored as the nearest float.
                throw new IllegalArgumentException("Trying to set non-nullable field 'EventTime' to null.");
            }
            ((EventDataRealmRealmProxyInterface) (obj)).realmSet$EventTime((float)jsonobject.getDouble("EventTime"));
        }
        // Same null-or-string handling as strStartTime, for EventType.
        if (jsonobject.has("EventType"))
        {
            if (jsonobject.isNull("EventType"))
            {
                ((EventDataRealmRealmProxyInterface) (obj)).realmSet$EventType(null);
            } else
            {
                ((EventDataRealmRealmProxyInterface) (obj)).realmSet$EventType(jsonobject.getString("EventType"));
            }
        }
        // Same null-or-string handling, for EventId.
        if (jsonobject.has("EventId"))
        {
            if (jsonobject.isNull("EventId"))
            {
                ((EventDataRealmRealmProxyInterface) (obj)).realmSet$EventId(null);
            } else
            {
                ((EventDataRealmRealmProxyInterface) (obj)).realmSet$EventId(jsonobject.getString("EventId"));
            }
        }
        // Same null-or-string handling, for MacAddress.
        if (jsonobject.has("MacAddress"))
        {
            if (jsonobject.isNull("MacAddress"))
            {
                ((EventDataRealmRealmProxyInterface) (obj)).realmSet$MacAddress(null);
            } else
            {
                ((EventDataRealmRealmProxyInterface) (obj)).realmSet$MacAddress(jsonobject.getString("MacAddress"));
            }
        }
        // Returns the managed object, whether it was found or newly created.
        return ((jp.wellavio.android.qwatchview.data.Realm.EventDataRealm) (obj));
    }

    /**
     * Reads one JSON object from the stream into a new unmanaged instance, then puts it into the
     * realm in one step with copyToRealm. Unlike the JSONObject path, it has no update mode.
     * Unknown names are skipped. The id key must appear, but its absence is detected only after
     * the whole object has been consumed.
     */
    public static jp.wellavio.android.qwatchview.data.Realm.EventDataRealm createUsingJsonStream(Realm realm, JsonReader jsonreader)
        throws IOException
    {
        jp.wellavio.android.qwatchview.data.Realm.EventDataRealm eventdatarealm;
        // Filled field by field while reading; it reaches the realm only through copyToRealm at
        // the end.
        eventdatarealm = new jp.wellavio.android.qwatchview.data.Realm.EventDataRealm();
        boolean hasPrimaryKey;
        // beginObject requires the stream to be positioned at an object start, and it is paired
        // with the endObject call after the loop.
        jsonreader.beginObject();
        hasPrimaryKey = false;
        while (jsonreader.hasNext())
        {
            String name = jsonreader.nextName();
            if (name.equals("id"))
            {
                // A JSON null must be consumed with skipValue so the reader moves past it before
                // the field is set to null.
                if (jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    ((EventDataRealmRealmProxyInterface) (eventdatarealm)).realmSet$id(null);
                } else
                {
                    ((EventDataRealmRealmProxyInterface) (eventdatarealm)).realmSet$id(jsonreader.nextString());
                }
                // Set even for a null id. Only a missing id key is rejected below.
                hasPrimaryKey = true;
            } else
            if (name.equals("strStartTime"))
            {
                // A null token is consumed and clears the field; otherwise the value is read as a
                // string.
                if (jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    ((EventDataRealmRealmProxyInterface) (eventdatarealm)).realmSet$strStartTime(null);
                } else
                {
                    ((EventDataRealmRealmProxyInterface) (eventdatarealm)).realmSet$strStartTime(jsonreader.nextString());
                }
            } else
            if (name.equals("StartTime"))
            {
                // Three token kinds are handled: NULL clears the field, NUMBER is taken as epoch
                // milliseconds, and any other token is read as a string and parsed with
                // JsonUtils.stringToDate.
                if (jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    ((EventDataRealmRealmProxyInterface) (eventdatarealm)).realmSet$StartTime(null);
                } else
                if (jsonreader.peek() == JsonToken.NUMBER)
                {
                    // A negative number, for example -5, is consumed but leaves StartTime unset. A
                    // value of 0 gives the epoch itself.
                    long timestamp = jsonreader.nextLong();
                    if (timestamp > -1L)
                    {
                        ((EventDataRealmRealmProxyInterface) (eventdatarealm)).realmSet$StartTime(new Date(timestamp));
                    }
                } else
                {
                    ((EventDataRealmRealmProxyInterface) (eventdatarealm)).realmSet$StartTime(JsonUtils.stringToDate(jsonreader.nextString()));
                }
            } else
            if (name.equals("EventTime"))
            {
                // A null for the non-nullable float is rejected only after skipValue, so the
                // reader sits past the value when the exception propagates.
                if (jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'EventTime' to null.");
                }
                ((EventDataRealmRealmProxyInterface) (eventdatarealm)).realmSet$EventTime((float)jsonreader.nextDouble());
            } else
            if (name.equals("EventType"))
            {
                // Null handling for EventType mirrors strStartTime: skip the null, then clear the
                // field.
                if (jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    ((EventDataRealmRealmProxyInterface) (eventdatarealm)).realmSet$EventType(null);
                } else
                {
                    ((EventDataRealmRealmProxyInterface) (eventdatarealm)).realmSet$EventType(jsonreader.nextString());
                }
            } else
            if (name.equals("EventId"))
            {
                // Same null handling for EventId.
                if (jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    ((EventDataRealmRealmProxyInterface) (eventdatarealm)).realmSet$EventId(null);
                } else
                {
                    ((EventDataRealmRealmProxyInterface) (eventdatarealm)).realmSet$EventId(jsonreader.nextString());
                }
            } else
            if (name.equals("MacAddress"))
            {
                // Same null handling for MacAddress.
                if (jsonreader.peek() == JsonToken.NULL)
                {
                    jsonreader.skipValue();
                    ((EventDataRealmRealmProxyInterface) (eventdatarealm)).realmSet$MacAddress(null);
                } else
                {
                    ((EventDataRealmRealmProxyInterface) (eventdatarealm)).realmSet$MacAddress(jsonreader.nextString());
                }
            } else
            {
                // Names not in the model are skipped along with their whole value, including
                // nested objects or arrays.
                jsonreader.skipValue();
            }
        }
        // Closes the object, so the reader ends positioned after it.
        jsonreader.endObject();
        if (!hasPrimaryKey)
        {
            // Rejected after the whole object has been read, so the stream is already past this
            // object.
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        } else
        {
            // copyToRealm creates the managed row from the filled instance and returns the managed
            // object.
            return (jp.wellavio.android.qwatchview.data.Realm.EventDataRealm)realm.copyToRealm(eventdatarealm);
        }
    }

    /**
     * Resolves a source object to a managed one in this realm. An object already managed by a
     * realm with the same path is returned as is. An object already handled in this pass comes
     * back from map. Otherwise update chooses between overwriting the row with the same id through
     * update and adding a new row through copy.
     */
    public static jp.wellavio.android.qwatchview.data.Realm.EventDataRealm copyOrUpdate(Realm realm, jp.wellavio.android.qwatchview.data.Realm.EventDataRealm eventdatarealm, boolean update, Map<RealmModel, RealmObjectProxy> map)
    {
        // A managed object whose realm belongs to another thread is rejected first, before any
        // path comparison.
        if ((eventdatarealm instanceof RealmObjectProxy) && ((RealmObjectProxy)eventdatarealm).realmGet$proxyState().getRealm$realm() != null)
        {
            if (((RealmObjectProxy)eventdatarealm).realmGet$proxyState().getRealm$realm().threadId != realm.threadId)
            {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
        }
        // The same file path means the object already lives in this realm, so no copy is made.
        if ((eventdatarealm instanceof RealmObjectProxy) && ((RealmObjectProxy)eventdatarealm).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)eventdatarealm).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath()))
        {
            return eventdatarealm;
        }
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // map records source-to-managed pairs for the current operation, so an object reached
        // twice resolves to a single row.
        RealmObjectProxy realmobjectproxy = map.get(eventdatarealm);
        if (realmobjectproxy != null)
        {
            return (jp.wellavio.android.qwatchview.data.Realm.EventDataRealm)realmobjectproxy;
        }
        EventDataRealmRealmProxy eventdatarealm1 = null;
        // Starts as update and is cleared if no existing row has this id.
        boolean canUpdate = update;
        if (update)
        {
            Table table = realm.getTable(EventDataRealm.class);
            // The source's id is read through the proxy interface, so the source does not need to
            // be managed.
            long rowIndex = table.findFirstString(table.getPrimaryKey(), ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$id());
            if (rowIndex == -1L)
            {
                // No matching row: fall back to copy, which still receives the original update
                // argument.
                canUpdate = false;
            } else
            {
                try
                {
                    // The fourth argument is false, so construction-time writes leave the found
                    // row's values alone. context.clear in finally always resets the thread-local.
                    context.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(EventDataRealm.class), false, Collections.<String>emptyList());
                    eventdatarealm1 = new EventDataRealmRealmProxy();
                    // Registered in map before update runs, so later references to the same source
                    // resolve to this proxy.
                    map.put(eventdatarealm, (RealmObjectProxy)eventdatarealm1);
                }
                finally
                {
                    context.clear();
                }
            }
        }
        if (canUpdate)
        {
            // Overwrites the existing row's non-key fields with the source's values.
            return update(realm, eventdatarealm1, eventdatarealm, map);
        } else
        {
            // Creates a new row for the source.
            return copy(realm, eventdatarealm, update, map);
        }
    }

    /**
     * Creates a new row keyed by the source's id, registers it in map, and then copies each
     * non-key field through the setters. id is not set afterwards because it is passed to
     * createObjectInternal, and the managed id setter throws once construction has finished.
     */
    public static jp.wellavio.android.qwatchview.data.Realm.EventDataRealm copy(Realm realm, jp.wellavio.android.qwatchview.data.Realm.EventDataRealm eventdatarealm, boolean update, Map<RealmModel, RealmObjectProxy> map)
    {
        // A source already copied in this pass returns its earlier copy, so a second row is never
        // made for it.
        RealmObjectProxy realmobjectproxy = map.get(eventdatarealm);
        if (realmobjectproxy != null)
        {
            return (jp.wellavio.android.qwatchview.data.Realm.EventDataRealm)realmobjectproxy;
        } else
        {
            jp.wellavio.android.qwatchview.data.Realm.EventDataRealm eventdatarealm1 = (jp.wellavio.android.qwatchview.data.Realm.EventDataRealm)realm.createObjectInternal(EventDataRealm.class, ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$id(), false, Collections.<String>emptyList());
            // The pair is recorded before the fields are copied, so a lookup of the same source
            // during this copy finds the new object.
            map.put(eventdatarealm, (RealmObjectProxy)eventdatarealm1);
            ((EventDataRealmRealmProxyInterface) (eventdatarealm1)).realmSet$strStartTime(((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$strStartTime());
            ((EventDataRealmRealmProxyInterface) (eventdatarealm1)).realmSet$StartTime(((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$StartTime());
            ((EventDataRealmRealmProxyInterface) (eventdatarealm1)).realmSet$EventTime(((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$EventTime());
            ((EventDataRealmRealmProxyInterface) (eventdatarealm1)).realmSet$EventType(((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$EventType());
            ((EventDataRealmRealmProxyInterface) (eventdatarealm1)).realmSet$EventId(((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$EventId());
            ((EventDataRealmRealmProxyInterface) (eventdatarealm1)).realmSet$MacAddress(((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$MacAddress());
            // Returns the managed copy, not the source.
            return eventdatarealm1;
        }
    }

    /**
     * Writes one object straight through native table calls without building a proxy, and returns
     * its row index. A managed object already in this realm just returns its own row. Otherwise a
     * row is added with the object's id, and an existing id is reported as a duplicate. Only
     * non-null values are written, so null fields keep the new row's initial values.
     */
    public static long insert(Realm realm, jp.wellavio.android.qwatchview.data.Realm.EventDataRealm eventdatarealm, Map<RealmModel, Long> map)
    {
        if ((eventdatarealm instanceof RealmObjectProxy) && ((RealmObjectProxy)eventdatarealm).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)eventdatarealm).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath()))
        {
            return ((RealmObjectProxy)eventdatarealm).realmGet$proxyState().getRow$realm().getIndex();
        }
        // The table pointer, column info and key column are fetched once, then reused for each
        // native call below.
        Table table = realm.getTable(EventDataRealm.class);
        long tablePointer = table.getNativeTablePointer();
        EventDataRealmColumnInfo eventdatarealmcolumninfo = (EventDataRealmColumnInfo)realm.schema.getColumnInfo(EventDataRealm.class);
        long primaryKeyColumn = table.getPrimaryKey();
        String primaryKeyValue = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$id();
        long rowIndex;
        if (primaryKeyValue != null)
        {
            // A null key skips the search and counts as not found, so addEmptyRowWithPrimaryKey
            // receives null.
            rowIndex = Table.nativeFindFirstString(tablePointer, primaryKeyColumn, primaryKeyValue);
        } else
        {
            rowIndex = -1L;
        }
        if (rowIndex == -1L)
        {
            // The second argument is false here and in every other addEmptyRowWithPrimaryKey call
            // in this class.
            rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
        } else
        {
            // insert never overwrites: an existing key goes to the duplicate-key exception instead
            // of reusing the row.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the field writes; map lets callers resolve this source object to its
        // row.
        map.put(eventdatarealm, Long.valueOf(rowIndex));
        String value = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$strStartTime();
        if (value != null)
        {
            // The trailing false is the default-value flag; the construction-time setters pass
            // true instead.
            Table.nativeSetString(tablePointer, eventdatarealmcolumninfo.strStartTimeIndex, rowIndex, value, false);
        }
        Date date = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$StartTime();
        if (date != null)
        {
            // Dates are stored as epoch milliseconds via getTime; for example, new Date(1000)
            // writes 1000.
            Table.nativeSetTimestamp(tablePointer, eventdatarealmcolumninfo.StartTimeIndex, rowIndex, date.getTime(), false);
        }
        // EventTime is written unconditionally, since a primitive float always has a value.
        Table.nativeSetFloat(tablePointer, eventdatarealmcolumninfo.EventTimeIndex, rowIndex, ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$EventTime(), false);
        value = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$EventType();
        if (value != null)
        {
            Table.nativeSetString(tablePointer, eventdatarealmcolumninfo.EventTypeIndex, rowIndex, value, false);
        }
        value = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$EventId();
        if (value != null)
        {
            Table.nativeSetString(tablePointer, eventdatarealmcolumninfo.EventIdIndex, rowIndex, value, false);
        }
        value = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$MacAddress();
        if (value != null)
        {
            Table.nativeSetString(tablePointer, eventdatarealmcolumninfo.MacAddressIndex, rowIndex, value, false);
        }
        return rowIndex;
    }

    /**
     * Applies the single-object insert logic across an iterator. The table, pointer, column info
     * and key column are fetched once for the whole batch. Objects already present in map are
     * skipped, so repeated entries in the iterator, and objects handled earlier in the same
     * operation, are written only once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> iterator, Map<RealmModel, Long> map)
    {
        Table table = realm.getTable(EventDataRealm.class);
        long tablePointer = table.getNativeTablePointer();
        EventDataRealmColumnInfo eventdatarealmcolumninfo = (EventDataRealmColumnInfo)realm.schema.getColumnInfo(EventDataRealm.class);
        long primaryKeyColumn = table.getPrimaryKey();
        // Loops until the iterator runs out; the break is the only exit.
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            jp.wellavio.android.qwatchview.data.Realm.EventDataRealm eventdatarealm = (jp.wellavio.android.qwatchview.data.Realm.EventDataRealm)iterator.next();
            // The containsKey check comes before any lookup or write, so a repeated object costs
            // nothing.
            if (!map.containsKey(eventdatarealm))
            {
                long foundIndex;
                if ((eventdatarealm instanceof RealmObjectProxy) && ((RealmObjectProxy)eventdatarealm).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)eventdatarealm).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath()))
                {
                    // A managed object from this realm contributes only its existing row index;
                    // nothing is written for it.
                    map.put(eventdatarealm, Long.valueOf(((RealmObjectProxy)eventdatarealm).realmGet$proxyState().getRow$realm().getIndex()));
                } else
                {
                    String value = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$id();
                    if (value != null)
                    {
                        // The lookup uses the native table pointer and key column captured before
                        // the loop.
                        foundIndex = Table.nativeFindFirstString(tablePointer, primaryKeyColumn, value);
                    } else
                    {
                        foundIndex = -1L;
                    }
                    long rowIndex;
                    if (foundIndex == -1L)
                    {
                        rowIndex = table.addEmptyRowWithPrimaryKey(value, false);
                    } else
                    {
                        rowIndex = foundIndex;
                        // An existing key is reported through throwDuplicatePrimaryKeyException,
                        // as in the single insert.
                        Table.throwDuplicatePrimaryKeyException(value);
                    }
                    // Recorded as soon as the row is known, before the field writes.
                    map.put(eventdatarealm, Long.valueOf(rowIndex));
                    value = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$strStartTime();
                    if (value != null)
                    {
                        Table.nativeSetString(tablePointer, eventdatarealmcolumninfo.strStartTimeIndex, rowIndex, value, false);
                    }
                    Date date = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$StartTime();
                    if (date != null)
                    {
                        // The date is stored as epoch milliseconds via getTime.
                        Table.nativeSetTimestamp(tablePointer, eventdatarealmcolumninfo.StartTimeIndex, rowIndex, date.getTime(), false);
                    }
                    // Written unconditionally, as in the single insert.
                    Table.nativeSetFloat(tablePointer, eventdatarealmcolumninfo.EventTimeIndex, rowIndex, ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$EventTime(), false);
                    value = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$EventType();
                    if (value != null)
                    {
                        Table.nativeSetString(tablePointer, eventdatarealmcolumninfo.EventTypeIndex, rowIndex, value, false);
                    }
                    value = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$EventId();
                    if (value != null)
                    {
                        Table.nativeSetString(tablePointer, eventdatarealmcolumninfo.EventIdIndex, rowIndex, value, false);
                    }
                    value = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$MacAddress();
                    if (value != null)
                    {
                        Table.nativeSetString(tablePointer, eventdatarealmcolumninfo.MacAddressIndex, rowIndex, value, false);
                    }
                }
            }
        } while (true);
    }

    /**
     * Like insert, except that an existing row with the same id is reused and overwritten instead
     * of raising an error. Every column is written, and null values explicitly clear their column,
     * so no stale value survives from the old row. Example: a stored row with EventType "x",
     * updated from an object whose EventType is null, ends with EventType null.
     */
    public static long insertOrUpdate(Realm realm, jp.wellavio.android.qwatchview.data.Realm.EventDataRealm eventdatarealm, Map<RealmModel, Long> map)
    {
        if ((eventdatarealm instanceof RealmObjectProxy) && ((RealmObjectProxy)eventdatarealm).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)eventdatarealm).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath()))
        {
            return ((RealmObjectProxy)eventdatarealm).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(EventDataRealm.class);
        long tablePointer = table.getNativeTablePointer();
        EventDataRealmColumnInfo eventdatarealmcolumninfo = (EventDataRealmColumnInfo)realm.schema.getColumnInfo(EventDataRealm.class);
        long primaryKeyColumn = table.getPrimaryKey();
        String value = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$id();
        long rowIndex;
        if (value != null)
        {
            // Finds any row that already holds this key; -1 means none does.
            rowIndex = Table.nativeFindFirstString(tablePointer, primaryKeyColumn, value);
        } else
        {
            rowIndex = -1L;
        }
        // A new row is added only when the key is missing; a found key keeps its rowIndex and is
        // overwritten in place.
        if (rowIndex == -1L)
        {
            rowIndex = table.addEmptyRowWithPrimaryKey(value, false);
        }
        // Registered whether the row was found or newly added.
        map.put(eventdatarealm, Long.valueOf(rowIndex));
        value = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$strStartTime();
        if (value != null)
        {
            Table.nativeSetString(tablePointer, eventdatarealmcolumninfo.strStartTimeIndex, rowIndex, value, false);
        } else
        {
            // nativeSetNull is needed because a reused row may still hold a value from before.
            Table.nativeSetNull(tablePointer, eventdatarealmcolumninfo.strStartTimeIndex, rowIndex, false);
        }
        Date date = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$StartTime();
        if (date != null)
        {
            Table.nativeSetTimestamp(tablePointer, eventdatarealmcolumninfo.StartTimeIndex, rowIndex, date.getTime(), false);
        } else
        {
            // The same clear-on-null rule applies to the date column.
            Table.nativeSetNull(tablePointer, eventdatarealmcolumninfo.StartTimeIndex, rowIndex, false);
        }
        // EventTime is always overwritten, since the float has no null state.
        Table.nativeSetFloat(tablePointer, eventdatarealmcolumninfo.EventTimeIndex, rowIndex, ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$EventTime(), false);
        value = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$EventType();
        if (value != null)
        {
            Table.nativeSetString(tablePointer, eventdatarealmcolumninfo.EventTypeIndex, rowIndex, value, false);
        } else
        {
            Table.nativeSetNull(tablePointer, eventdatarealmcolumninfo.EventTypeIndex, rowIndex, false);
        }
        value = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$EventId();
        if (value != null)
        {
            Table.nativeSetString(tablePointer, eventdatarealmcolumninfo.EventIdIndex, rowIndex, value, false);
        } else
        {
            Table.nativeSetNull(tablePointer, eventdatarealmcolumninfo.EventIdIndex, rowIndex, false);
        }
        value = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$MacAddress();
        if (value != null)
        {
            Table.nativeSetString(tablePointer, eventdatarealmcolumninfo.MacAddressIndex, rowIndex, value, false);
        } else
        {
            Table.nativeSetNull(tablePointer, eventdatarealmcolumninfo.MacAddressIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Applies the single-object insertOrUpdate across an iterator. The table, pointer, column info
     * and key column are fetched once. Objects already in map are skipped. Each other object
     * either reuses the row with its key or adds one, and then all its columns are written, with
     * null values clearing their columns.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> iterator, Map<RealmModel, Long> map)
    {
        Table table = realm.getTable(EventDataRealm.class);
        long tablePointer = table.getNativeTablePointer();
        EventDataRealmColumnInfo eventdatarealmcolumninfo = (EventDataRealmColumnInfo)realm.schema.getColumnInfo(EventDataRealm.class);
        long primaryKeyColumn = table.getPrimaryKey();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            jp.wellavio.android.qwatchview.data.Realm.EventDataRealm eventdatarealm = (jp.wellavio.android.qwatchview.data.Realm.EventDataRealm)iterator.next();
            if (!map.containsKey(eventdatarealm))
            {
                long foundIndex;
                long rowIndex;
                if ((eventdatarealm instanceof RealmObjectProxy) && ((RealmObjectProxy)eventdatarealm).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)eventdatarealm).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath()))
                {
                    // A managed object from this realm is only mapped to its current row and is
                    // not rewritten.
                    map.put(eventdatarealm, Long.valueOf(((RealmObjectProxy)eventdatarealm).realmGet$proxyState().getRow$realm().getIndex()));
                } else
                {
                    String value = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$id();
                    if (value != null)
                    {
                        // A null key skips the search and is treated as not found.
                        foundIndex = Table.nativeFindFirstString(tablePointer, primaryKeyColumn, value);
                    } else
                    {
                        foundIndex = -1L;
                    }
                    if (foundIndex == -1L)
                    {
                        rowIndex = table.addEmptyRowWithPrimaryKey(value, false);
                    } else
                    {
                        // Reusing the found row is what separates this from the bulk insert, which
                        // reports the duplicate instead.
                        rowIndex = foundIndex;
                    }
                    // Recorded before the field writes, as in the single-object form.
                    map.put(eventdatarealm, Long.valueOf(rowIndex));
                    value = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$strStartTime();
                    if (value != null)
                    {
                        Table.nativeSetString(tablePointer, eventdatarealmcolumninfo.strStartTimeIndex, rowIndex, value, false);
                    } else
                    {
                        // Clears the column so a reused row does not keep its old value.
                        Table.nativeSetNull(tablePointer, eventdatarealmcolumninfo.strStartTimeIndex, rowIndex, false);
                    }
                    Date date = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$StartTime();
                    if (date != null)
                    {
                        Table.nativeSetTimestamp(tablePointer, eventdatarealmcolumninfo.StartTimeIndex, rowIndex, date.getTime(), false);
                    } else
                    {
                        Table.nativeSetNull(tablePointer, eventdatarealmcolumninfo.StartTimeIndex, rowIndex, false);
                    }
                    // Written unconditionally, as in every other write path for EventTime.
                    Table.nativeSetFloat(tablePointer, eventdatarealmcolumninfo.EventTimeIndex, rowIndex, ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$EventTime(), false);
                    value = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$EventType();
                    if (value != null)
                    {
                        Table.nativeSetString(tablePointer, eventdatarealmcolumninfo.EventTypeIndex, rowIndex, value, false);
                    } else
                    {
                        Table.nativeSetNull(tablePointer, eventdatarealmcolumninfo.EventTypeIndex, rowIndex, false);
                    }
                    value = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$EventId();
                    if (value != null)
                    {
                        Table.nativeSetString(tablePointer, eventdatarealmcolumninfo.EventIdIndex, rowIndex, value, false);
                    } else
                    {
                        Table.nativeSetNull(tablePointer, eventdatarealmcolumninfo.EventIdIndex, rowIndex, false);
                    }
                    value = ((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$MacAddress();
                    if (value != null)
                    {
                        Table.nativeSetString(tablePointer, eventdatarealmcolumninfo.MacAddressIndex, rowIndex, value, false);
                    } else
                    {
                        Table.nativeSetNull(tablePointer, eventdatarealmcolumninfo.MacAddressIndex, rowIndex, false);
                    }
                }
            }
        } while (true);
    }

    /**
     * Builds an unmanaged copy of an object. It returns null when currentDepth exceeds maxDepth or
     * the source is null. The cache maps each source to its copy and the smallest depth at which
     * it was reached, and every field, id included, is copied through the setters. Example:
     * currentDepth 2 with maxDepth 1 returns null; a copy cached at minDepth 3 and reached again
     * at depth 1 is refilled, and its minDepth becomes 1.
     */
    public static jp.wellavio.android.qwatchview.data.Realm.EventDataRealm createDetachedCopy(jp.wellavio.android.qwatchview.data.Realm.EventDataRealm eventdatarealm, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> map)
    {
        if (currentDepth > maxDepth || eventdatarealm == null)
        {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedata = map.get(eventdatarealm);
        jp.wellavio.android.qwatchview.data.Realm.EventDataRealm eventdatarealm1;
        if (cachedata != null)
        {
            // Reuse the cached copy, refreshing it only when reached at a shallower depth
            if (currentDepth < cachedata.minDepth)
            {
                eventdatarealm1 = (jp.wellavio.android.qwatchview.data.Realm.EventDataRealm)cachedata.object;
                cachedata.minDepth = currentDepth;
            } else
            {
                // Reached at an equal or greater depth, the cached copy is returned unchanged.
                return (jp.wellavio.android.qwatchview.data.Realm.EventDataRealm)cachedata.object;
            }
        } else
        {
            eventdatarealm1 = new jp.wellavio.android.qwatchview.data.Realm.EventDataRealm();
            // Cached before its fields are set, with the current depth as its minDepth.
            map.put(eventdatarealm, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, eventdatarealm1));
        }
        ((EventDataRealmRealmProxyInterface) (eventdatarealm1)).realmSet$id(((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$id());
        ((EventDataRealmRealmProxyInterface) (eventdatarealm1)).realmSet$strStartTime(((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$strStartTime());
        ((EventDataRealmRealmProxyInterface) (eventdatarealm1)).realmSet$StartTime(((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$StartTime());
        ((EventDataRealmRealmProxyInterface) (eventdatarealm1)).realmSet$EventTime(((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$EventTime());
        ((EventDataRealmRealmProxyInterface) (eventdatarealm1)).realmSet$EventType(((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$EventType());
        ((EventDataRealmRealmProxyInterface) (eventdatarealm1)).realmSet$EventId(((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$EventId());
        ((EventDataRealmRealmProxyInterface) (eventdatarealm1)).realmSet$MacAddress(((EventDataRealmRealmProxyInterface)eventdatarealm).realmGet$MacAddress());
        // The same instance is returned whether it was new or refreshed from the cache.
        return eventdatarealm1;
    }

    /**
     * Checks that the stored table matches the model and returns its column indices. Most failures
     * throw RealmMigrationNeededException with the realm path. The exception is a nullable id
     * column that holds a null value, which throws IllegalStateException. The column count must be
     * exactly 7, unless allowExtraColumns is set, in which case extra columns are only logged at
     * debug level. Example: 8 columns pass with allowExtraColumns, while 6 columns always fail.
     */
    public static EventDataRealmColumnInfo validateTable(SharedRealm sharedrealm, boolean allowExtraColumns)
    {
        if (!sharedrealm.hasTable("class_EventDataRealm"))
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "The 'EventDataRealm' class is missing from the schema for this Realm.");
        }
        Table table = sharedrealm.getTable("class_EventDataRealm");
        // Compared against 7, the number of fields declared in createRealmObjectSchema.
        long columnCount = table.getColumnCount();
        if (columnCount != 7L)
        {
            // Too few columns fails regardless of allowExtraColumns.
            if (columnCount < 7L)
            {
                throw new RealmMigrationNeededException(sharedrealm.getPath(), (new StringBuilder("Field count is less than expected - expected 7 but was ")).append(columnCount).toString());
            }
            if (allowExtraColumns)
            {
                RealmLog.debug("Field count is more than expected - expected 7 but was %1$d", new Object[] {
                    Long.valueOf(columnCount)
                });
            } else
            {
                throw new RealmMigrationNeededException(sharedrealm.getPath(), (new StringBuilder("Field count is more than expected - expected 7 but was ")).append(columnCount).toString());
            }
        }
        // Builds a name-to-type map of every stored column, so the per-field checks below work by
        // name, independent of column order.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long columnIndex = 0; columnIndex < columnCount; columnIndex++)
        {
            columnTypes.put(table.getColumnName(columnIndex), table.getColumnType(columnIndex));
        }

        // Built before the key checks because the primary-key comparison needs idIndex.
        EventDataRealmColumnInfo eventdatarealmcolumninfo = new EventDataRealmColumnInfo(sharedrealm.getPath(), table);
        // The table must have a primary key, and it must be the id column itself.
        if (!table.hasPrimaryKey())
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Primary key not defined for field 'id' in existing Realm file. @PrimaryKey was added.");
        }
        if (table.getPrimaryKey() != eventdatarealmcolumninfo.idIndex)
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), (new StringBuilder("Primary Key annotation definition was changed, from field ")).append(table.getColumnName(table.getPrimaryKey())).append(" to field id").toString());
        }
        if (!columnTypes.containsKey("id"))
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.STRING)
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        // A nullable id column is accepted only if it contains no nulls, as found by
        // findFirstNull.
        if (table.isColumnNullable(eventdatarealmcolumninfo.idIndex) && table.findFirstNull(eventdatarealmcolumninfo.idIndex) != -1L)
        {
            throw new IllegalStateException("Cannot migrate an object with null value in field 'id'. Either maintain the same type for primary key field 'id', or remove the object with null value before migration.");
        }
        // The id column must also carry a search index.
        if (!table.hasSearchIndex(table.getColumnIndex("id")))
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // Each remaining field gets three checks in turn: the column exists, its type matches, and
        // its nullability matches the model.
        if (!columnTypes.containsKey("strStartTime"))
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Missing field 'strStartTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("strStartTime") != RealmFieldType.STRING)
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Invalid type 'String' for field 'strStartTime' in existing Realm file.");
        }
        // strStartTime must be nullable in the file, matching setters that accept null.
        if (!table.isColumnNullable(eventdatarealmcolumninfo.strStartTimeIndex))
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Field 'strStartTime' is required. Either set @Required to field 'strStartTime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("StartTime"))
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Missing field 'StartTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("StartTime") != RealmFieldType.DATE)
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Invalid type 'Date' for field 'StartTime' in existing Realm file.");
        }
        // The StartTime date column must be nullable as well.
        if (!table.isColumnNullable(eventdatarealmcolumninfo.StartTimeIndex))
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Field 'StartTime' is required. Either set @Required to field 'StartTime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("EventTime"))
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Missing field 'EventTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("EventTime") != RealmFieldType.FLOAT)
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Invalid type 'float' for field 'EventTime' in existing Realm file.");
        }
        // EventTime is the reverse case: the column must not be nullable, since the field is a
        // primitive float.
        if (table.isColumnNullable(eventdatarealmcolumninfo.EventTimeIndex))
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Field 'EventTime' does support null values in the existing Realm file. Use corresponding boxed type for field 'EventTime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("EventType"))
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Missing field 'EventType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("EventType") != RealmFieldType.STRING)
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Invalid type 'String' for field 'EventType' in existing Realm file.");
        }
        // The EventType column must be nullable.
        if (!table.isColumnNullable(eventdatarealmcolumninfo.EventTypeIndex))
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Field 'EventType' is required. Either set @Required to field 'EventType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("EventId"))
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Missing field 'EventId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("EventId") != RealmFieldType.STRING)
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Invalid type 'String' for field 'EventId' in existing Realm file.");
        }
        // The EventId column must be nullable.
        if (!table.isColumnNullable(eventdatarealmcolumninfo.EventIdIndex))
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Field 'EventId' is required. Either set @Required to field 'EventId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("MacAddress"))
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Missing field 'MacAddress' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("MacAddress") != RealmFieldType.STRING)
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Invalid type 'String' for field 'MacAddress' in existing Realm file.");
        }
        // The MacAddress check is the last one; passing it returns the column info built above.
        if (!table.isColumnNullable(eventdatarealmcolumninfo.MacAddressIndex))
        {
            throw new RealmMigrationNeededException(sharedrealm.getPath(), "Field 'MacAddress' is required. Either set @Required to field 'MacAddress' or migrate using RealmObjectSchema.setNullable().");
        } else
        {
            return eventdatarealmcolumninfo;
        }
    }

    /**
     * Copies every non-key field from newObject onto the managed realmObject through its setters,
     * then returns realmObject. id is skipped because copyOrUpdate matched the two objects on that
     * key, and the managed id setter throws.
     */
    static jp.wellavio.android.qwatchview.data.Realm.EventDataRealm update(Realm realm, jp.wellavio.android.qwatchview.data.Realm.EventDataRealm realmObject, jp.wellavio.android.qwatchview.data.Realm.EventDataRealm newObject, Map<RealmModel, RealmObjectProxy> map)
    {
        EventDataRealmRealmProxyInterface eventdatarealmrealmproxyinterface = (EventDataRealmRealmProxyInterface)realmObject;
        EventDataRealmRealmProxyInterface eventdatarealmrealmproxyinterface1 = (EventDataRealmRealmProxyInterface)newObject;
        eventdatarealmrealmproxyinterface.realmSet$strStartTime(eventdatarealmrealmproxyinterface1.realmGet$strStartTime());
        eventdatarealmrealmproxyinterface.realmSet$StartTime(eventdatarealmrealmproxyinterface1.realmGet$StartTime());
        eventdatarealmrealmproxyinterface.realmSet$EventTime(eventdatarealmrealmproxyinterface1.realmGet$EventTime());
        eventdatarealmrealmproxyinterface.realmSet$EventType(eventdatarealmrealmproxyinterface1.realmGet$EventType());
        eventdatarealmrealmproxyinterface.realmSet$EventId(eventdatarealmrealmproxyinterface1.realmGet$EventId());
        eventdatarealmrealmproxyinterface.realmSet$MacAddress(eventdatarealmrealmproxyinterface1.realmGet$MacAddress());
        return realmObject;
    }

    /**
     * The class_ prefix is part of the stored name; validateTable looks up this same name.
     */
    public static String getTableName()
    {
        return "class_EventDataRealm";
    }

    /**
     * Returns the shared unmodifiable list, so callers cannot change it.
     */
    public static List<String> getFieldNames()
    {
        return FIELD_NAMES;
    }

    /**
     * Returns "Invalid object" instead of reading columns when RealmObject.isValid fails.
     * Otherwise each field is rendered as {name:value}, the entries are joined by commas inside
     * "EventDataRealm = [" and "]", and null is shown as the text null. For example, EventTime 1.5
     * prints as {EventTime:1.5}.
     */
    public String toString()
    {
        if (!RealmObject.isValid(this))
        {
            return "Invalid object";
        }
        StringBuilder stringbuilder = new StringBuilder("EventDataRealm = [");
        stringbuilder.append("{id:");
        // Appended directly: StringBuilder prints a null String as null, the same text the other
        // branches produce.
        stringbuilder.append(realmGet$id());
        stringbuilder.append("}");
        stringbuilder.append(",");
        stringbuilder.append("{strStartTime:");
        String s;
        // Each nullable getter is read once for the test and again for the value, and both reads
        // go through the validity check.
        if (realmGet$strStartTime() != null)
        {
            s = realmGet$strStartTime();
        } else
        {
            s = "null";
        }
        stringbuilder.append(s);
        stringbuilder.append("}");
        stringbuilder.append(",");
        stringbuilder.append("{StartTime:");
        if (realmGet$StartTime() != null)
        {
            s = realmGet$StartTime().toString();
        } else
        {
            s = "null";
        }
        stringbuilder.append(s);
        stringbuilder.append("}");
        stringbuilder.append(",");
        stringbuilder.append("{EventTime:");
        // A float is appended in its usual Java form.
        stringbuilder.append(realmGet$EventTime());
        stringbuilder.append("}");
        stringbuilder.append(",");
        stringbuilder.append("{EventType:");
        if (realmGet$EventType() != null)
        {
            s = realmGet$EventType();
        } else
        {
            s = "null";
        }
        stringbuilder.append(s);
        stringbuilder.append("}");
        stringbuilder.append(",");
        stringbuilder.append("{EventId:");
        if (realmGet$EventId() != null)
        {
            s = realmGet$EventId();
        } else
        {
            s = "null";
        }
        stringbuilder.append(s);
        stringbuilder.append("}");
        stringbuilder.append(",");
        stringbuilder.append("{MacAddress:");
        if (realmGet$MacAddress() != null)
        {
            s = realmGet$MacAddress();
        } else
        {
            s = "null";
        }
        stringbuilder.append(s);
        stringbuilder.append("}");
        stringbuilder.append("]");
        return stringbuilder.toString();
    }

    /**
     * Exposes the proxy state to the static helpers, which use it to compare realm paths and reach
     * the row.
     */
    public ProxyState<?> realmGet$proxyState()
    {
        return proxyState;
    }

    /**
     * Identity comes from location: realm path, table name and row index, consistent with equals.
     * Field values play no part, so the hash changes only if the row index changes.
     */
    public int hashCode()
    {
        String realmPath = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();
        int result;
        if (realmPath != null)
        {
            result = realmPath.hashCode();
        } else
        {
            result = 0;
        }
        // Example with a null path: result becomes (0 + 527) * 31 = 16337.
        result = (result + 527) * 31;
        int tableHash;
        if (tableName != null)
        {
            tableHash = tableName.hashCode();
        } else
        {
            tableHash = 0;
        }
        // The long row index is folded into an int by XOR of its two halves. Continuing the
        // example with a null table name and row 5: (0 + 16337) * 31 + 5 = 506452.
        return (tableHash + result) * 31 + (int)(rowIndex ^ rowIndex >>> 32);
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in the same
     * realm file; field values are not compared. Objects of any other class, including the plain
     * model class, are never equal to a proxy.
     */
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (this == obj)
        {
            return true;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        EventDataRealmRealmProxy other = (EventDataRealmRealmProxy)obj;
        String realmPath = proxyState.getRealm$realm().getPath();
        String otherRealmPath = other.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths count as equal, while one null path against a
        // non-null path does not.
        if (realmPath != null ? !realmPath.equals(otherRealmPath) : otherRealmPath != null)
        {
            return false;
        }
        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = other.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null)
        {
            return false;
        }
        // With realm and table already matched, equality comes down to the row index alone.
        return proxyState.getRow$realm().getIndex() == other.proxyState.getRow$realm().getIndex();
    }

    /**
     * Fills FIELD_NAMES in the same order used by the column info and the schema declaration, then
     * wraps the list so it cannot be modified.
     */
    static 
    {
        ArrayList<String> arraylist = new ArrayList<String>();
        arraylist.add("id");
        arraylist.add("strStartTime");
        arraylist.add("StartTime");
        arraylist.add("EventTime");
        arraylist.add("EventType");
        arraylist.add("EventId");
        arraylist.add("MacAddress");
        FIELD_NAMES = Collections.unmodifiableList(arraylist);
    }
}
