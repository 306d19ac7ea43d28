package com.evrivex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evrivex.login.LoginActivity;
import com.evrivex.login.RegisterActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Steps the tests share: signing up through the app's own screens, and reading the database. */
public class TestSupport {

    /** Opens RegisterActivity as a new user reaches it: main menu, "pareja", then register. */
    public static RegisterActivity openRegister() {
        Contenedor menu = Robolectric.buildActivity(Contenedor.class).setup().get();
        menu.findViewById(R.id.pareja).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    public static void fill(RegisterActivity screen, String name, String email, String password, int sexRadio) {
        ((EditText) screen.findViewById(R.id.name)).setText(name);
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        screen.findViewById(sexRadio).performClick();
        screen.findViewById(R.id.register).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Signs up a user through RegisterActivity, leaves them signed in, and gives their uid; the
     * screens it opened are taken off the started list. A null sex picks none.
     */
    public static String signUp(String name, String sex) {
        fill(openRegister(), name, name.toLowerCase() + "@example.com", "secreto1",
                sex == null ? R.id.name : sex.equals("Mujer") ? R.id.radio_pirates : R.id.radio_ninjas);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens that signing up opened are not the test's
        }
        return FirebaseAuth.getInstance().getUid();
    }

    /** The value stored at a realtime database path once the pending work is done. */
    public static <T> T read(String path, Class<T> type) {
        ShadowLooper.idleMainLooper();
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(type);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        ShadowLooper.idleMainLooper();
        return type.cast(value[0]);
    }

    /** Puts a finger down on a view, as a player's tap on a figure starts. */
    public static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** The resource id of the picture an ImageView shows. */
    public static int shown(Activity screen, int imageId) {
        return shadowOf(((ImageView) screen.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    /** The rows a RecyclerView shows once it is laid out. */
    public static List<View> rows(Activity screen, int recyclerId) {
        ShadowLooper.idleMainLooper();
        RecyclerView recycler = screen.findViewById(recyclerId);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(recycler.getChildAt(i));
        }
        return rows;
    }

    /** Live threads of default executors, such as the ad schedulers, once stopped ones have ended. */
    public static int poolThreads() throws InterruptedException {
        Thread.sleep(300);
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            count += thread.getName().startsWith("pool-") ? 1 : 0;
        }
        return count;
    }

    /** The Firestore "usuario" document whose "id" field is uid. */
    public static Usuario_firestore document(String uid) {
        ShadowLooper.idleMainLooper();
        Usuario_firestore[] found = new Usuario_firestore[1];
        FirebaseFirestore.getInstance().collection("usuario").whereEqualTo("id", uid).get()
                .addOnSuccessListener(result -> {
                    for (QueryDocumentSnapshot document : result) {
                        found[0] = document.toObject(Usuario_firestore.class);
                    }
                });
        ShadowLooper.idleMainLooper();
        return found[0];
    }
}
