/*
 * Drives sign-up and OTP verification. The new-user form checks its fields in a fixed order, and a
 * confirmed form registers the user and opens the OTP screen with the server's message. The OTP
 * screen rejects an empty or wrong code and opens the main screen on the issued code. One case
 * makes the server unreachable and expects the same failure toast from register, resend and
 * verify.
 */
package com.raldetor.jainsadhuvihar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RegistrationTest extends AppTestCase {

    /**
     * Sets all four fields and taps submit in one step, so each call re-checks a whole new set of
     * values.
     */
    private static void fill(NewUser screen, String name, String email, String mobile, String city) {
        ((EditText) screen.findViewById(R.id.editUserName)).setText(name);
        ((EditText) screen.findViewById(R.id.editEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.editMobileNumber)).setText(mobile);
        ((EditText) screen.findViewById(R.id.ETcity)).setText(city);
        screen.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void confirmedFormRegistersAndOpensOtpWithServersMessage() throws Exception {
        NewUser screen = open(NewUser.class);
        fill(screen, "Ravi Jain", "ravi@example.com", "9876543210", "Pune");
        // Valid input shows a confirmation dialog before anything is sent.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The form finishes itself once the server replies, so waiting on that marks the request
        // as done.
        waitUntil(() -> screen.isFinishing());
        Intent otp = nextStarted(screen);
        assertEquals(OtpVerify.class.getName(), otp.getComponent().getClassName());
        // The msg extra carries the server's reply text, including the mobile number.
        assertEquals("An OTP has been sent to 9876543210", otp.getStringExtra("msg"));
        assertEquals("Ravi Jain", server.table("users").get(0).getAsJsonObject().get("usrName").getAsString());
    }

    @Test
    public void formChecksItsFieldsInOrder() {
        NewUser screen = open(NewUser.class);
        // A lone space counts as no name, so the name is trimmed before it is checked.
        fill(screen, " ", "ravi@example.com", "9876543210", "Pune");
        assertEquals("Please enter Name", lastToast());
        fill(screen, "Ravi", "", "9876543210", "Pune");
        assertEquals("Please enter Email", lastToast());
        // Five digits fail the 10-to-15-digit range.
        fill(screen, "Ravi", "ravi@example.com", "98765", "Pune");
        assertEquals("Please enter 10 to 15 digit Mobile Number", lastToast());
        fill(screen, "Ravi", "ravi@example.com", "9876543210", "");
        assertEquals("Please enter City", lastToast());
        // "ravi@example" passes the presence check but fails the format check, which runs only
        // after the name, email, mobile and city checks.
        fill(screen, "Ravi", "ravi@example", "9876543210", "Pune");
        assertEquals("Please enter valid Email", lastToast());
        // No input got past validation, so no confirmation dialog was ever shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void requestsThatFailSaySo() throws Exception {
        // The server is made unreachable before anything opens, so every request in this test
        // fails.
        serverGoesAway();
        NewUser form = open(NewUser.class);
        fill(form, "Ravi Jain", "ravi@example.com", "9876543210", "Pune");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Request failed, please try again", lastToast());

        ((TextView) open(OtpVerify.class, "msg", "An OTP has been sent").findViewById(R.id.resend)).performClick();
        settle();
        assertEquals("Request failed, please try again", lastToast());

        OtpVerify screen = open(OtpVerify.class, "msg", "An OTP has been sent");
        ((EditText) screen.findViewById(R.id.editUserName)).setText("1234");
        screen.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertEquals("Request failed, please try again", lastToast());
    }

    @Test
    public void wrongOtpStaysAndIssuedOtpOpensMain() throws Exception {
        OtpVerify screen = open(OtpVerify.class, "msg", "An OTP has been sent");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditText otp = screen.findViewById(R.id.editUserName);
        Button submit = screen.findViewById(R.id.btnSubmit);

        submit.performClick();
        // Submitting with an empty code is refused before any request is made.
        assertEquals("Please enter Otp", lastToast());

        ((TextView) screen.findViewById(R.id.resend)).performClick();
        waitUntil(() -> "A new OTP has been sent to 9822012345".equals(lastToast()));
        // The code the server issued for this device is read here so that a wrong code can be
        // built from it.
        String issued = server.otpFor(DEVICE_ID);

        // Picks a code sure to differ from the issued one: "1111" if "0000" was issued, otherwise
        // "0000".
        otp.setText(issued.equals("0000") ? "1111" : "0000");
        submit.performClick();
        waitUntil(() -> "Invalid OTP, please try again".equals(lastToast()));
        // A wrong code leaves the screen open for another try.
        assertFalse(screen.isFinishing());

        otp.setText(issued);
        submit.performClick();
        waitUntil(() -> screen.isFinishing());
        assertEquals("Mobile number verified", lastToast());
        // The issued code finishes the OTP screen and starts MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }
}
