/*
 * Robolectric tests of the single-player week, opened the way the main menu opens it and driven by
 * touches, button clicks and simulated time. Each day the player turns a figure to a side by
 * touching it, commits with a button, and waits out a countdown after which the other side is set.
 * The player then presses the day button and sees a kiss when the sides differ or a slap when they
 * match. The tests read the game's own fields (el_posicion, ella_posicion, tiro_ok, adRequest, the
 * lunes player) next to the drawables on screen.
 */
package com.evrivex;

import static com.evrivex.TestSupport.poolThreads;
import static com.evrivex.TestSupport.shown;
import static com.evrivex.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The single-player week, started from the main menu's "individual" button. */
@RunWith(RobolectricTestRunner.class)
public class InvividualTest {

    @Before
    public void knowTheSounds() {
        // Robolectric's ShadowMediaPlayer needs media info for a data source before a player can
        // be prepared. Answering every source with empty info lets the game's sounds load and
        // report that they are playing.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Opens Invividual as the main menu does and answers the sex dialog. */
    static ActivityController<Invividual> openFromMainMenu(int dialogButton) {
        // The game is opened through Contenedor so the intent, extras included, is exactly what
        // the main menu sends.
        Contenedor menu = Robolectric.buildActivity(Contenedor.class).setup().get();
        menu.findViewById(R.id.individual).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        ActivityController<Invividual> controller = Robolectric.buildActivity(Invividual.class, intent).setup();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(dialogButton).performClick();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static void countdown() {
        // Six seconds of simulated time covers the countdown that the commit button starts. After
        // it, the other side's position is set and the day button is enabled.
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
    }

    @Test
    public void weekAsTheManFromMainMenuToResultsAndBack() throws InterruptedException {
        // The count is taken before the game starts and compared after destroy, so the game must
        // leave the count as it found it.
        int threads = poolThreads();
        ActivityController<Invividual> controller = openFromMainMenu(DialogInterface.BUTTON_NEGATIVE);
        Invividual game = controller.get();
        assertEquals("Yo", ((TextView) game.findViewById(R.id.el)).getText().toString());
        assertEquals("Recuerda Registrate", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.lunes, shown(game, R.id.myimage1));
        assertTrue(game.lunes.isPlaying());
        // ads are set up while the flag is 0; billing finds no store, so the purchase stays hidden
        assertNotNull(game.adRequest);
        assertEquals(View.GONE, game.findViewById(R.id.Removed_ad).getVisibility());

        int[] days = {R.drawable.martes, R.drawable.miercoles, R.drawable.jueves, R.drawable.viernes,
                R.drawable.sabado, R.drawable.domingo};
        // There are seven days. Each pass touches the man, commits, waits out the countdown and
        // reveals the result.
        for (int day = 0; day < 7; day++) {
            touch(game.findViewById(R.id.myimage2));
            String mine = game.el_posicion;
            // A touch turns the man to one side. The side is read back from el_posicion, and the
            // image shown must match it.
            assertEquals(mine.equals("rigth") ? R.mipmap.man_rigth : R.mipmap.man_left, shown(game, R.id.myimage2));
            game.findViewById(R.id.boton_el).performClick();
            // Committing hides the choice behind a heart and disables the button until the day is
            // played.
            assertEquals(R.mipmap.corazon, shown(game, R.id.myimage2));
            assertFalse(game.findViewById(R.id.boton_el).isEnabled());
            countdown();
            String hers = game.ella_posicion;
            assertTrue(hers.equals("rigth") || hers.equals("left"));
            assertTrue(game.findViewById(R.id.dia).isEnabled());

            game.findViewById(R.id.dia).performClick();
            // The seventh reveal ends the week and opens the results screen instead of the next
            // day, so the per-day checks are skipped.
            if (day == 6) {
                break;
            }
            // After the reveal both figures go back to profile, the day button is disabled again
            // and the commit button is enabled again.
            assertEquals(mine.equals(hers) ? R.mipmap.cachetada : R.mipmap.beso, shown(game, R.id.myimage1));
            assertEquals(R.mipmap.man_perfil, shown(game, R.id.myimage2));
            assertEquals(R.mipmap.girs_perfil, shown(game, R.id.myimage4));
            assertFalse(game.findViewById(R.id.dia).isEnabled());
            assertTrue(game.findViewById(R.id.boton_el).isEnabled());
            // Four seconds later the next day's picture replaces the result. days[day] is the day
            // after the one just played, so day 0 leads to martes.
            ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
            assertEquals(days[day], shown(game, R.id.myimage1));
        }

        Intent end = shadowOf(game).getNextStartedActivity();
        assertEquals(Final_individual.class.getName(), end.getComponent().getClassName());
        assertTrue(game.isFinishing());
        // Pausing and stopping after the week must leave the remove-ads flag at 0, since no
        // purchase was made.
        controller.pause().stop();
        assertEquals(0, new Prefs(game).getRemoveAd());
        controller.destroy();
        // After destroy the thread count must be back to the value taken at the start.
        assertEquals(threads, poolThreads());

        Final_individual results = Robolectric.buildActivity(Final_individual.class, end).setup().get();
        // The results screen's menu button finishes that screen and goes back to the main menu.
        results.findViewById(R.id.menu).performClick();
        assertTrue(results.isFinishing());
        assertEquals(Contenedor.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void kissSlapAndPressesThatCountForNothing() {
        Invividual game = openFromMainMenu(DialogInterface.BUTTON_POSITIVE).get();
        assertEquals("Yo", ((TextView) game.findViewById(R.id.ella)).getText().toString());

        // her button while she is in profile, and the day button before a countdown, do nothing
        game.findViewById(R.id.buton_ella).performClick();
        countdown();
        assertEquals(R.mipmap.girs_perfil, shown(game, R.id.myimage4));
        // tiro_ok stays false because nothing was committed, which is why the day button pressed
        // next leaves lunes on screen.
        assertFalse(game.tiro_ok);
        game.findViewById(R.id.dia).performClick();
        assertEquals(R.drawable.lunes, shown(game, R.id.myimage1));

        // her taps turn her right, then left; the phone's man is set to left: a kiss, then a slap
        String[] hers = {"rigth", "left"};
        int[] results = {R.mipmap.beso, R.mipmap.cachetada};
        for (int day = 0; day < 2; day++) {
            touch(game.findViewById(R.id.myimage4));
            assertEquals(hers[day], game.ella_posicion);
            game.findViewById(R.id.buton_ella).performClick();
            countdown();
            // The man's side is set after the countdown so that the game's own pick for him cannot
            // overwrite it.
            game.el_posicion = "left";
            game.findViewById(R.id.dia).performClick();
            assertEquals(results[day], shown(game, R.id.myimage1));
        }
    }

    @Test
    public void dismissedSexDialogStillPlaysTheDay() {
        Contenedor menu = Robolectric.buildActivity(Contenedor.class).setup().get();
        menu.findViewById(R.id.individual).performClick();
        Invividual game = Robolectric.buildActivity(Invividual.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // Cancelling the dialog picks no side from it, yet a touch, a commit and a countdown still
        // resolve the day.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        touch(game.findViewById(R.id.myimage4));
        game.findViewById(R.id.buton_ella).performClick();
        countdown();
        // The expected image is worked out from whatever positions the game ended with, since the
        // test fixes neither of them.
        boolean slap = game.ella_posicion.equals(game.el_posicion);
        game.findViewById(R.id.dia).performClick();
        assertEquals(slap ? R.mipmap.cachetada : R.mipmap.beso, shown(game, R.id.myimage1));
    }

    @Test
    public void noAdsOnceTheFlagIsSet() {
        // The flag is written before the game opens, so the game reads 1 at startup and leaves
        // adRequest null.
        new Prefs(RuntimeEnvironment.getApplication()).setRemoveAd(1);
        Invividual game = openFromMainMenu(DialogInterface.BUTTON_POSITIVE).get();
        assertNull(game.adRequest);
    }
}
