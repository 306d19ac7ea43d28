/*
 * Plays a full week of Server_Prueba under Robolectric against a second player whose moves are
 * written straight into the in-memory realtime database, then opens Final with the intent the game
 * started. Every test signs players up through TestSupport, which leaves the last one signed in,
 * so that player is the local one and the uid in the "userid" extra is the other phone. Database
 * listeners are called on the main looper, so each write is followed by idling it before anything
 * is read or asserted. The shorter tests cover a missing sex and partner, Final with no week, and
 * nobody signed in.
 */
package com.evrivex.Server;

import static com.evrivex.TestSupport.poolThreads;
import static com.evrivex.TestSupport.read;
import static com.evrivex.TestSupport.shown;
import static com.evrivex.TestSupport.signUp;
import static com.evrivex.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrivex.Contenedor_secundario;
import com.evrivex.Final;
import com.evrivex.Invividual;
import com.evrivex.R;
import com.evrivex.login.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/** The couple's week against another phone, and the results it stores for Final. */
@RunWith(RobolectricTestRunner.class)
public class ServerPruebaTest {
    /**
     * Seven day keys plus "Fin", so DAYS[day + 1] on the last day (day 6) gives "Fin", the value
     * "dia" is expected to hold once Domingo is played.
     */
    static final String[] DAYS = {"Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado", "Domingo", "Fin"};

    @Before
    public void knowTheSounds() {
        // Robolectric's shadow player needs media info for each data source it is handed; this
        // gives an empty one for any source, so the screens can load their sounds.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    static Intent against(String otherPlayer) {
        return new Intent(RuntimeEnvironment.getApplication(), Server_Prueba.class).putExtra("userid", otherPlayer);
    }

