/*
 * Gson bean carrying a timestamp, URL and IP, with Lombok-generated fluent, chainable accessors;
 * the primitive timestamp defaults to 0 when unset.
 */
package com.obrazo.sdk.networking.beans.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true, fluent = true)
public class VideoServingInfo {
    @SerializedName("timestamp")
    @Expose
    private long timestamp;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("ip")
    @Expose
    private String ip;
}
