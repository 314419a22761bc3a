/*
 * Holds the outcome of one server selection: the chosen server id, per-server ping details,
 * duration, start time and algorithm name. The repository fills it and attaches it to a report,
 * where Gson writes it under the serverSelection key.
 */
package com.obrazo.sdk.database.closestpingdetails;

import androidx.room.Entity;

import com.google.gson.annotations.Expose;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

@Entity
@NoArgsConstructor
@Getter
@Setter
@Accessors(fluent = true)
@EqualsAndHashCode
public class ServerSelectionResult {
    @Expose
    public Integer closestServerId;
    /**
     * Null rather than empty when the run produced no latency results.
     */
    @Expose
    public List<ClosestPingDetails> closestPingDetails;
    @Expose
    public Long elapsed;
    /**
     * Start time as a UTC string with seconds precision, for example 1970-01-01T00:00:00Z.
     */
    @Expose
    public String timestamp;
    @Expose
    public String serverSelectionAlgorithm;

    @Override
    public String toString() {
        return "ServerSelectionResult{closestServerId=" + closestServerId + ", closestPingDetails="
                + closestPingDetails + ", elapsed=" + elapsed + ", timestamp='" + timestamp
                + "', serverSelectionAlgorithm='" + serverSelectionAlgorithm + "'}";
    }
}
