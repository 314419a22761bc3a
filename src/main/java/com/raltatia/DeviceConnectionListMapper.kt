/*
 * Converts between a JSON array of connection objects and a list of ConnectionDetails, handing
 * each element to the injected mapper in both directions and keeping the array order.
 */
package com.raltatia

import org.json.JSONArray
import org.json.JSONObject

class DeviceConnectionListMapper(private val deviceConnectionJsonMapper: AlarmJobDataMapper) :
    Mapper<JSONArray, List<ConnectionDetails>> {

    override fun transform(input: JSONArray): List<ConnectionDetails> {
        val range = input
        return mutableListOf<ConnectionDetails>().apply {
            for (index in 0 until range.length()) {
                val item = range.getJSONObject(index)

                // One element that fails here aborts the whole list: a non-object element makes
                // getJSONObject throw, and a result that is not a ConnectionDetails makes the cast
                // throw.
                this += deviceConnectionJsonMapper.transform(item) as ConnectionDetails
            }
        }
    }

    override fun reverse(input: List<ConnectionDetails>): JSONArray {
        val array = JSONArray()

        for (connection in input) {
            array.put(deviceConnectionJsonMapper.reverse(connection) as JSONObject)
        }

        return array
    }
}
