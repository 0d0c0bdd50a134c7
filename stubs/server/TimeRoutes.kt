// Stand-in for the time API (time.now), read by app.reward.TimeState: the week and day of this machine's
// clock in the zone the path names.
package stubs.server

import java.time.DateTimeException
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.IsoFields
import org.json.JSONObject

object TimeRoutes : RouteFile {
    override fun install(server: StandInServer) {
        server.builtIn("time.now", "/developer/api/timezone/") { time(it) }
    }

    /** /developer/api/timezone/<zone>: week_number (ISO week) and day_of_week (0 = Sunday ... 6 = Saturday). */
    private fun time(request: Request): Response {
        val name = request.path.removePrefix("/developer/api/timezone/")
        val zone = try {
            ZoneId.of(name, ZoneId.SHORT_IDS)
        } catch (e: DateTimeException) {
            return Response("{\"error\":\"unknown time zone\"}", "application/json", 404)
        }
        val now = ZonedDateTime.now(zone)
        val json = JSONObject().put("timezone", name).put("datetime", now.toOffsetDateTime().toString())
            .put("unixtime", now.toEpochSecond()).put("day_of_week", now.dayOfWeek.value % 7)
            .put("week_number", now.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR))
        return Response(json.toString(), "application/json")
    }
}
