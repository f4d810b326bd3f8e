/*
 * Robolectric tests of RegistrationActivity, always opened through LoginActivity's register link
 * by fromLogin. fill types all four fields and presses register in one step, so each call is one
 * submission. Results are read from TextInputLayout errors, from on-screen text found by
 * waitForText, from the next started intent, and from SharedPreference. The tests cover a
 * successful sign-up, the order in which fields are checked, and a refused registered email.
 */
package com.obrovia.brain.activities;

import static com.obrovia.brain.Screens.waitFor;
import static com.obrovia.brain.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
public class RegistrationActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    /**
     * Checks that the register link targets RegistrationActivity, then builds that screen from the
     * same intent.
     */
    private static RegistrationActivity fromLogin() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.register_tv).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
    }

    private static void fill(RegistrationActivity registration, String name, String email, String password, String phone) {
        ((EditText) registration.findViewById(R.id.username_et)).setText(name);
        ((EditText) registration.findViewById(R.id.useremail_et)).setText(email);
        ((EditText) registration.findViewById(R.id.userpassword_et)).setText(password);
        ((EditText) registration.findViewById(R.id.userphone_et)).setText(phone);
        registration.findViewById(R.id.register_button).performClick();
    }

    @Test
    public void signUpStoresTheNewUserAndRestartsAtTheMainScreen() {
        RegistrationActivity registration = fromLogin();
        // nanoTime makes the email unique on each run, so the server does not refuse it as already
        // registered.
        String email = "neha" + System.nanoTime() + "@example.com";
        fill(registration, "Neha Rao", email, "pass789", "9833344455");
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(registration).getNextStartedActivity()) != null);
        assertEquals(NewMainActivity.class.getName(), started[0].getComponent().getClassName());
        int restart = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // The same three restart flags as after a log-in must all be set.
        assertEquals(restart, started[0].getFlags() & restart);
        SharedPreference prefs = SharedPreference.getInstance(registration);
        // The new id's exact value depends on earlier sign-ups, so only a number above 2 is
        // required.
        assertTrue(Integer.parseInt(prefs.getString("user_id", "00")) > 2);
        assertEquals("Neha Rao", prefs.getString("user_name", ""));
        assertEquals("9833344455", prefs.getString("user_phone", ""));
        assertEquals(email, prefs.getString("user_email", ""));
    }

    @Test
    public void eachEmptyOrMalformedFieldShowsItsError() {
        RegistrationActivity registration = fromLogin();
        String[][] steps = {
                {"", "", "", "", "Please Fill UserName"},
                {"Neha", "", "", "", "Please Fill Email"},
                {"Neha", "neha@example", "", "", "Email not Valid"},
                {"Neha", "neha@example.travel", "", "", "Please Fill Password"},
                {"Neha", "neha@example.com", "pass789", "", "Please Fill Contact"}};
        // The layout expected to hold each step's error. The email layout appears twice, once for
        // an empty email and once for a malformed one.
        int[] layouts = {R.id.user_name_ip, R.id.user_email_ip, R.id.user_email_ip, R.id.user_pass_ip, R.id.user_phone_ip};
        for (int i = 0; i < steps.length; i++) {
            fill(registration, steps[i][0], steps[i][1], steps[i][2], steps[i][3]);
            assertEquals(steps[i][4], ((TextInputLayout) registration.findViewById(layouts[i])).getError());
        }
        // The failure text must appear on screen at some point, and no screen may have been
        // started.
        waitForText(registration, "Registration not successfull");
        assertNull(shadowOf(registration).getNextStartedActivity());
    }

    @Test
    public void aRegisteredEmailIsRefused() {
        RegistrationActivity registration = fromLogin();
        // This email already belongs to an account, so the server refuses it and user_id stays at
        // its "00" default.
        fill(registration, "Asha", "asha@example.com", "other", "9800000000");
        waitForText(registration, "Registartion Failed!Some Error Occured");
        assertEquals("00", SharedPreference.getInstance(registration).getString("user_id", "00"));
    }
}
