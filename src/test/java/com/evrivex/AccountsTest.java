/*
 * Robolectric tests that drive the account screens through their views, then check what ended up
 * in Firebase Auth, the realtime database and Firestore through the TestSupport helpers. Each test
 * signs its users up first, because the sign-in and couple-menu checks need existing accounts and
 * records. A click whose effect arrives through a task listener is followed by idling the main
 * looper before anything is asserted.
 */
package com.evrivex;

import static com.evrivex.TestSupport.document;
import static com.evrivex.TestSupport.fill;
import static com.evrivex.TestSupport.openRegister;
import static com.evrivex.TestSupport.read;
import static com.evrivex.TestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.evrivex.Listas.Lista_de_Usuario_man;
import com.evrivex.Listas.Lista_de_Usuario_woman;
import com.evrivex.login.LoginActivity;
import com.evrivex.login.RegisterActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sign-up, sign-in and the couple menu, reached from the main menu's "pareja" button. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Test
    public void signUpStoresBothRecordsAndOpensTheMainMenu() {
        RegisterActivity register = openRegister();
        // Once fill returns, the sign-up has already finished, so the current user and both
        // records are checked without idling the looper.
        fill(register, "Ana", "ana@example.com", "secreto1", R.id.radio_pirates);

        String uid = FirebaseAuth.getInstance().getUid();
        assertEquals("ana@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        // The realtime record must hold the starting values: pos "perfil", estado "true" and empty
        // invitation fields. control_dia is null because that key is never written and getValue
        // leaves the field unset.
        Usuario stored = read("usuario/" + uid, Usuario.class);
        assertEquals(uid, stored.getId());
        assertEquals("Ana", stored.getUser());
        assertEquals("Mujer", stored.getSex());
        assertEquals("perfil", stored.getPos());
        assertEquals("true", stored.getEstado());
        assertEquals("", stored.getId_invitante());
        assertEquals("", stored.getInvitacion());
        assertNull(stored.getControl_dia());

        // The Firestore document for the same uid holds the name, the sex and the online flag, all
        // as strings.
        Usuario_firestore document = document(uid);
        assertEquals("Ana", document.getname());
        assertEquals("true", document.online);
        assertEquals("Mujer", document.sex);

        assertEquals("Usuario registrado", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        // Sign-up leads to the main menu (Contenedor), which is not the couple menu that sign-in
        // opens.
        assertEquals(Contenedor.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpFailuresKeepTheScreen() {
        // "Taken" is registered first so that the last case hits an email address that is already
        // in use.
        signUp("Taken", "Hombre");
        // Each pair is an email and a password: an empty email, an email with no "@", a
        // five-character password (below Firebase's six-character minimum), and the address
        // already taken.
        String[][] cases = {{"", "secreto1"}, {"sin-arroba", "secreto1"}, {"bea@example.com", "corta"},
                {"taken@example.com", "secreto1"}};
        for (String[] failing : cases) {
            RegisterActivity register = openRegister();
            // Toasts are reset for each case so the assertion sees only the message from this
            // attempt.
            ShadowToast.reset();
            fill(register, "Bea", failing[0], failing[1], R.id.radio_pirates);
            // The email is used as the assertion message, so a failure names its case.
            assertEquals(failing[0], "Tenemos un problema", ShadowToast.getTextOfLatestToast());
            assertFalse(register.isFinishing());
            // The typed email is still in its field, which shows the form was not cleared.
            assertEquals(failing[0], ((EditText) register.findViewById(R.id.email)).getText().toString());
        }
    }

    @Test
    public void signInOpensTheCoupleMenuOnlyWithTheRightPassword() {
        signUp("Carla", "Mujer");
        // After signing out there is no current user, so the null check further down proves the
        // wrong password did not sign anyone in.
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both fields are empty here, and the toast shows without idling because the screen
        // refuses empty input before calling Auth.
        login.findViewById(R.id.login).performClick();
        assertEquals("Email o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.email)).setText("carla@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("otra-clave");
        login.findViewById(R.id.login).performClick();
        // Idling lets the sign-in task's listener run before its toast is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("Email o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        ((EditText) login.findViewById(R.id.password)).setText("secreto1");
        login.findViewById(R.id.login).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("carla@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        // The right password opens the couple menu, unlike sign-up, which opens the main menu.
        assertEquals(Contenedor_secundario.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coupleMenuGoesOnlineAndOpensTheOtherSexList() {
        String uid = signUp("Dora", "Mujer");
        Contenedor_secundario menu = Robolectric.buildActivity(Contenedor_secundario.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Opening the couple menu writes a Boolean online true to the record, resets id_invitante
        // to "" and sets invitacion to "false". Idling lets those writes land before they are
        // read.
        assertEquals(Boolean.TRUE, read("usuario/" + uid + "/online", Boolean.class));
        assertEquals("", read("usuario/" + uid + "/id_invitante", String.class));
        assertEquals("false", read("usuario/" + uid + "/invitacion", String.class));

        // Dora is a woman, so her own sex's button starts nothing, and the men's button opens the
        // men's list with "Mujer" as the "sexo" extra.
        menu.findViewById(R.id.mujer).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        menu.findViewById(R.id.hombre).performClick();
        Intent list = shadowOf(menu).getNextStartedActivity();
        assertEquals(Lista_de_Usuario_man.class.getName(), list.getComponent().getClassName());
        assertEquals("Mujer", list.getStringExtra("sexo"));

        // After goOffline the record reads online as false. goOnline then restores the connection
        // for the rest of the test.
        FirebaseDatabase.getInstance().goOffline();
        assertEquals(Boolean.FALSE, read("usuario/" + uid + "/online", Boolean.class));
        FirebaseDatabase.getInstance().goOnline();

        // signUp leaves the newest user signed in, so this menu belongs to Eloy and the two
        // buttons swap roles.
        signUp("Eloy", "Hombre");
        menu = Robolectric.buildActivity(Contenedor_secundario.class).setup().get();
        ShadowLooper.idleMainLooper();
        menu.findViewById(R.id.hombre).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        menu.findViewById(R.id.mujer).performClick();
        assertEquals(Lista_de_Usuario_woman.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // A user signed up with a null sex opens neither list, whichever button is pressed.
        signUp("Gael", null);
        menu = Robolectric.buildActivity(Contenedor_secundario.class).setup().get();
        menu.findViewById(R.id.hombre).performClick();
        menu.findViewById(R.id.mujer).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
