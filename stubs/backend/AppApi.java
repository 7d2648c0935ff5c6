// Part of the backend stand-in (see Backend.java): the app settings.
package backend;

import com.google.gson.JsonObject;

final class AppApi {
    private AppApi() {
    }

    static void register(Backend backend) {
        // api/appsetting: the languages, the currencies and the payment keys
        backend.on("api/appsetting", request -> {
            JsonObject body = Backend.message("App settings listed successfully.");
            body.add("app_setting", backend.object("app_setting"));
            body.add("currency", backend.table("currency"));
            body.add("language", backend.table("language"));
            return Backend.ok(body);
        });
    }
}
