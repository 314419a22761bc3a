/*
 * Room entity for network details, with fluent, chainable Lombok accessors and Gson @Expose marks.
 */
package com.obrazo.sdk.database.closestpingdetails;

import androidx.room.Entity;

import com.google.gson.annotations.Expose;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Entity
@Accessors(chain = true, fluent = true)
public class Config {

    @Expose
    public Integer ispId;
    /**
     * A primitive, so it stays false unless set, while the boxed ispId may be null.
     */
    @Expose
    public boolean isVpn;
    @Expose
    public String externalIp;

    @Override
    public String toString() {
        return "Config{ispId=" + ispId + ", isVpn=" + isVpn + ", externalIp='" + externalIp + "'}";
    }
}
