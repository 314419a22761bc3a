/*
 * Immutable pair of two longs, id and insertedAt, whose equality, hash and text all depend on both
 * fields.
 */
package com.raltatia;

public final class ResultData {
    public final long id;
    public final long insertedAt;

    public ResultData(long id, long insertedAt) {
        this.id = id;
        this.insertedAt = insertedAt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultData)) {
            return false;
        }
        ResultData resultData = (ResultData) obj;
        if (this.id != resultData.id) {
            return false;
        }
        return this.insertedAt == resultData.insertedAt;
    }

    @Override
    public final int hashCode() {
        long id = this.id;
        long insertedAt = this.insertedAt;
        // Folds each long to an int by XOR-ing its high and low 32 bits, as Long.hashCode does,
        // then returns idHash * 31 + insertedAtHash. For id 1 and insertedAt 2, the result is 31 +
        // 2 = 33.
        return ((int) (insertedAt ^ (insertedAt >>> 32))) + (((int) (id ^ (id >>> 32))) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ResultData(id=");
        builder.append(this.id);
        builder.append(", insertedAt=");
        return builder.append(this.insertedAt).append(')').toString();
    }
}
