/*
 * Holds a snapshot of the phone's hardware and build identity, filled by the repository's save
 * from Build constants and BaseMetric values and nested inside a report. Lombok adds fluent
 * accessors named after each field, plus value equality.
 */
package com.obrazo.sdk.database.closestpingdetails;

import androidx.room.Entity;

import com.google.gson.annotations.Expose;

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
public class Device {
    @Expose
    public String platform;
    @Expose
    public String deviceId;
    @Expose
    public String clientId;
    @Expose
    public Boolean isRooted;
    @Expose
    public int androidApi;
    @Expose
    public String brand;
    @Expose
    public String device;
    @Expose
    public String hardware;
    @Expose
    public String product;
    @Expose
    public String manufacturer;
    @Expose
    public String model;

    @Override
    public String toString() {
        // Each text field is wrapped in single quotes, so a null shows as 'null' and an empty
        // string shows as ''.
        return "Device{platform='" + platform + "', deviceId='" + deviceId + "', clientId='" + clientId
                + "', isRooted=" + isRooted + ", androidApi=" + androidApi + ", brand='" + brand + "', device='"
                + device + "', hardware='" + hardware + "', product='" + product + "', manufacturer='"
                + manufacturer + "', model='" + model + "'}";
    }
}
