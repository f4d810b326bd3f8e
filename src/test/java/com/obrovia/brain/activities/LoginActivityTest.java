/*
 * Robolectric tests of LoginActivity's log-in, validation and forgot-password flows, run against
 * the server from Screens.startServer. fill sets the two fields, then the test clicks the button
 * or link. Results are read from TextInputLayout errors through error, from text found by
 * Screens.waitForText, from the next started intent, or from the SharedPreference store the screen
 * writes. After a successful log-in the test follows the intent into NewMainActivity to check
 * where its me label now leads.
 */
package com.obrovia.brain.activities;

import static com.obrovia.brain.Screens.waitFor;
import static com.obrovia.brain.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.obrovia.brain.R;
import com.obrovia.brain.Screens;
import com.obrovia.brain.utils.SharedPreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    /**
     * Only sets the fields. Callers click login or forgot-password afterwards, so one helper
     * serves both flows.
     */
    private static void fill(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.useremail_et)).setText(email);
        ((EditText) login.findViewById(R.id.userpassword_et)).setText(password);
    }

    /**
     * Returns the error text set on the given TextInputLayout, or null when none is set.
     */
    private static CharSequence error(LoginActivity login, int layout) {
        return ((TextInputLayout) login.findViewById(layout)).getError();
    }

    @Test
    public void logInStoresTheUserAndRestartsAtTheMainScreen() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        fill(login, "asha@example.com", "secret123");
        login.findViewById(R.id.login_button).performClick();
        // getNextStartedActivity removes the intent it returns, so the lambda keeps the one it
        // polled in this one-element array.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(NewMainActivity.class.getName(), started[0].getComponent().getClassName());
        // All three flags must be set, so the main screen starts as the root of a new task. The
        // mask ignores any other flags.
        int restart = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(restart, started[0].getFlags() & restart);
        // The stored values must match the server's account for this email: id "1", its name and
        // phone. A user_id of "00" is the default meaning nothing is stored.
        SharedPreference prefs = SharedPreference.getInstance(login);
        assertEquals("1", prefs.getString("user_id", "00"));
        assertEquals("Asha Verma", prefs.getString("user_name", ""));
        assertEquals("9811122233", prefs.getString("user_phone", ""));
        assertEquals("asha@example.com", prefs.getString("user_email", ""));

        // With a user now stored, the me label on the main screen must open the wish list, not the
        // login screen.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, started[0]).setup().get();
        main.findViewById(R.id.me_label).performClick();
        assertEquals(MeMyWishListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndWrongCredentialsAreRefused() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // With both fields empty, only the email error is checked, along with the failure text.
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Please Fill Email", error(login, R.id.user_email_ip));
        waitForText(login, "Login not successfull");
        fill(login, "asha@example.com", "");
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Please Fill Password", error(login, R.id.user_pass_ip));

        // A known email with a wrong password brings back the server's refusal message.
        fill(login, "asha@example.com", "wrong");
        login.findViewById(R.id.login_button).performClick();
        waitForText(login, "Invalid email or password");
        // For an unknown email no message is checked. The test only checks that nothing starts and
        // user_id stays at its "00" default.
        fill(login, "nobody@example.com", "secret123");
        login.findViewById(R.id.login_button).performClick();
        // Waiting for the progress layout to stop being visible makes sure the request has
        // finished before the absence of a started screen is asserted.
        waitFor(() -> login.findViewById(R.id.progress_layout).getVisibility() != android.view.View.VISIBLE);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("00", SharedPreference.getInstance(login).getString("user_id", "00"));
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Forgot-password needs only the email field, so the password is left blank, and the
        // server's reply text is expected on screen.
        fill(login, "asha@example.com", "");
        login.findViewById(R.id.forgot_password_tv).performClick();
        waitForText(login, "Password reset mail sent to asha@example.com");
        fill(login, "nobody@example.com", "");
        login.findViewById(R.id.forgot_password_tv).performClick();
        waitForText(login, "Email not registered");
    }
}
