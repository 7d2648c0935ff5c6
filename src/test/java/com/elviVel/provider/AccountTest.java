/*
 * Robolectric tests that drive HomeActivity's sign-in, sign-up and forgot-password screens by
 * typing and tapping. After each step they check what the app left behind: preference files, the
 * backend's tables, recorded calls and mail outbox, Firebase nodes and the texts on screen. Each
 * test starts from the state AppTest resets, builds its own HomeActivity with open, and makes a
 * server path fail by putting a reply into backend.forced. Server answers arrive on another
 * thread, so every check that depends on one goes through waitUntil or a helper built on it.
 */
package com.elviVel.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elviVel.provider.Activities.HomeActivity;
import com.elviVel.provider.Activities.MainActivity;
import com.elviVel.provider.Helpers.Utils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

/** Sign in, register and forgot password (HomeActivity's LoginFragment, RegisterFragment, ForgotPasswordFragment). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    /**
     * Opens the same private preferences file the app writes, so assertions see exactly the values
     * the app committed.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** HomeActivity with the screen its button opens (Sign in or Sign up). */
    private static HomeActivity open(int button) {
        // setup() brings the activity to resumed and visible; idling after the click lets the
        // fragment switch commit, so the chosen screen's fields can be found.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static void type(View screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static void signIn(HomeActivity home, String login, String password) {
        // Fields are searched from the decor view, so whichever fragment is on screen supplies
        // them; the tap is not awaited, and callers wait for its outcome.
        type(home.getWindow().getDecorView(), R.id.edt_email, login);
        type(home.getWindow().getDecorView(), R.id.edt_password, password);
        home.findViewById(R.id.btn_confirmsignin).performClick();
    }

    /** Whether the activity started MainActivity (among the permission request and others). */
    private static boolean startedMain(Activity activity) {
        // getNextStartedActivity removes each intent it returns, so the loop drains the queue: a
        // MainActivity start is reported once, and the intents before it are discarded.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Whether a visible text of the activity (a snackbar's included) is this one. */
    private static boolean shows(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, because this check comes before its
        // children are searched; starting at the decor view, a match means every ancestor is
        // visible.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void waitForText(Activity activity, int text) {
        waitUntil(() -> shows(activity.getWindow().getDecorView(), activity.getString(text)));
    }

    /** The app switched to the screen with this key. */
    private static void assertAskedFor(FragmentActivity activity, String tag, String key) {
        // Idles first so a pending fragment transaction is committed; a missing fragment or one
        // without arguments ends in an exception rather than an assertion message.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(key, activity.getSupportFragmentManager().findFragmentByTag(tag).getArguments().getString("key"));
    }

    /** Waits until the progress dialog that the tap just showed is gone. */
    private static void waitForProgressToGo() {
        // Must run straight after the tap: the latest dialog is captured once, so a later dialog,
        // such as the code dialog, is not mistaken for the progress one.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
    }

    @Test
    public void signingInByEmailStoresTheProfileOpensMainAndIsRememberedNextTime() {
        // Ticking remember me lets the second open below show the login; the mixed-case email must
        // still match the provider and is remembered exactly as typed.
        HomeActivity home = open(R.id.btn_signin);
        ((CheckBox) home.findViewById(R.id.cb_rememberme)).setChecked(true);
        signIn(home, "Asha@Example.com", "secret123");
        waitUntil(() -> startedMain(home));
        SharedPreferences state = prefs(Utils.MY_PREFS_NAME);
        assertEquals(PROVIDER_ID, state.getString(Utils.SP_DRIVERID, null));
        assertNotNull(state.getString("accessToken", null));
        assertEquals("bearer", state.getString("tokenType", null));
        assertEquals("Asha", state.getString(Utils.SP_DRIVER_FNAME, null));
        assertEquals("771234567", state.getString(Utils.SP_DRIVER_MOBILE, null));
        // The mobile number and wallet amount are stored as strings, so they are compared as text,
        // "2500" rather than 2500.
        assertEquals("2500", state.getString(Utils.SP_DRIVER_WALLET_AMT, null));
        assertTrue(state.getBoolean(Utils.SP_DRIVER_LOGIN, false));
        assertEquals("LKR", prefs(Utils.PREFS_NAME_CURRENCY).getString(Utils.SP_CURRENCY, null));

        // the login id is remembered, the password is kept in neither file
        for (String file : new String[]{Utils.MY_PREFS_NAME, Utils.MY_PREFS_NAME_REMEMBER}) {
            // containsValue looks at every stored value in each file, so the password may not
            // appear under any key; the file name serves as the failure message.
            assertFalse(file, prefs(file).getAll().containsValue("secret123"));
        }
        // A fresh HomeActivity reads the remember file again, so its email, checkbox and empty
        // password show what survived the sign-in.
        HomeActivity again = open(R.id.btn_signin);
        assertEquals("Asha@Example.com", ((EditText) again.findViewById(R.id.edt_email)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.edt_password)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_rememberme)).isChecked());
    }

    @Test
    public void signingInByMobileWithoutServicesAsksToPickThemAndTakesTheServersCurrencyRate() {
        // Edits the provider row that the login answer is built from: an empty service_ids string
        // and another currency, so the answer leads to the services screen and to USD.
        JsonObject provider = backend.find("providers", "id", PROVIDER_ID);
        provider.addProperty("service_ids", "");
        provider.addProperty("currency", "USD");
        provider.addProperty("currency_symbol", "$");
        HomeActivity home = open(R.id.btn_signin);
        signIn(home, "771234567", "secret123");
        // MainActivity is not expected here, so the stored access token is the sign that the login
        // answer has been handled.
        waitUntil(() -> prefs(Utils.MY_PREFS_NAME).getString("accessToken", null) != null);
        assertAskedFor(home, "ManageServiceFragment", "login");
        assertFalse(startedMain(home));
        assertEquals(PROVIDER_ID, prefs(Utils.MY_PREFS_NAME).getString(Utils.SP_DRIVERID, null));
        SharedPreferences currency = prefs(Utils.PREFS_NAME_CURRENCY);
        assertEquals("USD", currency.getString(Utils.SP_CURRENCY, null));
        // The rate is not yet stored when the currency code is, so it is awaited rather than
        // asserted at once.
        waitUntil(() -> "0.0031".equals(currency.getString(Utils.SP_CURRENCY_COMMON_VALUES, null)));
    }

    @Test
    public void signingInWithNoServiceListAtAllAsksToPickThem() {
        // Removing the key, rather than emptying it as in the test above, covers an answer with no
        // service_ids at all.
        backend.find("providers", "id", PROVIDER_ID).remove("service_ids");
        HomeActivity home = open(R.id.btn_signin);
        signIn(home, "asha@example.com", "secret123");
        waitUntil(() -> prefs(Utils.MY_PREFS_NAME).getString("accessToken", null) != null);
        assertAskedFor(home, "ManageServiceFragment", "login");
        assertFalse(startedMain(home));
    }

    @Test
    public void aSignInThatCannotReachTheServerHidesTheProgressAndSaysSo() {
        // Every login call now gets a dropped connection instead of an answer for as long as the
        // forced entry stays.
        backend.forced.put("api/auth/logind", Backend.dropped());
        HomeActivity home = open(R.id.btn_signin);
        signIn(home, "asha@example.com", "secret123");
        // The progress dialog must close as well as the retry text appear, so the failed call does
        // not leave the screen waiting.
        waitForProgressToGo();
        waitForText(home, R.string.try_again);
        assertFalse(startedMain(home));
    }

    @Test
    public void untickingRememberMeForgetsTheEmail() {
        // Pre-fills the remember file with its flag, stored as the string "true" rather than a
        // boolean, and an email, so unticking has something to forget.
        prefs(Utils.MY_PREFS_NAME_REMEMBER).edit().putString(Utils.SP_CHECKED_REMEMBERME, "true")
                .putString(Utils.SP_DRIVER_EMAIL_REMEMBERME, "asha@example.com").commit();
        HomeActivity home = open(R.id.btn_signin);
        ((CheckBox) home.findViewById(R.id.cb_rememberme)).setChecked(false);
        signIn(home, "asha@example.com", "secret123");
        waitUntil(() -> startedMain(home));
        HomeActivity again = open(R.id.btn_signin);
        assertEquals("", ((EditText) again.findViewById(R.id.edt_email)).getText().toString());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_rememberme)).isChecked());
    }

    @Test
    public void signInRefusesAnEmptyOrMalformedEmailUnsentAndAWrongPasswordWithTheServersAnswer() {
        HomeActivity home = open(R.id.btn_signin);
        EditText email = home.findViewById(R.id.edt_email);
        // An empty value and one with nothing after the domain name both set the field's error;
        // each pass overwrites the same field and error.
        for (String wrong : new String[]{"", "asha@example"}) {
            signIn(home, wrong, "secret123");
            assertEquals(home.getString(R.string.log_in_error_email), email.getError().toString());
        }
        // Idling and then the pause in assertNotSent give any request the two taps might have
        // started time to be recorded before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSent("api/auth/logind");
        // A well-formed email with the wrong password does reach the server, and the
        // invalid-credentials text comes from its answer; no token is stored.
        signIn(home, "asha@example.com", "wrongpass1");
        waitForText(home, R.string.login_Invalid_credentials);
        assertFalse(startedMain(home));
        assertNull(prefs(Utils.MY_PREFS_NAME).getString("accessToken", null));
    }

    private static void fillRegistration(HomeActivity home, String email) {
        View screen = home.getWindow().getDecorView();
        type(screen, R.id.edt_firstname, "Nimal");
        type(screen, R.id.edt_lastname, "Silva");
        type(screen, R.id.edt_email, email);
        // The country code field opens a list dialog rather than taking typed text; the item is
        // picked by its label, so the list's order does not matter.
        home.findViewById(R.id.edt_country_code).performClick();
        AlertDialog countries = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(countries).clickOnItem(Arrays.asList(shadowOf(countries).getItems()).indexOf("Sri Lanka (+94)"));
        assertEquals("+94", ((EditText) home.findViewById(R.id.edt_country_code)).getText().toString());
        type(screen, R.id.edt_mobile, "712345678");
        type(screen, R.id.edt_password, "secret123");
        type(screen, R.id.edt_referralcode, "ASHA01");
        ((CheckBox) home.findViewById(R.id.cb_i_agree)).setChecked(true);
        home.findViewById(R.id.btn_confirmsignup).performClick();
    }

    @Test
    public void registeringStoresTheProviderWritesItsFirebaseNodeAndAsksToPickServices() {
        HomeActivity home = open(R.id.btn_signup);
        fillRegistration(home, "nimal@example.com");
        // The success dialog is awaited rather than asserted at once, because it appears only
        // after the server has answered both calls.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.register_successfully), shadowOf(done).getMessage().toString());
        // The app-settings call is removed from the record before comparing, so the check is that
        // the email check and the registration were the only other calls, in that order.
        backend.calls.remove("api/appsetting");
        assertEquals(Arrays.asList("api/emailAvailable", "api/auth/registerDriver"), backend.calls);

        JsonObject stored = backend.find("providers", "email", "nimal@example.com");
        // The seed holds one provider with id 1, so the new row gets id "2", the id expected in
        // local state and Firebase below.
        assertEquals("2", stored.get("id").getAsString());
        assertEquals("+94", stored.get("country_code").getAsString());
        assertEquals("ASHA01", stored.get("referral_code").getAsString());
        SharedPreferences state = prefs(Utils.MY_PREFS_NAME);
        assertEquals("2", state.getString(Utils.SP_DRIVERID, null));
        // Registering does not sign in: the id is stored, but the login flag stays false and no
        // token is kept; the default of true makes a missing flag fail.
        assertFalse(state.getBoolean(Utils.SP_DRIVER_LOGIN, true));
        assertNull(state.getString("accessToken", null));
        Map<?, ?> node = (Map<?, ?>) firebase("providers/2");
        assertEquals("Nimal", node.get(Utils.FIREBASE_PROVIDER_FNAME));
        assertEquals("712345678", node.get(Utils.FIREBASE_PROVIDER_MOBILE));
        assertEquals("0", node.get("category"));
        assertEquals("0", ((Map<?, ?>) firebase("providers/2/" + Utils.FIREBASE_TRIP_HEADER)).get(Utils.FIREBASE_SERVICE_STATUS));

        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertAskedFor(home, "ManageServiceFragment", "register");
    }

    @Test
    public void aFailedOrRefusedRegistrationStepHidesTheProgressAndLetsTheProviderTryAgain() {
        HomeActivity home = open(R.id.btn_signup);
        View confirm = home.findViewById(R.id.btn_confirmsignup);
        // The email check fails first with a dropped connection and then with a 500 answer; after
        // each one, the confirm button must be enabled again for a retry.
        backend.forced.put("api/emailAvailable", Backend.dropped());
        fillRegistration(home, "nimal@example.com");
        waitForProgressToGo();
        waitForText(home, R.string.try_again);
        assertTrue(confirm.isEnabled());
        backend.forced.put("api/emailAvailable", Backend.status(500, "x"));
        confirm.performClick();
        waitForProgressToGo();
        assertTrue(confirm.isEnabled());

        backend.forced.remove("api/emailAvailable");
        for (Backend.Reply refused : new Backend.Reply[]{Backend.status(422, "x"), Backend.dropped()}) {
            backend.forced.put("api/auth/registerDriver", refused);
            confirm.performClick();
            // Waiting for the registration call first keeps waitForProgressToGo from capturing an
            // older dialog; the record is cleared at the end so the next round waits for a new
            // call.
            waitUntil(() -> backend.calls.contains("api/auth/registerDriver"));
            waitForProgressToGo();
            assertTrue(confirm.isEnabled());
            backend.calls.clear();
        }
        // Neither refusal may leave a row behind: the table still holds only the seeded provider.
        assertEquals(1, backend.table("providers").size());
    }

    @Test
    public void registeringATakenEmailIsRefused() {
        HomeActivity home = open(R.id.btn_signup);
        fillRegistration(home, "asha@example.com");
        waitForText(home, R.string.register_email_already_exist);
        // Ties the resource to its default English text, so the message shown for a taken email is
        // checked as well as its id.
        assertEquals("Email already exists.", home.getString(R.string.register_email_already_exist));
        assertTrue(home.findViewById(R.id.btn_confirmsignup).isEnabled());
        assertEquals(1, backend.table("providers").size());
    }

    /** The forgot-password screen, opened from the sign-in screen's link, after asking for a code for the e-mail. */
    private HomeActivity askForCode(String email) {
        HomeActivity home = open(R.id.btn_signin);
        home.findViewById(R.id.txt_forgotpassword).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The forgot-password screen uses the same edt_email id as sign-in, so the same type
        // helper fills it after idling has committed the switch.
        type(home.getWindow().getDecorView(), R.id.edt_email, email);
        home.findViewById(R.id.btn_confirmforgot).performClick();
        return home;
    }

    private Dialog codeDialog() {
        // Waits for a dialog holding the code field, which tells it apart from the progress dialog
        // shown in the meantime.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edt_otp) != null);
        return ShadowDialog.getLatestDialog();
    }

    private String mailedCode() {
        // Takes the most recent mail in the backend's outbox, and fails if it went to anyone but
        // the seeded provider's address.
        Map<String, String> mail = backend.outbox.get(backend.outbox.size() - 1);
        assertEquals("asha@example.com", mail.get("to"));
        // The code is the first run of six digits in the body; find fails the test if the mail
        // holds none.
        Matcher code = Pattern.compile("\\d{6}").matcher(mail.get("body"));
        assertTrue(code.find());
        return code.group();
    }

    @Test
    public void aMailedCodeLetsTheProviderSetANewPasswordThatSignInThenChecks() {
        HomeActivity home = askForCode("asha@example.com");
        Dialog dialog = codeDialog();
        type(dialog.getWindow().getDecorView(), R.id.edt_otp, mailedCode());
        dialog.findViewById(R.id.btn_confirmsignupotp).performClick();
        waitUntil(() -> home.findViewById(R.id.ll_reset_password).getVisibility() == View.VISIBLE);
        type(home.getWindow().getDecorView(), R.id.edt_resetpwd, "newpass12");
        type(home.getWindow().getDecorView(), R.id.edt_confirepwd, "newpass12");
        home.findViewById(R.id.btn_resetforgot).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The old password must now be refused and the new one accepted, which shows the server
        // stored the change.
        signIn(home, "asha@example.com", "secret123");
        waitForText(home, R.string.login_Invalid_credentials);
        signIn(home, "asha@example.com", "newpass12");
        waitUntil(() -> startedMain(home));
    }

    @Test
    public void aDroppedConnectionAtEachForgotPasswordStepHidesTheProgressAndSaysSo() {
        // Each of the three steps (asking for the code, checking it and saving the password) gets
        // a dropped connection in turn; the flow goes on after each once the forced reply is
        // removed.
        backend.forced.put("api/forgetpass", Backend.dropped());
        HomeActivity home = askForCode("asha@example.com");
        waitForProgressToGo();
        waitForText(home, R.string.try_again);
        backend.forced.remove("api/forgetpass");
        // The same confirm button is tapped again once the call can reach the server, so the mail
        // read below comes from this retry.
        home.findViewById(R.id.btn_confirmforgot).performClick();
        Dialog dialog = codeDialog();
        String code = mailedCode();

        backend.forced.put("api/verifyotp", Backend.dropped());
        type(dialog.getWindow().getDecorView(), R.id.edt_otp, code);
        dialog.findViewById(R.id.btn_confirmsignupotp).performClick();
        waitForProgressToGo();
        // A failed code check is reported by a toast here, not by text on the screen.
        assertEquals(home.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
        // Resending is dropped too: a toast count of two shows a second message, and the code
        // dialog stays open for another try.
        backend.forced.put("api/forgetpass", Backend.dropped());
        dialog.findViewById(R.id.txt_resendotp).performClick();
        waitForProgressToGo();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(dialog.isShowing());

        backend.forced.remove("api/verifyotp");
        dialog.findViewById(R.id.btn_confirmsignupotp).performClick();
        waitUntil(() -> home.findViewById(R.id.ll_reset_password).getVisibility() == View.VISIBLE);
        backend.forced.put("api/updatePassword", Backend.dropped());
        type(home.getWindow().getDecorView(), R.id.edt_resetpwd, "newpass12");
        type(home.getWindow().getDecorView(), R.id.edt_confirepwd, "newpass12");
        home.findViewById(R.id.btn_resetforgot).performClick();
        waitForProgressToGo();
        waitForText(home, R.string.try_again);
        // The backend's stored password is still the seeded one, so the dropped update changed
        // nothing.
        assertEquals("secret123", backend.find("providers", "id", PROVIDER_ID).get("password").getAsString());
    }

    @Test
    public void anUnknownEmailGetsNoCodeAndAWrongCodeIsRefused() {
        HomeActivity stranger = askForCode("nobody@example.com");
        waitForText(stranger, R.string.log_in_error_email);
        assertTrue(backend.outbox.isEmpty());

        HomeActivity home = askForCode("asha@example.com");
        Dialog dialog = codeDialog();
        String code = mailedCode();
        // Changes only the first digit, to 2 if it was 1 and to 1 otherwise, so the code is
        // certain to be wrong: 123456 becomes 223456, and 987654 becomes 187654.
        type(dialog.getWindow().getDecorView(), R.id.edt_otp, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        dialog.findViewById(R.id.btn_confirmsignupotp).performClick();
        // The refusal is the server's own message, shown in a toast; the reset fields stay hidden
        // and the dialog stays open for another code.
        waitUntil(() -> "Invalid OTP Code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, home.findViewById(R.id.ll_reset_password).getVisibility());
        assertTrue(dialog.isShowing());
    }
}
