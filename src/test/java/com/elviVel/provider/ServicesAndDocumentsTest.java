/*
 * Robolectric tests that drive the provider app's service-picking, document-upload and
 * managed-document screens against a fake backend and Firebase, then check what the backend tables
 * and Firebase nodes hold afterwards. The helpers do the repeated steps. list waits for a
 * RecyclerView to reach a row count. takePhoto walks through the camera flow: it writes a red JPEG
 * with an EXIF orientation and hands it back either as a file address or through the Media content
 * provider. served downloads an uploaded image again so its size can be checked. calls counts
 * backend requests under the backend's lock. Because the backend answers from its own thread,
 * tests poll with waitUntil and idle the main looper to run posted work.
 */
package com.elviVel.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elviVel.provider.Activities.DocumentActivity;
import com.elviVel.provider.Activities.HomeActivity;
import com.elviVel.provider.Activities.MainActivity;
import com.elviVel.provider.Helpers.Utils;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Collections;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ServicesAndDocumentsTest extends AppTest {

    /**
     * Builds the fragment arguments for Utils.switchContent from a single "key" string; the tests
     * pass "register" when hosting in HomeActivity and "main" when hosting in MainActivity.
     */
    private static Bundle key(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        return bundle;
    }

    /** How often the app called the path (the backend adds calls from its own thread). */
    private int calls(String path) {
        // Collections.frequency walks the whole list, so holding the backend's monitor during the
        // count keeps this read consistent with appends made while also synchronized on backend.
        synchronized (backend) {
            return Collections.frequency(backend.calls, path);
        }
    }

    private JsonObject provider() {
        // The providers row whose id is PROVIDER_ID; tests read service_ids from it, and the first
        // test writes into it directly.
        return backend.find("providers", "id", PROVIDER_ID);
    }

    /** The provider's stored document of the type. */
    private JsonObject document(String type) {
        // Linear scan matching both driver_id and the document type id as strings; returns the
        // first match, or null when the provider has no row of that type, so callers that
        // dereference the result depend on the upload having happened.
        for (JsonElement row : backend.table("provider_documents")) {
            if (row.getAsJsonObject().get("driver_id").getAsString().equals(PROVIDER_ID)
                    && row.getAsJsonObject().get("document").getAsString().equals(type)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static RecyclerView list(FragmentActivity activity, int id, int rows) {
        // Counts attached child views, not adapter items, so this only settles when every row fits
        // on screen; e.g. list(home, R.id.rv_sub_category, 3) blocks until three service rows are
        // laid out.
        waitUntil(() -> activity.findViewById(id) != null && ((RecyclerView) activity.findViewById(id)).getChildCount() == rows);
        return activity.findViewById(id);
    }

    private static void tick(RecyclerView services, int position) {
        // The row is looked up through the layout manager by adapter position, so it must already
        // be laid out or findViewByPosition returns null; idling afterwards runs whatever the
        // checkbox click posted before the next tick or save.
        services.getLayoutManager().findViewByPosition(position).findViewById(R.id.chk_sub_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's media store: the row the camera writes its photo into, and that photo's file. */
    public static class Media extends PhoneProvider {
        /**
         * Every insert answers this one address, and it is what the camera result carries when
         * inMediaStore is true.
         */
        static final Uri ROW = Uri.parse("content://media/external/images/media/7");
        /**
         * Static because Robolectric creates the provider instance apart from the test; takePhoto
         * sets it before delivering the result, and a query before any takePhoto would fail on
         * null.
         */
        static File photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // query ignores its arguments and answers any address with a single row whose DATA
            // column holds the photo's absolute path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{photo.getAbsolutePath()});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ROW;
        }
    }

    /** Taps the row, takes a photo (with the EXIF orientation given): the camera app hands the file back. */
    private static void takePhoto(DocumentActivity activity, View row, int width, int height, int orientation) throws IOException {
        takePhoto(activity, row, width, height, orientation, false);
    }

    /** As above; inMediaStore: the camera app hands back the media store's address of the photo, not its file. */
    private static void takePhoto(DocumentActivity activity, View row, int width, int height, int orientation, boolean inMediaStore) throws IOException {
        // Order matters: the row click opens the dialog, its take-photo button starts the camera
        // intent, and the photo file plus Media.photo must be in place before receiveResult hands
        // the result to the activity.
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btntake_photo).performClick();
        // Only the dimensions matter to the assertions; the solid colour just gives a decodable
        // image.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File photo = File.createTempFile("photo", ".jpg", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Rewrites the orientation tag in the saved JPEG; e.g. ORIENTATION_ROTATE_90 on 400x300 is
        // expected to come back upright as 150x200.
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        Media.photo = photo;
        // The camera intent that the take-photo button started; if the button started none, this
        // is null.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(inMediaStore ? Media.ROW : Uri.fromFile(photo)));
    }

    private static Bitmap served(String path) throws IOException {
        // Fetches the stored path relative to Utils.BASE_URL from the backend over HTTP;
        // decodeStream returns null for bytes that are not an image, so a following getWidth would
        // throw.
        try (InputStream in = new URL(Utils.BASE_URL + path).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static int centre(Bitmap bitmap) {
        // The middle pixel as a packed ARGB int, enough to tell a solid seeded image from a
        // differently coloured placeholder.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private DocumentActivity documents() {
        // Permissions are granted first so the screen does not stop on a prompt; from=login is the
        // same extra the service screen passes on in the first test, and setup runs the activity
        // through to resumed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentActivity.class).putExtra("from", "login");
        return Robolectric.buildActivity(DocumentActivity.class, intent).setup().get();
    }

    @Test
    public void aNewProviderPicksServicesAndGoesOnToTheDocuments() {
        // just registered: no services yet, no access token
        provider().addProperty("service_ids", "");
        // Together with the blank service_ids, this gives the provider no category on either side
        // before picking.
        FirebaseDatabase.getInstance().getReference("providers/1/category").setValue("0");
        RuntimeEnvironment.getApplication().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(Utils.SP_DRIVERID, PROVIDER_ID).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Hosts the fragment in the launch container with "register"; tapping category 0 then
        // opens its three services under the "Home cleaning" title.
        Utils.switchContent(R.id.frame_launch_container, "ManageServiceFragment", home, key("register"), Utils.AnimationType.FADE_IN);
        tapRow(list(home, R.id.rv_manage_service, 2), 0);
        RecyclerView services = list(home, R.id.rv_sub_category, 3);
        assertEquals("Home cleaning", ((TextView) home.findViewById(R.id.txt_sub_category_title)).getText().toString());
        // Positions 0 and 2 are the services whose ids, joined, give the "1,4" asserted at the
        // end.
        tick(services, 0);
        tick(services, 2);
        home.findViewById(R.id.btn_save_sub_category).performClick();
        // the next screen: the documents (HomeActivity's own location-permission request may come first)
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so every poll drains one, and
        // only a DocumentActivity intent is kept; the one-element array lets the lambda set a
        // result despite the effectively-final rule.
        waitUntil(() -> {
            Intent started = shadowOf(home).getNextStartedActivity();
            if (started != null && started.getComponent() != null && started.getComponent().getClassName().equals(DocumentActivity.class.getName())) {
                next[0] = started;
            }
            return next[0] != null;
        });
        assertEquals("login", next[0].getStringExtra("from"));
        // The backend row and the Firebase node must both hold the same comma-joined ids.
        assertEquals("1,4", provider().get("service_ids").getAsString());
        assertEquals("1,4", firebase("providers/1/category"));
    }

    @Test
    public void onTheMainScreenATapOpensACategoryOnceAndSavingKeepsTheOtherCategoriesServices() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Utils.switchContent(R.id.frame_mainactivity, "ManageServiceFragment", main, key("main"), Utils.AnimationType.FADE_IN);
        RecyclerView categories = list(main, R.id.rv_manage_service, 2);
        // every change of the provider's node re-runs the fragment's listener
        for (String approved : new String[]{"0", "1", "0"}) {
            FirebaseDatabase.getInstance().getReference("providers/1/approved").setValue(approved);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Category 1 holds Plumbing and Electrical repairs, two rows.
        tapRow(categories, 1);
        // the tap handler logs each time it opens the services
        assertEquals(1, ShadowLog.getLogsForTag("rvCategory").size());
        RecyclerView services = list(main, R.id.rv_sub_category, 2);
        // Plumbing (2) is ticked already; Electrical repairs (5) is added
        tick(services, 1);
        main.findViewById(R.id.btn_save_sub_category).performClick();
        // The save is awaited by finding the fragment under its tag again before the stored ids
        // are read.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ManageServiceFragment") != null);

        assertEquals("1,2,5", provider().get("service_ids").getAsString());
        assertEquals("1,2,5", firebase("providers/1/category"));
    }

    @Test
    public void aCategoryListThatFailsLeavesNoRowToTapNoDialogAndNoEndlessRefresh() throws InterruptedException {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Utils.switchContent(R.id.frame_mainactivity, "ManageServiceFragment", main, key("main"), Utils.AnimationType.FADE_IN);
        RecyclerView categories = list(main, R.id.rv_manage_service, 2);
        // a server error on refreshing: the rows go with the list, the dialog with the wait
        backend.forced.put("api/CategoriesDriver", Backend.status(500, "Server Error"));
        main.findViewById(R.id.iv_menu_profile).performClick();
        // Two calls means the first load plus the one this click started; the loading dialog must
        // also be closed.
        waitUntil(() -> calls("api/CategoriesDriver") == 2 && !ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> categories.getChildCount() == 0);

        // a 200 with another message is no expired token: one refresh, not a round of refreshes and reloads
        backend.forced.put("api/CategoriesDriver", Backend.status(200, "No categories found."));
        main.findViewById(R.id.iv_menu_profile).performClick();
        // The sleep gives the backend thread real time to send any extra requests. The count of 3
        // is 2 earlier calls plus 1 from this click, so no reload followed the single refresh.
        waitUntil(() -> calls("api/auth/refreshd") == 1);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls("api/auth/refreshd"));
        assertEquals(3, calls("api/CategoriesDriver"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aProviderUploadsADocumentWithItsExpiryDateAndUploadsItAgain() throws IOException {
        signIn();
        DocumentActivity activity = documents();
        // Three document types on screen, with the licence in row 0.
        RecyclerView rows = list(activity, R.id.rcv_document, 3);
        View licence = rows.getChildAt(0);
        assertEquals("Driving licence", ((TextView) licence.findViewById(R.id.txt_idproof)).getText().toString());
        // a landscape photo taken on its side: it arrives upright and within 200x200
        takePhoto(activity, licence, 400, 300, ExifInterface.ORIENTATION_ROTATE_90);
        // The upload is done once it has been requested and the progress overlay is hidden again.
        waitUntil(() -> calls("api/imageupload_e") > 0
                && activity.findViewById(R.id.rl_progressBar_doc_up).getVisibility() == View.GONE);

        licence.findViewById(R.id.edt_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is found by its fragment tag; Calendar.JUNE is month index 5, shown as
        // "-06-", and two years ahead keeps the date in the future.
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        picker.onDayOfMonthSelected(year, Calendar.JUNE, 30);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(year + "-06-30", ((TextView) licence.findViewById(R.id.edt_date)).getText().toString());
        // Image and date are both set, so confirming is expected to store the document and show
        // the success toast.
        licence.findViewById(R.id.img_ok).performClick();
        waitUntil(() -> "Successfully updated.".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject stored = document("1");
        assertEquals(year + "-06-30", stored.get("expiry_date").getAsString());
        // A fresh upload is stored with approved_status 0.
        assertEquals(0, stored.get("approved_status").getAsInt());
        String firstImage = stored.get("document_proof").getAsString();
        Bitmap sent = served(firstImage);
        assertEquals(150, sent.getWidth());
        assertEquals(200, sent.getHeight());

        // the admin has looked at the documents: the screen lists the provider's own, to upload again
        FirebaseDatabase.getInstance().getReference("documents_providers/1/Document_status").setValue("1");
        // Both conditions are needed: the fetch of the provider's own documents, and the list
        // dropping from 3 rows to 2.
        waitUntil(() -> calls("api/viewdocument_e") > 0 && rows.getChildCount() == 2);
        View again = rows.getChildAt(0);
        // The previously picked date shows in the re-listed row.
        assertEquals(year + "-06-30", ((TextView) again.findViewById(R.id.edt_date)).getText().toString());
        // 100x100 already fits within 200x200, so its width stays 100.
        takePhoto(activity, again, 100, 100, ExifInterface.ORIENTATION_NORMAL);
        waitUntil(() -> calls("api/imageupload_e") == 2
                && activity.findViewById(R.id.rl_progressBar_doc_up).getVisibility() == View.GONE);
        again.findViewById(R.id.img_ok).performClick();
        // Confirming the re-upload causes a second viewdocument_e fetch.
        waitUntil(() -> calls("api/viewdocument_e") == 2);

        String secondImage = document("1").get("document_proof").getAsString();
        // A different stored path proves a new image replaced the first.
        assertFalse(secondImage.equals(firstImage));
        assertEquals(100, served(secondImage).getWidth());
    }

    @Test
    public void aDocumentWithoutExpiryGoesOutWithItsPhotoAndItsSinhalaName() throws IOException {
        signIn();
        DocumentActivity activity = documents();
        // Row 1 is the identity card, which has no expiry; the photo alone sends
        // document_update_e, without a date or confirm step.
        takePhoto(activity, list(activity, R.id.rcv_document, 3).getChildAt(1), 300, 200, ExifInterface.ORIENTATION_NORMAL);
        waitUntil(() -> calls("api/document_update_e") == 1
                && activity.findViewById(R.id.rl_progressBar_doc_up).getVisibility() == View.GONE);

        JsonObject idCard = document("2");
        assertEquals("National identity card", idCard.get("document_name").getAsString());
        // The Sinhala name is stored in the document_name_ar column.
        assertEquals("ජාතික හැඳුනුම්පත", idCard.get("document_name_ar").getAsString());
        assertEquals(0, idCard.get("approved_status").getAsInt());
    }

    @Test
    public void aPhotoTheCameraAppHandsBackAsAMediaStoreAddressIsUploaded() throws IOException {
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        signIn();
        DocumentActivity activity = documents();
        // 300x200 fitted within 200x200 is 200 wide, the width asserted below.
        takePhoto(activity, list(activity, R.id.rcv_document, 3).getChildAt(1), 300, 200, ExifInterface.ORIENTATION_NORMAL, true);
        waitUntil(() -> calls("api/document_update_e") == 1
                && activity.findViewById(R.id.rl_progressBar_doc_up).getVisibility() == View.GONE);
        // the 300x200 photo, within 200x200
        assertEquals(200, served(document("2").get("document_proof").getAsString()).getWidth());
    }

    @Test
    public void aRowWithNoExpiryDateShowsNoneWhenItTakesTheRowOfADatedDocument() {
        signIn();
        // more documents to give than the screen holds, each with an expiry date
        for (int id = 4; id <= 11; id++) {
            JsonObject type = new JsonObject();
            type.addProperty("id", String.valueOf(id));
            type.addProperty("document_name", "Permit " + id);
            type.addProperty("document_name_ar", "Permit " + id);
            type.addProperty("expiry_status", 1);
            type.addProperty("status", 1);
            backend.table("document_types").add(type);
        }
        // the licence's expiry date was picked before
        RuntimeEnvironment.getApplication().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("date" + PROVIDER_ID + "1", "2031-06-30").commit();
        // The preference key is "date" followed by the provider id and the document type id 1,
        // here the licence.
        DocumentActivity activity = documents();
        // list() cannot be used here: not every row fits, so any laid-out child is enough.
        waitUntil(() -> activity.findViewById(R.id.rcv_document) != null
                && ((RecyclerView) activity.findViewById(R.id.rcv_document)).getChildCount() > 0);
        RecyclerView rows = activity.findViewById(R.id.rcv_document);
        assertEquals(11, rows.getAdapter().getItemCount());
        // Twenty steps of 60 px down, then twenty back up, recycle row views. At every step, each
        // visible date field must show "2031-06-30" for the licence and be empty otherwise, so a
        // recycled view must never keep another row's date; the row name is the failure message.
        for (int step = 0; step < 40; step++) {
            rows.scrollBy(0, step < 20 ? 60 : -60);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < rows.getChildCount(); i++) {
                String name = ((TextView) rows.getChildAt(i).findViewById(R.id.txt_idproof)).getText().toString();
                TextView date = rows.getChildAt(i).findViewById(R.id.edt_date);
                if (date.getVisibility() == View.VISIBLE) {
                    assertEquals(name, name.equals("Driving licence") ? "2031-06-30" : "", date.getText().toString());
                }
            }
        }
    }

    @Test
    public void confirmingADocumentWithoutItsImageOrItsExpiryDateSendsNothing() throws IOException {
        signIn();
        DocumentActivity activity = documents();
        RecyclerView rows = list(activity, R.id.rcv_document, 3);
        // Row 2 is an inactive document type, and tapping it only shows the inactive-state toast.
        rows.getChildAt(2).performClick();
        assertEquals(activity.getString(R.string.document_inactive_state), ShadowToast.getTextOfLatestToast());
        View licence = rows.getChildAt(0);
        // Confirming before any photo names the document in the toast.
        licence.findViewById(R.id.img_ok).performClick();
        assertEquals("Select Driving licence image", ShadowToast.getTextOfLatestToast());

        takePhoto(activity, licence, 300, 300, ExifInterface.ORIENTATION_NORMAL);
        waitUntil(() -> calls("api/imageupload_e") > 0
                && activity.findViewById(R.id.rl_progressBar_doc_up).getVisibility() == View.GONE);
        // With a photo but no date, confirming shows "Select expiry date", and no document update
        // reaches the backend.
        licence.findViewById(R.id.img_ok).performClick();
        assertEquals("Select expiry date", ShadowToast.getTextOfLatestToast());
        assertNotSent("api/document_update_e");
    }

    @Test
    public void theManagedDocumentsShowTheirStateAndImagesAndBackReturnsToTheList() {
        // Android starts the manifest's content providers before the app; Robolectric leaves them to the test
        Robolectric.setupContentProvider(PicassoProvider.class, "com.elviVel.provider.com.squareup.picasso");
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No arguments are passed to this fragment, unlike the service fragment.
        Utils.switchContent(R.id.frame_mainactivity, "ManageDocumentsFragment", main, null, Utils.AnimationType.FADE_IN);
        RecyclerView rows = list(main, R.id.rv_manage_documents, 2);
        View licence = rows.getChildAt(0);
        View idCard = rows.getChildAt(1);
        assertEquals("Driving licence", ((TextView) licence.findViewById(R.id.edt_document_name)).getText().toString());
        // The licence shows as accepted, and the identity card as rejected with its reason, so
        // re-uploading is offered.
        assertEquals(main.getString(R.string.manage_doc_accept), ((TextView) licence.findViewById(R.id.txt_view_details)).getText().toString());
        assertEquals(main.getString(R.string.manage_doc_reject_reupload), ((TextView) idCard.findViewById(R.id.txt_view_details)).getText().toString());
        assertEquals("The photo is blurred", ((TextView) idCard.findViewById(R.id.txt_reject_reason)).getText().toString());

        // The view icon opens the detail view, whose title repeats the document name.
        licence.findViewById(R.id.iv_manage_views).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Driving licence", ((TextView) main.findViewById(R.id.textView)).getText().toString());
        ImageView image = main.findViewById(R.id.iv_view_documents);
        // the seeded licence is a purple square (the placeholder a grey one)
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable && centre(((BitmapDrawable) image.getDrawable()).getBitmap()) == 0xFF6A1B9A);

        // Going back must lay out the two-row list again.
        main.findViewById(R.id.imgbtn_backs).performClick();
        list(main, R.id.rv_manage_documents, 2);
    }

    @Test
    public void aRejectedDocumentIsSentAgainFromTheManagedList() throws IOException {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Utils.switchContent(R.id.frame_mainactivity, "ManageDocumentsFragment", main, null, Utils.AnimationType.FADE_IN);
        // The reject layout of the rejected identity card starts a gallery pick, checked to use
        // ACTION_GET_CONTENT.
        list(main, R.id.rv_manage_documents, 2).getChildAt(1).findViewById(R.id.ll_reject_lyt).performClick();
        Bitmap bitmap = Bitmap.createBitmap(50, 80, Bitmap.Config.ARGB_8888);
        File photo = File.createTempFile("picked", ".png", main.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Two fetches: the list's first load and the reload after the upload.
        waitUntil(() -> calls("api/viewdocument") == 2);

        JsonObject idCard = document("2");
        // Resending resets the document to pending, clears the rejection reason and stores the new
        // image under uploads/.
        assertEquals(0, idCard.get("approved_status").getAsInt());
        assertEquals("", idCard.get("reason").getAsString());
        assertTrue(idCard.get("document_proof").getAsString().startsWith("uploads/"));
    }
}
