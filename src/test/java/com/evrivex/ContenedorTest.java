/*
 * Checks the launch menu's two buttons by clicking each one and reading the intent that
 * Robolectric recorded, without starting the target screens. The couple button leads to sign-in
 * and the single button leads to the single-player game.
 */
package com.evrivex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrivex.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the launcher opens the main menu, whose buttons lead to both games. */
@RunWith(RobolectricTestRunner.class)
public class ContenedorTest {

    @Test
    public void mainMenuOpensCoupleSignInAndSingleGame() {
        Contenedor menu = Robolectric.buildActivity(Contenedor.class).setup().get();

        menu.findViewById(R.id.pareja).performClick();
        // getNextStartedActivity removes the intent it returns, so the second read sees only the
        // second click.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        menu.findViewById(R.id.individual).performClick();
        next = shadowOf(menu).getNextStartedActivity();
        assertEquals(Invividual.class.getName(), next.getComponent().getClassName());
    }
}
