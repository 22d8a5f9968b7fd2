/*
 * Drives the log-in, sign-up and forgot-password screens through their real views against the
 * Parse Server, using AppTest's helpers to type, click, run the main looper and read toasts and
 * started intents. Each test makes users with unique names, so tests do not collide on the server.
 * Each test checks both what the screen shows and what was stored or mailed. Server results are
 * waited for with await, while empty-field toasts are asserted right after the click.
 */
package com.quatavio.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

/** Log in, sign up and forgot password. */
public class AccountTest extends AppTest {

    @Test
    public void logInOpensInvoiceCreationAndWrongPasswordToastsServerMessage() throws Exception {
        // The password is kept so the same user can log in below; logOut drops the session signUp
        // opened, so the screen starts signed out.
        String name = signUp("secret").getUsername();
        ParseUser.logOut();
        View main = root(Robolectric.setupActivity(MainActivity.class));

        type(main, R.id.edtName, name);
        click(main, R.id.btnLogin);
        assertEquals("Please input the password", lastToast());

        type(main, R.id.edtPassword, "wrong");
        click(main, R.id.btnLogin);
        // A wrong password must toast the server's message and start nothing; nextStarted gives
        // null when no activity was started.
        await(() -> "Invalid username/password.".equals(lastToast()));
        assertNull(nextStarted());

        type(main, R.id.edtPassword, "secret");
        click(main, R.id.btnLogin);
        await(() -> ParseUser.getCurrentUser() != null);
        // The callback that sets the current user also starts the next screen, so that start is
        // awaited before its intent is read.
        await(() -> shadowOfApp().peekNextStartedActivity() != null);
        assertEquals(CreateInvoiceActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(name, ParseUser.getCurrentUser().getUsername());
    }

    @Test
    public void logInOpensSignUpAndForgotPassword() {
        View main = root(Robolectric.setupActivity(MainActivity.class));
        // nextStarted takes each intent off the list, so each assertion sees only the screen its
        // own click started.
        click(main, R.id.btnSignUp);
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main, R.id.btnForgotPassword);
        assertEquals(ForgotPassword.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signUpStoresUserAndOpensInvoiceCreation() throws Exception {
        String name = unique("reg");
        View form = root(Robolectric.setupActivity(RegisterActivity.class));
        type(form, R.id.edtEmail, name + "@example.com");
        type(form, R.id.edtPassword, "pw");
        type(form, R.id.edtName, name);
        type(form, R.id.edtMobile, "5550100");
        click(form, R.id.btnSignUp);

        await(() -> shadowOfApp().peekNextStartedActivity() != null);
        assertEquals(CreateInvoiceActivity.class.getName(), nextStarted().getComponent().getClassName());
        ParseUser user = ParseUser.getCurrentUser();
        // fetch reloads the user from the server, so the checks cover stored fields; the mobile
        // number is stored under "phone".
        user.fetch();
        assertEquals(name, user.getUsername());
        assertEquals(name + "@example.com", user.getEmail());
        assertEquals("5550100", user.getString("phone"));
    }

    @Test
    public void signUpWithBadFieldToastsAndSignsNobodyUp() {
        View form = root(Robolectric.setupActivity(RegisterActivity.class));
        // The email has no @ and is rejected first; with a valid email, the empty mobile becomes
        // the failing field.
        type(form, R.id.edtEmail, "nobody.example.com");
        type(form, R.id.edtPassword, "pw");
        type(form, R.id.edtName, unique("reg"));
        type(form, R.id.edtMobile, "5550100");
        click(form, R.id.btnSignUp);
        assertEquals("Please input the correct email", lastToast());

        type(form, R.id.edtEmail, "a@example.com");
        type(form, R.id.edtMobile, "");
        click(form, R.id.btnSignUp);
        assertEquals("Please input the mobile number.", lastToast());
        // Neither rejected attempt may sign anyone in or open a screen.
        assertNull(ParseUser.getCurrentUser());
        assertNull(nextStarted());
    }

    @Test
    public void forgotPasswordMailsResetLink() throws Exception {
        String email = signUp("pw").getEmail();
        ParseUser.logOut();
        View form = root(Robolectric.setupActivity(ForgotPassword.class));
        click(form, R.id.btnReset);
        assertEquals("Please input the email", lastToast());

        type(form, R.id.edtEmail, email);
        click(form, R.id.btnReset);
        // Mail sent by the test server is read from this file one line per message; the wait
        // covers both the file appearing and a line for this address.
        File mails = new File("stubs/parse-server/mail.jsonl");
        await(() -> mails.exists() && read(mails).contains(email));
        String mail = read(mails).lines().filter(l -> l.contains(email)).findFirst().get();
        assertTrue(mail, mail.contains("request_password_reset"));
        await(() -> "Please check your email.".equals(lastToast()));

        // Prefixing "nobody" gives an address no user has, so the server's not-found message is
        // toasted.
        type(form, R.id.edtEmail, "nobody" + email);
        click(form, R.id.btnReset);
        await(() -> "A user with that email does not exist.".equals(lastToast()));
    }

    /**
     * Checked exceptions become RuntimeException so the method can be called inside await's
     * BooleanSupplier lambda, which cannot throw them.
     */
    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
