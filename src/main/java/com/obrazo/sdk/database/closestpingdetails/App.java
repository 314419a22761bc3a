/*
 * Room entity for an app's identifier, version and SDK origin. Lombok generates fluent, chainable
 * accessors, and @Expose marks the fields for Gson when exposure filtering is enabled.
 */
package com.obrazo.sdk.database.closestpingdetails;

import androidx.room.Entity;

import com.google.gson.annotations.Expose;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Entity
@Accessors(chain = true, fluent = true)
public class App {

    @Expose
    public String identifier;

    @Expose
    public String version;

    @Expose
    public String sdkOrigin;

    @Override
    public String toString() {
        return "App{identifier='" + identifier + "', version='" + version + "', sdkOrigin='" + sdkOrigin + "'}";
    }
}
