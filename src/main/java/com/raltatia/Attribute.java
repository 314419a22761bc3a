/*
 * Immutable key/value pair whose equality and hash cover both fields; a null value matches only
 * another null value.
 */
package com.raltatia;

public final class Attribute {
    public final String key;
    public final Object value;

    /**
     * Arguments arrive value first, key second, which is the reverse of the field order.
     */
    public Attribute(Object obj, String str) {
        this.key = str;
        this.value = obj;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Attribute)) {
            return false;
        }
        Attribute attribute = (Attribute) obj;
        return this.key.equals(attribute.key)
                && (this.value != null ? this.value.equals(attribute.value) : attribute.value == null);
    }

    public final int hashCode() {
        int hashCode = this.key.hashCode() * 31;
        Object obj = this.value;
        return hashCode + (obj != null ? obj.hashCode() : 0);
    }

    /**
     * Joins key and value with no separator, so key "a" with value 5 gives "a5".
     */
    public final String toString() {
        return this.key + this.value;
    }
}
