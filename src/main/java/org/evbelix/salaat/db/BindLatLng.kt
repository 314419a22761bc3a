/*
 * Binds latitude then longitude as doubles to the first two placeholders, the order the coordinate
 * WHERE clauses expect.
 */
package org.evbelix.salaat.db

import app.cash.sqldelight.driver.android.AndroidStatement

class BindLatLng(private val latitude: Double,
  private val longitude: Double) : (AndroidStatement) -> Unit {
  override fun invoke(statement: AndroidStatement): Unit {
    statement.bindDouble(0, latitude)
    statement.bindDouble(1, longitude)
  }
}
