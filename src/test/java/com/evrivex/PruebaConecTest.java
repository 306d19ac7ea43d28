/*
 * Steps the presence screen through its lifecycle and reads the signed-in user's record after each
 * step. While the screen is shown, Online is true and lastSeen is absent. Stopping it sets Online
 * to false, stamps lastSeen as a millisecond time string and drops the database connection. Coming
 * back reconnects and clears lastSeen, and finishing sets Online to false but keeps the
 * connection.
 */
package com.evrivex;

import static com.evrivex.TestSupport.read;
import static com.evrivex.TestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The presence screen: Online and lastSeen follow the screen and the connection. */
@RunWith(RobolectricTestRunner.class)
public class PruebaConecTest {

    @Test
    public void resumeStopResumeAndLeave() {
        String uid = signUp("Pedro", "Hombre");
        ActivityController<Prueba_conec> controller = Robolectric.buildActivity(Prueba_conec.class).setup();
        assertEquals(Boolean.TRUE, read("usuario/" + uid + "/Online", Boolean.class));
        assertNull(read("usuario/" + uid + "/lastSeen", String.class));

        // The time is taken before stopping so lastSeen can be bounded on both sides by the wall
        // clock.
        long before = System.currentTimeMillis();
        controller.pause().stop();
        assertEquals(Boolean.FALSE, read("usuario/" + uid + "/Online", Boolean.class));
        // .info/connected is the database client's own connection flag, so false here means
        // stopping disconnected the client.
        assertEquals(Boolean.FALSE, read(".info/connected", Boolean.class));
        long lastSeen = Long.parseLong(read("usuario/" + uid + "/lastSeen", String.class));
        assertTrue(lastSeen >= before && lastSeen <= System.currentTimeMillis());

        controller.restart().resume();
        assertEquals(Boolean.TRUE, read("usuario/" + uid + "/Online", Boolean.class));
        assertNull(read("usuario/" + uid + "/lastSeen", String.class));
        assertEquals(Boolean.TRUE, read(".info/connected", Boolean.class));

        // Calling finish() before the lifecycle steps makes this a leave rather than a background
        // stop, and here the connection stays up.
        controller.get().finish();
        controller.pause().stop().destroy();
        assertEquals(Boolean.FALSE, read("usuario/" + uid + "/Online", Boolean.class));
        assertEquals(Boolean.TRUE, read(".info/connected", Boolean.class));
    }
}
