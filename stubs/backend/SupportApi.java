// Part of the backend stand-in (see Backend.java): the support pages and the feedback customers left for providers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class SupportApi {
    private SupportApi() {
    }

    static void register(Backend backend) {
        backend.seed("backend/support-seed.json");

        // api/pages: the pages listed in the support menu (the built-in ones are not listed)
        backend.on("api/pages", request -> rows(backend, request, "Pages listed successfully.", "support_pages", "listed", "true"));
        // api/Support: the text of the page named page_name
        backend.on("api/Support", request -> rows(backend, request, "Pages listed successfully.", "support_pages", "page_name", request.field("page_name")));
        // api/DriverFeedback: the ratings and comments customers left for the provider driver_id
        backend.on("api/DriverFeedback", request -> rows(backend, request, "Feedback listed successfully.", "driver_feedback", "driver_id", request.field("driver_id")));
    }

    /**
     * For a signed-in caller, the table's rows whose key holds the value (ignoring case) under "data", or
     * "No records Found." when there is none.
     */
    private static Backend.Reply rows(Backend backend, Backend.Request request, String message, String table, String key, String value) {
        if (backend.providerOf(request) == null) {
            return Backend.status(401, "Unauthenticated.");
        }
        JsonArray data = new JsonArray();
        for (JsonElement row : backend.table(table)) {
            JsonElement cell = row.getAsJsonObject().get(key);
            if (cell != null && cell.getAsString().equalsIgnoreCase(value)) {
                data.add(row);
            }
        }
        if (data.size() == 0) {
            return Backend.ok(Backend.message("No records Found."));
        }
        JsonObject body = Backend.message(message);
        body.add("data", data);
        return Backend.ok(body);
    }
}
