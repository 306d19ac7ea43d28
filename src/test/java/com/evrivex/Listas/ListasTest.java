/*
 * Robolectric tests of the two lists of online users and of the invitation handshake between two
 * players, all run on one device by switching the signed-in user between steps. The helpers open a
 * list with the viewer's sex as the "sexo" extra, read or tap its cards by name, and rewrite a
 * user's Firestore online flag the way another phone would. They also catch the next game screen
 * started anywhere in the app. In the handshake, she has the men's list open and he taps her card
 * twice on the women's list. She then accepts a dialog titled with his name, he accepts a start
 * dialog, and each side opens the game screen with the other's uid.
 */
package com.evrivex.Listas;

import static com.evrivex.TestSupport.document;
import static com.evrivex.TestSupport.read;
import static com.evrivex.TestSupport.rows;
import static com.evrivex.TestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrivex.R;
import com.evrivex.Server.Server_Prueba;
import com.evrivex.Usuario_firestore;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The lists of online users and the invitation handshake. */
@RunWith(RobolectricTestRunner.class)
public class ListasTest {

    static <T extends Activity> ActivityController<T> open(Class<T> list, String viewerSex) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), list).putExtra("sexo", viewerSex);
        ActivityController<T> controller = Robolectric.buildActivity(list, intent).setup();
        // Idling lets the list's first query result arrive before the caller reads the rows.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static List<String> names(Activity list) {
        List<String> names = new ArrayList<>();
        for (View card : rows(list, R.id.recycler_view)) {
            names.add(((TextView) card.findViewById(R.id.nombre)).getText().toString());
        }
        return names;
    }

    static void tap(Activity list, String name) {
        for (View card : rows(list, R.id.recycler_view)) {
            if (((TextView) card.findViewById(R.id.nombre)).getText().toString().equals(name)) {
                // Every card with a matching name is clicked, then the looper is idled so the
                // writes and listeners the click triggers have run.
                card.findViewById(R.id.card_view).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Another phone writes a user's online state. */
    static void setOnline(String uid, String online) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Users are matched by their id field, not by the document id. Each match is written back
        // whole, with only online changed.
        db.collection("usuario").whereEqualTo("id", uid).get().addOnSuccessListener(result -> {
            for (QueryDocumentSnapshot document : result) {
                Usuario_firestore user = document.toObject(Usuario_firestore.class);
                user.setOnline(online);
                db.collection("usuario").document(document.getId()).set(user);
            }
        });
        ShadowLooper.idleMainLooper();
    }

    static void signIn(String name) {
        // Builds the address and password that the test accounts use. There is no idling here; the
        // next open() idles the looper.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(name.toLowerCase() + "@example.com", "secreto1");
    }

    static String started() {
        ShadowLooper.idleMainLooper();
        // The intent is read from the application rather than from one activity, because the start
        // may come from any screen. The userid extra it returns tells which side was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Server_Prueba.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("userid");
    }

    @Test
    public void menListShowsOnlineMenAndFollowsChanges() {
        String hugo = signUp("Hugo", "Hombre");
        String ivan = signUp("Ivan", "Hombre");
        setOnline(ivan, "false");
        String marta = signUp("Marta", "Mujer");
        setOnline(marta, "false");

        ActivityController<Lista_de_Usuario_man> controller = open(Lista_de_Usuario_man.class, "Mujer");
        List<String> shown = names(controller.get());
        // Only online men appear: Ivan is offline and Marta is a woman.
        assertTrue(shown.contains("Hugo") && !shown.contains("Ivan") && !shown.contains("Marta"));
        // Opening the list as Marta, the current user, has set her own online back to "true".
        assertEquals("true", document(marta).online);

        // The rows follow later changes without the list being reopened: Ivan appears and Hugo
        // leaves.
        setOnline(ivan, "true");
        setOnline(hugo, "false");
        shown = names(controller.get());
        assertTrue(shown.contains("Ivan") && !shown.contains("Hugo"));

        controller.pause();
        // Pausing the list writes "false" to the viewer's own online flag.
        assertEquals("false", document(marta).online);
    }

    /**
     * She opens the men's list on her phone, he opens the women's list on his and taps her card
     * twice; gives their uids, her first. He stays signed in.
     */
    static String[] invite(String her, String him) {
        // Both users are signed up first, so her record exists before his taps.
        String[] uids = {signUp(her, "Mujer"), signUp(him, "Hombre")};
        signIn(her);
        // Her men's list is opened while she is signed in; the invitation dialog later appears
        // from her side.
        names(open(Lista_de_Usuario_man.class, "Mujer").get());
        signIn(him);
        Lista_de_Usuario_woman list = open(Lista_de_Usuario_woman.class, "Hombre").get();
        // After these two taps on her card, the tests below find his uid in her id_invitante.
        tap(list, her);
        tap(list, her);
        return uids;
    }

    /** How many dialogs with this title have been shown. */
    static int shown(String title) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a missing title into "null", so an untitled dialog is not
            // counted rather than causing an exception.
            count += title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void acceptedInvitationStartsTheWeekOnBothPhones() {
        signUp("Raul", "Hombre"); // her list shows more than one card
        String[] uids = invite("Nora", "Pablo");
        String nora = uids[0], pablo = uids[1];
        // His taps wrote his uid into her id_invitante.
        assertEquals(pablo, read("usuario/" + nora + "/id_invitante", String.class));
        AlertDialog invitation = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("invitacion", shadowOf(invitation).getMessage());
        // There is exactly one invitation dialog: its title is the inviter's name and its message
        // is "invitacion".
        assertEquals(1, shown("Pablo"));
        invitation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting writes "true" to his invitacion, starts her game screen with his uid, and
        // clears her id_invitante.
        assertEquals("true", read("usuario/" + pablo + "/invitacion", String.class));
        assertEquals(pablo, started());
        assertEquals("", read("usuario/" + nora + "/id_invitante", String.class));

        AlertDialog start = ShadowAlertDialog.getLatestAlertDialog();
        // His side now shows one start dialog, and accepting it starts his game screen with her
        // uid.
        assertEquals(1, shown("iniciar semana inglesa"));
        start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(nora, started());
        // Nothing was written to a child literally named invitacion directly under usuario.
        assertNull(read("usuario/invitacion", String.class));

        // the game writes to both records; neither dialog comes back
        FirebaseDatabase.getInstance().getReference("usuario").child(nora).child("pos").setValue("left");
        FirebaseDatabase.getInstance().getReference("usuario").child(pablo).child("pos").setValue("left");
        ShadowLooper.idleMainLooper();
        // Later writes to both records must not bring either dialog back, so both counts stay at
        // one.
        assertEquals(1, shown("Pablo"));
        assertEquals(1, shown("iniciar semana inglesa"));
    }

    @Test
    public void cancelledInvitationAndOwnCard() {
        String[] uids = invite("Olga", "Quique");
        String olga = uids[0], quique = uids[1];

        // She cancels, which clears her id_invitante and starts no game screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", read("usuario/" + olga + "/id_invitante", String.class));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Lista_de_Usuario_man quiquesOwnSex = open(Lista_de_Usuario_man.class, "Hombre").get();
        // Quique is still signed in. Tapping his own card on the men's list invites no one, so his
        // id_invitante stays empty.
        tap(quiquesOwnSex, "Quique");
        assertEquals("", read("usuario/" + quique + "/id_invitante", String.class));

        // she accepts the next invitation and he cancels the start
        String rene = invite("Paz", "Rene")[1];
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // started() takes her game start off the queue, so the check below sees only what his
        // cancel does.
        started();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling the start writes "false" to his invitacion and opens nothing.
        assertEquals("false", read("usuario/" + rene + "/invitacion", String.class));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