    @Test
    public void weekAgainstAnotherPhoneIsStoredAndShownByFinal() throws InterruptedException {
        // Counted before the screen starts and compared after it is destroyed, so any executor
        // thread it starts must have ended by then.
        int threads = poolThreads();
        String sergio = signUp("Sergio", "Hombre");
        String rosa = signUp("Rosa", "Mujer");
        // Rosa signed up last, so she is the signed-in player and her node is checked, while
        // Sergio's uid goes in as the other phone.
        ActivityController<Server_Prueba> controller = Robolectric.buildActivity(Server_Prueba.class, against(sergio)).setup();
        Server_Prueba game = controller.get();
        ShadowLooper.idleMainLooper();
        assertEquals("Rosa", ((TextView) game.findViewById(R.id.ella)).getText().toString());
        assertEquals("Sergio", ((TextView) game.findViewById(R.id.el)).getText().toString());
        // Sergio's button is expected to be off, since his moves come only from his node in the
        // database.
        assertFalse(game.findViewById(R.id.boton_el).isEnabled());
        assertEquals("Lunes", read("usuario/" + rosa + "/dia", String.class));
        assertEquals("true", read("usuario/" + rosa + "/control_dia", String.class));
        assertNotNull(game.adRequest);
        assertEquals(View.GONE, game.findViewById(R.id.Removed_ad).getVisibility());

        DatabaseReference sergiosPhone = FirebaseDatabase.getInstance().getReference("usuario").child(sergio);
        String[] results = new String[7];
        for (int day = 0; day < 7; day++) {
            touch(game.findViewById(R.id.myimage4));
            // Her pick is read back from the screen after the touch rather than chosen by the
            // test.
            String hers = game.ella_posicion;
            game.findViewById(R.id.buton_ella).performClick();
            assertEquals(hers, read("usuario/" + rosa + "/pos", String.class));
            assertEquals("false", read("usuario/" + rosa + "/control_dia", String.class));

            // "left" on days 0, 3 and 6 and "rigth" (the spelling the app's values use) on the
            // rest, so both results get played.
            String his = day % 3 == 0 ? "left" : "rigth";
            // Writing "perfil" first makes each day's pick a change even when it repeats the day
            // before ("rigth" on days 1 and 2), because the in-memory database only tells
            // listeners about values that differ from the last one they heard.
            sergiosPhone.child("pos").setValue("perfil");
            sergiosPhone.child("pos").setValue(his);
            ShadowLooper.idleMainLooper();
            assertEquals(R.mipmap.corazon, shown(game, R.id.myimage2));

            // Ending the day should store beso when both picks match and cachetada otherwise, move
            // "dia" on one key and put her "pos" back to "perfil".
            game.findViewById(R.id.dia).performClick();
            results[day] = his.equals(hers) ? "beso" : "cachetada";
            assertEquals(results[day], read("usuario/" + rosa + "/semana/" + DAYS[day], String.class));
            assertEquals(DAYS[day + 1], read("usuario/" + rosa + "/dia", String.class));
            assertEquals("perfil", read("usuario/" + rosa + "/pos", String.class));
            int kissOrSlap = his.equals(hers) ? R.mipmap.beso : R.mipmap.cachetada;
            assertEquals(kissOrSlap, shown(game, R.id.myimage1));
            // Four seconds of main-looper time let the result picture give way to the next day's;
            // on day 6 there is no next day, so the kiss or slap is still shown.
            ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
            assertEquals(new int[] {R.drawable.martes, R.drawable.miercoles, R.drawable.jueves,
                    R.drawable.viernes, R.drawable.sabado, R.drawable.domingo, kissOrSlap}[day], shown(game, R.id.myimage1));
        }

        // After the seventh day the game is expected to have started Final and be finishing.
        Intent end = shadowOf(game).getNextStartedActivity();
        assertEquals(Final.class.getName(), end.getComponent().getClassName());
        assertTrue(game.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(threads, poolThreads());
        Final week = Robolectric.buildActivity(Final.class, end).setup().get();
        ShadowLooper.idleMainLooper();
        // One "Day result" line per day, joined with newlines and with none at the end, for
        // example "Lunes beso\nMartes cachetada".
        StringBuilder expected = new StringBuilder();
        for (int day = 0; day < 7; day++) {
            expected.append(day == 0 ? "" : "\n").append(DAYS[day]).append(" ").append(results[day]);
        }
        assertEquals(expected.toString(), ((TextView) week.findViewById(R.id.txtResultado)).getText().toString());

        week.findViewById(R.id.individual).performClick();
        assertEquals(Invividual.class.getName(), shadowOf(week).getNextStartedActivity().getComponent().getClassName());
        week.findViewById(R.id.pareja).performClick();
        assertTrue(week.isFinishing());
        assertEquals(Contenedor_secundario.class.getName(), shadowOf(week).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noSexPickedAndTheOtherPlayerNotStoredYet() {
        // A null sex clicks the name field in TestSupport, so no sex is picked, and the uid
        // "nadie" has no node in the database.
        signUp("Tere", null);
        Server_Prueba game = Robolectric.buildActivity(Server_Prueba.class, against("nadie")).setup().get();
        ShadowLooper.idleMainLooper();
        game.findViewById(R.id.dia).performClick();
        assertEquals("Lunes", ((TextView) game.findViewById(R.id.tvDia)).getText().toString());
    }

    @Test
    public void finalBeforeAnyWeekAndOnceClosed() {
        String uid = signUp("Vera", "Mujer");
        ActivityController<Final> controller = Robolectric.buildActivity(Final.class).setup();
        ShadowLooper.idleMainLooper();
        TextView results = controller.get().findViewById(R.id.txtResultado);
        // No week has been played for Vera, so the results text starts empty.
        assertEquals("", results.getText().toString());
        controller.pause().stop().destroy();
        // A result written after the screen is destroyed must not reach its text view.
        FirebaseDatabase.getInstance().getReference("usuario").child(uid).child("semana/Lunes").setValue("beso");
        ShadowLooper.idleMainLooper();
        assertEquals("", results.getText().toString());
    }

    @Test
    public void withNobodySignedInItOpensLogin() {
        // Leaves the auth stub with no current user, so getUid() gives null.
        FirebaseAuth.getInstance().signOut();
        Server_Prueba game = Robolectric.buildActivity(Server_Prueba.class, against("alguien")).setup().get();
        assertTrue(game.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
