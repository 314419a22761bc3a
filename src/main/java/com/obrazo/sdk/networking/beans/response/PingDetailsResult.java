/*
 * Plain holder for a ping response's guid and status; toString prints both fields quoted.
 */
package com.obrazo.sdk.networking.beans.response;

public class PingDetailsResult {

    public String guid;
    public String status;

    @Override
    public String toString() {
        return "PingDetailsResult{" +
                "guid='" + guid + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
