/*
 * Room entity holding the result of a closest-server ping check. Lombok generates fluent accessors
 * that return the object for chaining, and @Expose marks each field for Gson.
 */
package com.obrazo.sdk.database.closestpingdetails;

import androidx.room.Entity;

import com.google.gson.annotations.Expose;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Entity
@Accessors(chain = true, fluent = true)
public class ClosestPingDetails {

    @Expose
    public Integer server;
    /**
     * The boxed Integer and Double fields may be null, unlike the primitive flags.
     */
    @Expose
    public Double latency;
    @Expose
    public Double jitter;
    @Expose
    public String remoteIp;
    /**
     * A primitive boolean, so it defaults to false and is never null.
     */
    @Expose
    public boolean success;
    @Expose
    public ServerVersion serverVersion;
    /**
     * May be null; toString then prints "null", and otherwise prints the list's own text.
     */
    @Expose
    public List<Double> pings;
    @Expose
    public boolean forcePingSelect;

    @Override
    public String toString() {
        return "ClosestPingDetails{server=" + server + ", latency=" + latency + ", jitter=" + jitter
                + ", remoteIp='" + remoteIp + "', success=" + success + ", serverVersion=" + serverVersion
                + ", pings=" + pings + ", forcePingSelect=" + forcePingSelect + '}';
    }
}
