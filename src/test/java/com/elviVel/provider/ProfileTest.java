/*
 * Robolectric tests of the signed-in provider's own screens: profile and editing, weekly
 * availability and day slots, bank details, emergency contacts and invites. They run against the
 * base class's backend: tests read rows from it to check what was stored, count the paths it
 * logged in backend.calls, and force replies per path through backend.forced, with a status or a
 * dropped call, to check error handling. The main field holds one MainActivity per test. open
 * builds it on first use and switches content the way the app does, and shown reads a screen back
 * by tag after idling the looper. Several tests hold the backend's lock, so answers arrive only
 * after the screen is gone.
 */
package com.elviVel.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elviVel.provider.Activities.MainActivity;
import com.elviVel.provider.Helpers.CustomCheckButton.CheckableButton;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    /** The phone's contacts: one phone row, as the contact picker hands it back. */
    public static class Contacts extends PhoneProvider {
        /**
         * Returns the same single row whatever URI, projection or selection is asked for, so the
         * id in the picked data URI does not matter.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.NUMBER, Phone.DISPLAY_NAME, Phone.TYPE});
            cursor.addRow(new Object[]{"+94775550123", "Sita Kumari", "2"});
            return cursor;
        }
    }

    /**
     * Null until the first open in a test, then reused by later opens, so screens opened in one
     * test share one activity. A test that builds the activity itself assigns this first, so open
     * neither signs in again nor builds a second one.
     */
    private MainActivity main;

    /** The signed-in provider's main screen showing the screen of the tag, as the program switches to it. */
    private <F extends Fragment> F open(String tag) {
        if (main == null) {
            signIn();
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        // Uses the program's own switch with no arguments and a fade-in, then reads the screen
        // back by its tag.
        Utils.switchContent(R.id.frame_mainactivity, tag, main, null, Utils.AnimationType.FADE_IN);
        return shown(tag);
    }

    @SuppressWarnings("unchecked")
    private <F extends Fragment> F shown(String tag) {
        // Idling runs the pending transaction, so the lookup sees it. A tag not yet shown yields
        // null, which the waits on shown(...) != null rely on.
        shadowOf(Looper.getMainLooper()).idle();
        return (F) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(Fragment screen, int id) {
        // requireView throws if the screen has no view yet.
        return ((TextView) screen.requireView().findViewById(id)).getText().toString();
    }

    private static void type(Fragment screen, int id, String text) {
        ((EditText) screen.requireView().findViewById(id)).setText(text);
    }

    private static void click(Fragment screen, int id) {
        screen.requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CharSequence error(Fragment screen, int id) {
        // Null when no error is set, which the bank test uses to see a cleared error.
        return ((EditText) screen.requireView().findViewById(id)).getError();
    }

    private JsonObject provider() {
        // The provider's live row in the backend. Tests read it to check stored updates and remove
        // fields from it before opening screens.
        return backend.find("providers", "id", PROVIDER_ID);
    }

    private static RecyclerView list(Fragment screen, int id, int rows) {
        RecyclerView list = screen.requireView().findViewById(id);
        // Waits for the exact item count and for at least one laid-out child, so an adapter with
        // another count or an empty layout keeps it waiting.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    private static CheckableButton cell(RecyclerView grid, int position) {
        // findViewByPosition only finds laid-out cells; an off-screen position gives null.
        return (CheckableButton) grid.getLayoutManager().findViewByPosition(position);
    }

    private long calls(String path) {
        // Exact path matches in the backend's call log. For example, two failed profile loads give
        // 2.
        return backend.calls.stream().filter(path::equals).count();
    }

    /** The HTTP status of a sign-in with the seeded e-mail and the password, sent as the sign-in screen sends it. */
    private static int signInWith(String password) throws IOException {
        // Builds the same fields the sign-in screen sends, with a fixed device token "123".
        HashMap<String, String> map = new HashMap<>();
        map.put("email", "asha@example.com");
        map.put("password", password);
        map.put("device_token", "123");
        // execute() runs synchronously, and only the HTTP code is kept: 401 for a wrong password,
        // 200 for the right one.
        return APIClient.getClient().create(APIInterface.class).doGetLoginDetails(map).execute().code();
    }

    /** Whether the progress dialog the screens show while they wait is gone. */
    private static boolean spinnerGone() {
        // Having no dialog at all also counts as gone.
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }

    private String storedToken() {
        // The access token is stored under "accessToken" in the main preferences.
        return main.getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).getString("accessToken", null);
    }

    /** Once a token refresh has stored a token other than the one given, checks that the path is not called again meanwhile. */
    private void refreshedAndNotSentAgain(String token, String path) {
        // First waits until a refresh has replaced the token. It then snapshots the path's count,
        // lets 500 ms of wall time pass, and checks that the count did not change; a
        // refresh-and-resend loop would raise it.
        waitUntil(() -> !token.equals(storedToken()));
        long sent = calls(path);
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(sent, calls(path));
    }

    @Test
    public void profileShowsAndEditsNamePhotoAndPassword() throws Exception {
        // The profile loads after the screen opens, so the first name is waited for before the
        // other fields are read.
        Fragment profile = open("SettingsFragment");
        waitUntil(() -> text(profile, R.id.edt_firstname).equals("Asha"));
        assertEquals("+94771234567", text(profile, R.id.edt_mobile));
        assertEquals("Home cleaning and repairs", text(profile, R.id.edt_service_desc));

        profile.requireView().findViewById(R.id.iv_menu_profile).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's item is dispatched straight to its click listener to choose edit.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.upcoming_edit));
        Fragment edit = shown("EditSettingsFragment");
        waitUntil(() -> text(edit, R.id.edt_firstname).equals("Asha"));
        // The edit screen shows the country code in its own field, taken from the stored mobile
        // number.
        assertEquals("+94", text(edit, R.id.edt_country_code));

        // The photo button starts a pick for result, answered below with a temp file.
        click(edit, R.id.btn_change_photo);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // These bytes are later compared byte-for-byte with what the image URL serves.
        File photo = File.createTempFile("photo", ".jpg");
        byte[] picked = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(photo.toPath(), picked);
        // Delivers the pick result as if a gallery returned the file's URI.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The avatar path is empty until the upload is stored.
        waitUntil(() -> !provider().get("avatar").getAsString().isEmpty());
        // The served image URL is BASE_URL_IMAGE followed by the stored avatar path.
        String avatar = Utils.BASE_URL_IMAGE + provider().get("avatar").getAsString();
        try (InputStream served = new URL(avatar).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            served.transferTo(bytes);
            assertTrue(Arrays.equals(picked, bytes.toByteArray()));
        }

        type(edit, R.id.edt_old_password, "secret123");
        type(edit, R.id.edt_new_password, "fresh4567");
        click(edit, R.id.btn_change_password);
        // Once the new password is stored, real sign-in calls show the old one refused with 401
        // and the new one accepted with 200.
        waitUntil(() -> provider().get("password").getAsString().equals("fresh4567"));
        assertEquals(401, signInWith("secret123"));
        assertEquals(200, signInWith("fresh4567"));

        type(edit, R.id.edt_firstname, "Ashani");
        // Saving returns to the profile screen, which the wait below allows for.
        click(edit, R.id.btn_save);
        waitUntil(() -> shown("SettingsFragment") != null);
        Fragment again = shown("SettingsFragment");
        waitUntil(() -> text(again, R.id.edt_firstname).equals("Ashani"));
        // The untouched last name is kept by the save.
        assertEquals("Perera", text(again, R.id.edt_lastname));
        // Both the profile picture and the back cover load from the uploaded avatar URL, checked
        // through each controller's string form.
        for (int image : new int[]{R.id.iv_user_profile, R.id.iv_backcover_user_profile}) {
            SimpleDraweeView picture = again.requireView().findViewById(image);
            assertTrue(picture.getController().toString().contains(avatar));
        }
    }

    @Test
    public void aProfileWithoutServiceDescriptionLanguageOrCurrencyShows() {
        // With these three fields removed from the row, the profile still loads and the
        // description shows as an empty string.
        for (String field : new String[]{"service_description", "language", "currency"}) {
            provider().remove(field);
        }
        Fragment profile = open("SettingsFragment");
        waitUntil(() -> text(profile, R.id.edt_firstname).equals("Asha"));
        assertEquals("", text(profile, R.id.edt_service_desc));
    }

    @Test
    public void aFailedProfileLoadEndsTheWaitSaysSoAndIsNotSentAgain() {
        // A 500 and then a 404 each end the wait and show the try_again snackbar.
        for (int status : new int[]{500, 404}) {
            backend.forced.put("api/profileViewDriver", Backend.status(status, "Server error"));
            open("SettingsFragment");
            waitUntil(ProfileTest::spinnerGone);
            assertEquals(main.getString(R.string.try_again), ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
        }
        // Neither error asks for a token refresh, and each open loads once: two calls in all.
        assertNotSent("api/auth/refreshd");
        assertEquals(2, calls("api/profileViewDriver"));

        String token = storedToken();
        // A 200 with an unexpected message leads to a token refresh, but not to a loop of
        // refreshes and reloads.
        backend.forced.put("api/profileViewDriver", Backend.status(200, "Something else."));
        open("SettingsFragment");
        refreshedAndNotSentAgain(token, "api/profileViewDriver");

        // A 401 whose refresh is dropped on the network still leads to a refresh attempt and an
        // ended wait.
        backend.forced.put("api/profileViewDriver", Backend.status(401, "Unauthenticated."));
        backend.forced.put("api/auth/refreshd", Backend.dropped());
        open("SettingsFragment");
        waitUntil(() -> backend.calls.contains("api/auth/refreshd") && spinnerGone());
    }

    @Test
    public void availabilityStoresTheTickedSlotsOfADay() {
        // The week shows seven day rows. Position 0 starts ticked and position 5, Saturday,
        // unticked.
        Fragment week = open("MyAvailabilityFragment");
        RecyclerView days = list(week, R.id.rv_myavailablity, 7);
        assertTrue(cell(days, 0).isChecked());
        assertEquals("Saturday", cell(days, 5).getText().toString());
        assertFalse(cell(days, 5).isChecked());

        // Tapping a day opens its hour grid, one cell per Utils.timeArray entry.
        tapRow(days, 5);
        Fragment saturday = shown("MyAvailabilitySubFragment");
        RecyclerView hours = list(saturday, R.id.rv_myavailablity, Utils.timeArray.length);
        // Stored slots are cell positions plus one, so ticking cells 0 and 2 stores [1,3].
        cell(hours, 0).performClick();
        cell(hours, 2).performClick();
        click(saturday, R.id.btn_updateavailable);
        waitUntil(() -> shown("MyAvailabilityFragment") != null);
        JsonObject slots = provider().getAsJsonObject("availble_slots");
        assertEquals("[1,3]", slots.get("Saturday").toString());
        // Monday keeps [1,2]: updating one day leaves the other days as they were.
        assertEquals("[1,2]", slots.get("Monday").toString());

        // On reopening, Saturday is ticked and its hour cells show the stored slots.
        RecyclerView weekAgain = list(shown("MyAvailabilityFragment"), R.id.rv_myavailablity, 7);
        assertTrue(cell(weekAgain, 5).isChecked());
        tapRow(weekAgain, 5);
        RecyclerView hoursAgain = list(shown("MyAvailabilitySubFragment"), R.id.rv_myavailablity, Utils.timeArray.length);
        assertTrue(cell(hoursAgain, 0).isChecked());
        assertFalse(cell(hoursAgain, 1).isChecked());
        assertTrue(cell(hoursAgain, 2).isChecked());
    }

    @Test
    public void weekShowsSinhalaDayNamesAndOpensADayOnceAfterFirebaseChanges() {
        // Storing short code "si" before opening makes the day labels come from the Sinhala
        // resources; positions 4 and 5 are checked.
        RuntimeEnvironment.getApplication().getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE).edit()
                .putString(Utils.SP_LANGUAGE_SHORT_NAME, "si").commit();
        Fragment week = open("MyAvailabilityFragment");
        RecyclerView days = list(week, R.id.rv_myavailablity, 7);
        assertEquals("සිකු", cell(days, 4).getText().toString());
        assertEquals("සෙන", cell(days, 5).getText().toString());

        // Status is set to "1" and then "0", with an idle after each change. After both changes,
        // one tap on a day must fetch its slots exactly once, not once per change.
        FirebaseDatabase.getInstance().getReference().child(Utils.FIREBASE_PROVIDER_HEADER).child(PROVIDER_ID).child("status").setValue("1");
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseDatabase.getInstance().getReference().child(Utils.FIREBASE_PROVIDER_HEADER).child(PROVIDER_ID).child("status").setValue("0");
        shadowOf(Looper.getMainLooper()).idle();
        long before = calls("api/ServiceSelectionGet");
        tapRow(days, 0);
        list(shown("MyAvailabilitySubFragment"), R.id.rv_myavailablity, Utils.timeArray.length);
        assertEquals(before + 1, calls("api/ServiceSelectionGet"));
    }

    /** Scrolls the grid down to its end and back, checking that each cell it shows is ticked only if its position is given. */
    private static void scrollChecking(RecyclerView grid, Integer... ticked) {
        // Forty steps: the first 20 scroll down 30 px each, the rest scroll back up. After every
        // step each laid-out cell is checked against its own adapter position, so a recycled view
        // that carried a tick to another position fails the assertion.
        List<Integer> expected = Arrays.asList(ticked);
        for (int step = 0; step < 40; step++) {
            grid.scrollBy(0, step < 20 ? 30 : -30);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < grid.getChildCount(); i++) {
                int position = grid.getChildAdapterPosition(grid.getChildAt(i));
                assertEquals("cell " + position, expected.contains(position), ((CheckableButton) grid.getChildAt(i)).isChecked());
            }
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void onALandscapeScreenScrolledSlotsKeepTheirOwnTicks() {
        tapRow(list(open("MyAvailabilityFragment"), R.id.rv_myavailablity, 7), 0);
        Fragment monday = shown("MyAvailabilitySubFragment");
        // Monday has slots 1 and 2
        RecyclerView hours = list(monday, R.id.rv_myavailablity, Utils.timeArray.length);
        // Cells 0 and 1 are slots 1 and 2. Ticking cell 2 adds slot 3, giving [1,2,3].
        scrollChecking(hours, 0, 1);
        cell(hours, 2).performClick();
        scrollChecking(hours, 0, 1, 2);
        click(monday, R.id.btn_updateavailable);
        waitUntil(() -> shown("MyAvailabilityFragment") != null);
        assertEquals("[1,2,3]", provider().getAsJsonObject("availble_slots").get("Monday").toString());
    }

    @Test
    public void aWeekWithoutSaturdaysListOpensAndSaturdayStartsWithNoSlots() {
        // With Saturday's key removed, the week still lists seven rows, and every laid-out
        // Saturday hour cell starts unticked.
        provider().getAsJsonObject("availble_slots").remove("Saturday");
        RecyclerView days = list(open("MyAvailabilityFragment"), R.id.rv_myavailablity, 7);
        assertFalse(cell(days, 5).isChecked());
        tapRow(days, 5);
        RecyclerView hours = list(shown("MyAvailabilitySubFragment"), R.id.rv_myavailablity, Utils.timeArray.length);
        for (int i = 0; i < hours.getChildCount(); i++) {
            assertFalse(((CheckableButton) hours.getChildAt(i)).isChecked());
        }
    }

    @Test
    public void theWeekAfterAServerErrorOrAnExpiredTokenIsNotLeftBlocked() {
        // a server error frees the screen
        backend.forced.put("api/ServiceSelectionGet", Backend.status(500, "Server Error"));
        // A 500 on the week load gives one call and a closed dialog.
        open("MyAvailabilityFragment");
        waitUntil(() -> calls("api/ServiceSelectionGet") == 1 && !ShadowDialog.getLatestDialog().isShowing());

        // an expired token is refreshed and the week loads with the new one
        backend.forced.put("api/ServiceSelectionGet", Backend.status(401, "Unauthenticated."));
        // A 401 leads to a refresh. The forced reply is removed once the refresh is seen, so the
        // retried load succeeds and shows Monday ticked.
        Fragment week = open("MyAvailabilityFragment");
        waitUntil(() -> calls("api/auth/refreshd") > 0);
        backend.forced.remove("api/ServiceSelectionGet");
        assertTrue(cell(list(week, R.id.rv_myavailablity, 7), 0).isChecked());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDaysLoadAndUpdateAfterAServerErrorOrAnExpiredTokenAndAfterTurningTheScreen() throws InterruptedException {
        signIn();
        // The test keeps the controller so it can recreate the activity later; main is set so open
        // reuses it.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        tapRow(list(open("MyAvailabilityFragment"), R.id.rv_myavailablity, 7), 0);
        Fragment monday = shown("MyAvailabilitySubFragment");
        list(monday, R.id.rv_myavailablity, Utils.timeArray.length);
        // a server error on updating frees the screen
        backend.forced.put("api/ServiceSelection", Backend.status(500, "Server Error"));
        click(monday, R.id.btn_updateavailable);
        // A 500 on the update gives one call and closes the dialog.
        waitUntil(() -> calls("api/ServiceSelection") == 1 && !ShadowDialog.getLatestDialog().isShowing());
        // a 200 with another message is no expired token: one refresh, not a round of refreshes and updates
        backend.forced.put("api/ServiceSelection", Backend.status(200, "Something else."));
        click(monday, R.id.btn_updateavailable);
        waitUntil(() -> calls("api/auth/refreshd") == 1);
        // The pause and idle give any extra round time to happen before the counts are checked:
        // one refresh in all, and two update calls, one per click.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls("api/auth/refreshd"));
        assertEquals(2, calls("api/ServiceSelection"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // loading the day with an expired token: refreshed, then the day loads
        RecyclerView days = list(open("MyAvailabilityFragment"), R.id.rv_myavailablity, 7);
        // A 401 on the day load leads to a second refresh. The forced reply is then removed so the
        // day loads and shows cell 0 ticked.
        backend.forced.put("api/ServiceSelectionGet", Backend.status(401, "Unauthenticated."));
        tapRow(days, 0);
        waitUntil(() -> calls("api/auth/refreshd") > 1);
        backend.forced.remove("api/ServiceSelectionGet");
        Fragment again = shown("MyAvailabilitySubFragment");
        RecyclerView hours = list(again, R.id.rv_myavailablity, Utils.timeArray.length);
        assertTrue(cell(hours, 0).isChecked());

        // the screen turns before the update's answer comes: the update is stored, the answer finds the old day gone
        backend.forced.remove("api/ServiceSelection");
        // Adds slot 3 to Monday's 1 and 2 and sends the update, then recreates the activity before
        // the answer comes. The third update call is still stored as [1,2,3].
        cell(hours, 2).performClick();
        again.requireView().findViewById(R.id.btn_updateavailable).performClick();
        screen.recreate();
        waitUntil(() -> calls("api/ServiceSelection") == 3);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1,2,3]", provider().getAsJsonObject("availble_slots").get("Monday").toString());
    }

    @Test
    public void bankDetailsShowAndUpdate() {
        Fragment bank = open("BankDetailFragment");
        waitUntil(() -> text(bank, R.id.edt_payment_email).equals("asha.payouts@example.com"));
        assertEquals("Bank of Ceylon", text(bank, R.id.edt_payment_bank_name));
        assertEquals("001234567890", text(bank, R.id.edt_payment_ac_num));

        type(bank, R.id.edt_payment_bank_name, "Sampath Bank");
        type(bank, R.id.edt_payment_code, "BSAMLKLX");
        click(bank, R.id.btn_updatesettings);
        // An alert dialog appearing marks the update as answered.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        JsonObject stored = backend.find("bank_details", "driver_id", PROVIDER_ID);
        assertEquals("Sampath Bank", stored.get("bank_name").getAsString());
        assertEquals("BSAMLKLX", stored.get("bank_code").getAsString());
        // The stored row keeps the untouched payout e-mail along with the two edited fields.
        assertEquals("asha.payouts@example.com", stored.get("payment_email").getAsString());
    }

    /** Opens the bank screen with its load answered by the reply, once the progress dialog is gone. */
    private void openBankAnswered(Backend.Reply reply) {
        // Clearing the log makes the wait and counts see only this open's load.
        backend.calls.clear();
        backend.forced.put("api/bankDetailsGet", reply);
        open("BankDetailFragment");
        waitUntil(() -> backend.calls.contains("api/bankDetailsGet") && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bankDetailsThatFailToLoadLeaveNoProgressDialogAndAreNotAskedForAgain() {
        // A 500 leads to no refresh and one load.
        openBankAnswered(Backend.status(500, "Server Error"));
        assertNotSent("api/auth/refreshd");
        assertEquals(1, calls("api/bankDetailsGet"));
        openBankAnswered(Backend.status(404, "Not Found"));
        // a 401 whose token refresh fails on the network
        backend.forced.put("api/auth/refreshd", Backend.dropped());
        openBankAnswered(Backend.status(401, "Unauthenticated."));
    }

    @Test
    public void bankDetailsUpdatedAfterTheScreenIsLeftCloseTheProgressDialog() {
        Fragment bank = open("BankDetailFragment");
        waitUntil(() -> text(bank, R.id.edt_payment_email).equals("asha.payouts@example.com"));
        // the backend answers no call while its lock is held: the update is answered once the screen is gone
        synchronized (backend) {
            click(bank, R.id.btn_updatesettings);
            // commitNow removes the screen before the lock is released, so the update's answer
            // reaches a screen that is gone, and the dialog must still close.
            main.getSupportFragmentManager().beginTransaction().remove(bank).commitNow();
        }
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTokenRefreshedAfterTheBankScreenIsLeftIsKeptAndTheUpdateNotSentAgain() throws InterruptedException {
        Fragment bank = open("BankDetailFragment");
        waitUntil(() -> text(bank, R.id.edt_payment_email).equals("asha.payouts@example.com"));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString("accessToken", null);
        backend.forced.put("api/bankDetailsUpdate", Backend.status(401, "Unauthenticated."));
        // the backend answers no call while its lock is held: the refresh the 401 asks for is answered once the screen is gone
        synchronized (backend) {
            click(bank, R.id.btn_updatesettings);
        }
        // Polls with plain sleeps, failing after 20 seconds, until the update call is logged.
        for (long end = System.currentTimeMillis() + 20_000; !backend.calls.contains("api/bankDetailsUpdate"); Thread.sleep(10)) {
            assertTrue(System.currentTimeMillis() < end);
        }
        // Clearing the log leaves only later calls for the final assertNotSent.
        backend.calls.clear();
        // The lock is held again, so the refresh stays unanswered while the dialog closes and the
        // screen is removed.
        synchronized (backend) {
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            main.getSupportFragmentManager().beginTransaction().remove(bank).commitNow();
        }
        // The refreshed token is stored even though the screen is gone, and the update is not sent
        // again.
        waitUntil(() -> !token.equals(prefs.getString("accessToken", null)));
        assertNotSent("api/bankDetailsUpdate");
    }

    @Test
    public void emergencyContactIsAddedFromThePhoneTheBarHidesAtFiveAndATapDeletes() {
        // Registers Contacts under the contacts authority, so the picked data URI below resolves
        // to its row.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        Fragment contacts = open("EmergencyContactsFragment");
        // Four contacts to start, so the add bar is visible.
        RecyclerView rows = list(contacts, R.id.rcv_emergency_view, 4);
        View addBar = contacts.requireView().findViewById(R.id.rl_bottom_add_contact);
        assertEquals(View.VISIBLE, addBar.getVisibility());

        click(contacts, R.id.btn_add_contact);
        // The first click asks for READ_CONTACTS. The grant is then delivered by hand, after which
        // the pick starts.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Resolved through the registered provider, this row supplies the new contact's name and
        // number.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        list(contacts, R.id.rcv_emergency_view, 5);
        // At five contacts the add bar hides.
        assertEquals(View.GONE, addBar.getVisibility());
        JsonObject added = backend.find("emergency_contacts", "contact_name", "Sita Kumari");
        assertEquals("+94775550123", added.get("phone_number").getAsString());

        // Tapping row 0 deletes the contact with id 1, bringing the list back to four and showing
        // the bar again.
        tapRow(rows, 0);
        list(contacts, R.id.rcv_emergency_view, 4);
        assertEquals(View.VISIBLE, addBar.getVisibility());
        assertNull(backend.find("emergency_contacts", "id", "1"));
    }

    @Test
    public void aFailedEmergencyContactCallEndsTheWait() {
        // A 500 on the contacts load ends the wait.
        backend.forced.put("api/emergencyContactGETDriver", Backend.status(500, "Server error"));
        open("EmergencyContactsFragment");
        waitUntil(ProfileTest::spinnerGone);

        backend.forced.clear();
        RecyclerView rows = list(open("EmergencyContactsFragment"), R.id.rcv_emergency_view, 4);
        // A 401 on delete whose refresh is dropped still leads to a refresh attempt and an ended
        // wait.
        backend.forced.put("api/emergencyContactDeleteDriver", Backend.status(401, "Unauthenticated."));
        backend.forced.put("api/auth/refreshd", Backend.dropped());
        tapRow(rows, 0);
        waitUntil(() -> backend.calls.contains("api/auth/refreshd") && spinnerGone());
    }

    @Test
    public void anUnexpectedAnswerToAnEmergencyContactCallIsNotSentAgain() {
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        // With the permission already granted, the add click goes straight to the pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Fragment contacts = open("EmergencyContactsFragment");
        RecyclerView rows = list(contacts, R.id.rcv_emergency_view, 4);

        // The token is re-read before each case, because each refresh replaces it.
        String token = storedToken();
        // Add, delete and load in turn each get a 200 with an unexpected message. Each refreshes
        // the token, and none is sent again.
        backend.forced.put("api/emergencyContactDriver", Backend.status(200, "Something else."));
        click(contacts, R.id.btn_add_contact);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        refreshedAndNotSentAgain(token, "api/emergencyContactDriver");

        token = storedToken();
        backend.forced.put("api/emergencyContactDeleteDriver", Backend.status(200, "Something else."));
        tapRow(rows, 0);
        refreshedAndNotSentAgain(token, "api/emergencyContactDeleteDriver");

        token = storedToken();
        backend.forced.put("api/emergencyContactGETDriver", Backend.status(200, "Something else."));
        open("EmergencyContactsFragment");
        refreshedAndNotSentAgain(token, "api/emergencyContactGETDriver");
    }

    @Test
    public void inviteSharesTheProvidersInviteCode() {
        signIn();
        // the sign-in screen stores the invite code of the provider's row
        RuntimeEnvironment.getApplication().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(Utils.SP_DRIVER_INVITE_CODE, provider().get("invite_code").getAsString()).commit();
        // The screen shows the stored invite code.
        Fragment invite = open("InviteFriendsFragment");
        assertEquals("ASHA01", text(invite, R.id.txt_invitecode));
        // Sharing starts a chooser wrapping an ACTION_SEND whose text ends with a space and the
        // code.
        click(invite, R.id.btn_invitefriends);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" ASHA01"));
    }

    @Test
    public void malformedBankDetailsAndAWrongOldPasswordAreRefused() {
        Fragment bank = open("BankDetailFragment");
        waitUntil(() -> text(bank, R.id.edt_payment_email).equals("asha.payouts@example.com"));
        // An e-mail without a domain gets the register_error_email error.
        type(bank, R.id.edt_payment_email, "asha.payouts");
        click(bank, R.id.btn_updatesettings);
        assertEquals(main.getString(R.string.register_error_email), error(bank, R.id.edt_payment_email).toString());
        type(bank, R.id.edt_payment_email, "asha@example.com");
        // A blank-only bank location gets error_required, while the now-valid e-mail's error is
        // cleared; nothing is sent.
        type(bank, R.id.edt_payment_bank_location, " ");
        click(bank, R.id.btn_updatesettings);
        assertNull(error(bank, R.id.edt_payment_email));
        assertEquals(main.getString(R.string.error_required), error(bank, R.id.edt_payment_bank_location).toString());
        assertNotSent("api/bankDetailsUpdate");

        Fragment edit = open("EditSettingsFragment");
        type(edit, R.id.edt_old_password, "guess1234");
        type(edit, R.id.edt_new_password, "fresh4567");
        click(edit, R.id.btn_change_password);
        // The wrong old password is refused only after the server answers, so the error is waited
        // for, and the stored password stays unchanged.
        waitUntil(() -> error(edit, R.id.edt_old_password) != null);
        assertEquals(main.getString(R.string.editsettings_wrong_old_password), error(edit, R.id.edt_old_password).toString());
        assertEquals("secret123", provider().get("password").getAsString());
    }
}
