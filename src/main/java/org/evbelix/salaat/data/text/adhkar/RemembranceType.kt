/*
 * Categories stored in each DhikrEntity's type column and filtered by AdhkarsDao.
 */
package org.evbelix.salaat.data.text.adhkar

enum class RemembranceType {
    Morning,
    Evening,
    Sleeping,
    Today
}
