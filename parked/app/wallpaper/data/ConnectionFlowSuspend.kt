/*
 * Delegates to TableResolver.checkInvalidatedTables, passing this resolver and the given
 * connection.
 */
package app.wallpaper.data

import F0.p_2

suspend fun TableResolver.connectionFlowSuspend(connection: p_2): Any? {
    return TableResolver.checkInvalidatedTables(this, connection)
}
