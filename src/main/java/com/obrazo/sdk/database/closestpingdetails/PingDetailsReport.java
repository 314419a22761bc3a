/*
 * Forms the top-level record of one server-selection run: a row id, measurement labels, and nested
 * app, config, device and selection parts. The repository's save builds one report per call and
 * passes it to the DAO's insert. Gson writes the @Expose fields but not the id.
 */
package com.obrazo.sdk.database.closestpingdetails;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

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
public class PingDetailsReport {

    /**
     * Left at 0 when built, so Room assigns the next row id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    
    @Expose
    public String measurementId;
    @Expose
    public String measurementType;
    @Expose
    public App app;
    @Expose
    public Config config;
    @Expose
    public Device device;
    /**
     * Serialized under the JSON key serverSelection rather than the field name.
     */
    @Expose
    @SerializedName("serverSelection")
    public ServerSelectionResult serverSelectionResult;

    @Override
    public String toString() {
        return "PingDetailsReport{id=" + id + ", measurementId='" + measurementId + "', measurementType='"
                + measurementType + "', app=" + app + ", config=" + config + ", device=" + device
                + ", serverSelectionResult=" + serverSelectionResult + "}";
    }
}
