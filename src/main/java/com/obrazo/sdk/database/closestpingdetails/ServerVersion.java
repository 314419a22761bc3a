/*
 * Carries a server's version split into numbers, plus its build label, as the repository fills it
 * from the server's version string.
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
public class ServerVersion {

    @Expose
    public String build;
    /**
     * The three numbers are null together when the version was missing or did not have exactly
     * three dot-separated parts.
     */
    @Expose
    public Integer major;
    @Expose
    public Integer minor;
    @Expose
    public Integer patch;

    @Override
    public String toString() {
        return "ServerVersion{build='" + build + "', major=" + major + ", minor=" + minor + ", patch=" + patch
                + '}';
    }
}
