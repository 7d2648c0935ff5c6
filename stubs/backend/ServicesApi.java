// Part of the backend stand-in (see Backend.java): service categories and their services (the "services"
// table of jobs-seed.json), document types and the provider's documents with their images. The provider's
// service selection (api/ServiceSelection, api/ServiceSelectionGet) is answered by ProfileApi.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

final class ServicesApi {
    private ServicesApi() {
    }

    static void register(Backend backend) {
        backend.seed("backend/services-seed.json");
        // api/CategoriesDriver: the service categories
        on(backend, "api/CategoriesDriver", request -> list("categories listed successfully.", "data", backend.table("categories")));
        // api/ServiceDriver: the services of one category
        on(backend, "api/ServiceDriver", request -> {
            JsonArray services = new JsonArray();
            for (JsonElement service : backend.table("services")) {
                if (service.getAsJsonObject().get("category_id").getAsString().equals(request.field("category_id"))) {
                    services.add(service);
                }
            }
            return list("services listed successfully.", "data", services);
        });
        // api/manage_document: the document types a provider uploads
        on(backend, "api/manage_document", request -> list("Documents listed successfully.", "data", backend.table("document_types")));
        // api/imageupload_e: stores a Base64 image and answers the path it is served at
        on(backend, "api/imageupload_e", request -> {
            JsonObject body = Backend.message("image updated successfully");
            body.addProperty("result", storeImage(backend, request.field("image")));
            return Backend.ok(body);
        });
        // api/document_update_e: the provider's document of a type, first upload (or its replacement)
        on(backend, "api/document_update_e", request -> {
            JsonObject type = backend.find("document_types", "id", request.field("document_id"));
            JsonObject document = null;
            for (JsonElement row : documentsOf(backend, request.field("driver_id"))) {
                if (row.getAsJsonObject().get("document").getAsString().equals(request.field("document_id"))) {
                    document = row.getAsJsonObject();
                }
            }
            if (document == null) {
                document = new JsonObject();
                document.addProperty("id", String.valueOf(backend.nextId("provider_documents")));
                document.addProperty("driver_id", request.field("driver_id"));
                document.addProperty("document", request.field("document_id"));
                document.addProperty("document_name", type.get("document_name").getAsString());
                document.addProperty("document_name_ar", type.get("document_name_ar").getAsString());
                document.add("expiry_status", type.get("expiry_status"));
                document.add("status", type.get("status"));
                backend.table("provider_documents").add(document);
            }
            if (request.fields.containsKey("document_type_ar")) {
                document.addProperty("document_name_ar", request.field("document_type_ar"));
            }
            update(document, request.field("document"), request.field("expiry_date"));
            JsonObject result = new JsonObject();
            result.addProperty("document", request.field("document"));
            JsonObject body = Backend.message("Successfully updated.");
            body.add("result", result);
            return Backend.ok(body);
        });
        // api/proofreupload_e: a new image (and expiry date) for one of the provider's documents
        on(backend, "api/proofreupload_e", request -> reupload(backend, request.field("driver_id"), request,
                request.field("document"), request.field("expiry_date")));
        // api/viewdocument_e: the provider's documents
        on(backend, "api/viewdocument_e", request -> list("success", "result", documentsOf(backend, request.field("driver_id"))));
        // api/viewdocument: the signed-in provider's documents
        on(backend, "api/viewdocument", request -> {
            String provider = backend.providerOf(request);
            return provider == null ? Backend.status(401, "Unauthenticated.")
                    : list("success", "result", documentsOf(backend, provider));
        });
        // api/proofreupload: the signed-in provider sends a new Base64 image for one of the documents
        on(backend, "api/proofreupload", request -> {
            String provider = backend.providerOf(request);
            return provider == null ? Backend.status(401, "Unauthenticated.")
                    : reupload(backend, provider, request, storeImage(backend, request.field("image")), null);
        });
    }

    /** Registers the endpoint; the seed's images are served before each answer (a reset forgets them). */
    private static void on(Backend backend, String path, Backend.Endpoint endpoint) {
        backend.on(path, request -> {
            for (JsonElement image : backend.table("service_images")) {
                JsonObject row = image.getAsJsonObject();
                backend.images.putIfAbsent(row.get("path").getAsString(), Base64.getDecoder().decode(row.get("png").getAsString()));
            }
            return endpoint.handle(request);
        });
    }

    private static Backend.Reply list(String message, String member, JsonArray rows) {
        JsonObject body = Backend.message(message);
        body.add(member, rows);
        return Backend.ok(body);
    }

    private static String storeImage(Backend backend, String base64) {
        String path = "uploads/documents/" + (backend.images.size() + 1) + ".jpg";
        backend.images.put(path, Base64.getMimeDecoder().decode(base64));
        return path;
    }

    private static JsonArray documentsOf(Backend backend, String driverId) {
        JsonArray documents = new JsonArray();
        for (JsonElement row : backend.table("provider_documents")) {
            if (row.getAsJsonObject().get("driver_id").getAsString().equals(driverId)) {
                documents.add(row);
            }
        }
        return documents;
    }

    /** A new image goes back to the admin: pending, no reason. A null date keeps the stored one. */
    private static void update(JsonObject document, String path, String expiryDate) {
        document.addProperty("document_proof", path);
        if (expiryDate != null) {
            document.addProperty("expiry_date", expiryDate);
        }
        document.addProperty("approved_status", 0);
        document.addProperty("reason", "");
    }

    private static Backend.Reply reupload(Backend backend, String driverId, Backend.Request request, String path, String expiryDate) {
        for (JsonElement row : documentsOf(backend, driverId)) {
            if (row.getAsJsonObject().get("id").getAsString().equals(request.field("id"))) {
                update(row.getAsJsonObject(), path, expiryDate);
                JsonObject body = Backend.message("Successfully updated.");
                body.add("result", new JsonObject());
                return Backend.ok(body);
            }
        }
        return Backend.ok(Backend.message("Document not found."));
    }
}
