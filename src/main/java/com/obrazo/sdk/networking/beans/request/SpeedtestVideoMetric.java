/*
 * Room entity and Gson request bean for one video speed-test result, extending BaseMetric with
 * playlist, server, screen, access-technology and byte-count fields. Lombok generates fluent
 * accessors whose setters return this, so calls can be chained, along with equals, hashCode and
 * toString that include BaseMetric's fields. When Gson is set to require @Expose, only these
 * annotated fields are written, under their @SerializedName keys.
 */
package com.obrazo.sdk.networking.beans.request;

import androidx.room.Entity;

import com.obrazo.sdk.speedtestvideo.models.SpeedtestVideoError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Entity
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Accessors(chain = true, fluent = true)
public class SpeedtestVideoMetric extends BaseMetric {
    @SerializedName("playlistName")
    @Expose
    public String playlistName;
    @SerializedName("playlistDisplayName")
    @Expose
    public String playlistDisplayName;
    @SerializedName("playlistUrl")
    @Expose
    public String playlistUrl;
    @SerializedName("error")
    @Expose
    public SpeedtestVideoError error;
    @SerializedName("events")
    @Expose
    public List<VideoPlaybackEvent> events;
    @SerializedName("serverName")
    @Expose
    public String serverName;
    @SerializedName("cdnLocation")
    @Expose
    public String cdnLocation;
    /**
     * Boxed types here and below let a value stay null instead of defaulting to zero.
     */
    @SerializedName("screenWidthPx")
    @Expose
    public Integer screenWidthPx;
    @SerializedName("screenHeightPx")
    @Expose
    public Integer screenHeightPx;
    @SerializedName("accessTechStart")
    @Expose
    public String accessTechStart;
    @SerializedName("accessTechEnd")
    @Expose
    public String accessTechEnd;
    @SerializedName("accessTechNumChanges")
    @Expose
    public Integer accessTechNumChanges;
    @SerializedName("bytesSent")
    @Expose
    public Long bytesSent;
    @SerializedName("bytesReceived")
    @Expose
    public Long bytesReceived;
}
