/*
 * Holds a named record with attributes, a timestamp and a mutable occurrence count, and serializes
 * lists of such records to a JSON array string.
 */
package com.raltatia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResultEntry {
    public final String name;
    public final Attribute[] attributes;
    public final long timestamp;
    /**
     * Mutable, and left out of equals and hashCode.
     */
    public int occurrences;

    public ResultEntry(String str, Attribute[] attrs, long time, int occ) {
        this.name = str;
        this.attributes = attrs;
        this.timestamp = time;
        this.occurrences = occ;
    }

    /**
     * Each element is cast to ResultEntry, and null input gives "[]". Attribute keys are put after
     * NAME and TIME, so an attribute keyed "NAME" or "TIME" replaces those values.
     */
    public static String toJsonString(ArrayList array) {
        JSONArray jSONArray = new JSONArray();
        if (array != null) {
            Iterator it = array.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("NAME", ((ResultEntry) next).name);
                    jSONObject.put("TIME", ((ResultEntry) next).timestamp);
                    Attribute[] attributeArr = ((ResultEntry) next).attributes;
                    if (attributeArr != null && attributeArr.length != 0) {
                        for (Attribute attribute : attributeArr) {
                            jSONObject.put(attribute.key, attribute.value);
                        }
                        // OCCURRENCES is written only when the entry has at least one attribute
                        // and a count above zero.
                        int i = ((ResultEntry) next).occurrences;
                        if (i > 0) {
                            jSONObject.put("OCCURRENCES", i);
                        }
                    }
                } catch (JSONException unused) {
                }
                // A JSONException leaves the object with whatever keys were put before it, and
                // that partial object is still appended.
                jSONArray.put(jSONObject);
            }
        }
        return jSONArray.toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultEntry)) {
            return false;
        }
        ResultEntry resultEntry = (ResultEntry) obj;
        // Timestamp and occurrences are ignored: two entries with the same name and element-wise
        // equal attributes are equal even when their timestamps differ.
        return this.name.equals(resultEntry.name) && Arrays.equals(this.attributes, resultEntry.attributes);
    }

    public final int hashCode() {
        int hashCode = this.name.hashCode() * 31;
        Attribute[] attributeArr = this.attributes;
        return hashCode + (attributeArr == null ? 0 : Arrays.hashCode(attributeArr));
    }
}
