// Part of the backend stand-in (see Backend.java): the app settings and signing out.
package backend;

import com.google.gson.JsonObject;

final class AppApi {
    private AppApi() {
    }

    static void register(Backend backend) {
        // api/appsetting: the languages, the currencies and the payment publishable key
        backend.on("api/appsetting", request -> {
            JsonObject body = Backend.message("App settings listed successfully.");
            JsonObject setting = backend.object("app_setting").deepCopy();
            // the payment secret key is the server's own: it never goes to the app
            setting.remove("payment_secret_key");
            body.add("app_setting", setting);
            body.add("currency", backend.table("currency"));
            body.add("language", backend.table("language"));
            return Backend.ok(body);
        });
        // api/auth/logoutd: ends the provider's access token
        backend.on("api/auth/logoutd", request -> {
            if (backend.tokens.remove(request.field("token")) == null) {
                return Backend.status(401, "Unauthenticated.");
            }
            return Backend.ok(Backend.message("Logged out successfully."));
        });
    }
}
