/*
 * Tests the realtime list of women. Each row shows one of two icons according to that user's
 * estado, the signed-in user's own estado follows the screen, and tapping a row opens the game
 * screen with that row's uid. The helper turns each row into "on", "off", or "?" when both icons
 * or neither are visible.
 */
package com.evrivex.Listas;

import static com.evrivex.TestSupport.read;
import static com.evrivex.TestSupport.rows;
import static com.evrivex.TestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrivex.R;
import com.evrivex.Server.Server_Prueba;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

/** The realtime list of women, with their online icons. */
@RunWith(RobolectricTestRunner.class)
public class UserListTest {

    /** Each row's name, with "on" or "off" for the icon it shows. */
    static Map<String, String> shown(UserList list) {
        Map<String, String> shown = new LinkedHashMap<>();
        for (View row : rows(list, R.id.recycler_view_acty)) {
            boolean on = row.findViewById(R.id.img_on).getVisibility() == View.VISIBLE;
            boolean off = row.findViewById(R.id.img_off).getVisibility() == View.VISIBLE;
            // Exactly one icon must be visible. Any other mix gives "?", which fails the map
            // comparison.
            shown.put(((TextView) row.findViewById(R.id.nombre)).getText().toString(), on && !off ? "on" : off && !on ? "off" : "?");
        }
        return shown;
    }

    @Test
    public void listsWomenWithTheirStateAndWritesOwnState() {
        signUp("Tomas", "Hombre");
        String maria = signUp("Maria", "Mujer");
        String lucia = signUp("Lucia", "Mujer");

        ActivityController<UserList> controller = Robolectric.buildActivity(UserList.class).setup();
        // Tomas is a man, so only the two women appear. Lucia, signed in last, writes estado
        // "online" when the list opens; Maria keeps her sign-up value "true", which shows as off.
        assertEquals(Map.of("Lucia", "on", "Maria", "off"), shown(controller.get()));
        assertEquals("online", read("usuario/" + lucia + "/estado", String.class));

        // Pausing writes "offline" and the row updates, while other fields such as user are left
        // as they were.
        controller.pause();
        assertEquals(Map.of("Lucia", "off", "Maria", "off"), shown(controller.get()));
        assertEquals("offline", read("usuario/" + lucia + "/estado", String.class));
        assertEquals("Lucia", read("usuario/" + lucia + "/user", String.class));

        for (View row : rows(controller.get(), R.id.recycler_view_acty)) {
            if (((TextView) row.findViewById(R.id.nombre)).getText().toString().equals("Maria")) {
                row.performClick();
            }
        }
        // Tapping Maria's row starts the game screen with her uid.
        Intent game = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Server_Prueba.class.getName(), game.getComponent().getClassName());
        assertEquals(maria, game.getStringExtra("userid"));
    }
}
