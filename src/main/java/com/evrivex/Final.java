/*
 * Shows the signed-in user's stored week and offers two next screens. onCreate first checks for a
 * Firebase user and sends the screen to LoginActivity when there is none. Otherwise it keeps the
 * uid and listens to usuario/<uid>/semana, rewriting txtResultado with one line per weekday each
 * time that data changes. The Individual button opens Invividual on top of this screen, while the
 * Pareja button finishes it and opens Contenedor_secundario. onDestroy detaches the listener that
 * onCreate attached.
 */
package com.evrivex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.evrivex.login.LoginActivity;

public class Final extends AppCompatActivity {

    private TextView txtResultado;
    private TextView nombres;

    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myRef;
    DatabaseReference semana;
    /**
     * Kept so onDestroy can detach the same listener instance that was attached.
     */
    ValueEventListener semanaListener;
    /**
     * Filled only by checkLoggedIn, so it must run before the database path is built.
     */
    String userid;

    int val;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        txtResultado = findViewById(R.id.txtResultado);
        nombres =findViewById(R.id.txtResultado);

        // Must come before the database path is built: it sets userid, and the return keeps a null
        // uid from reaching child().
        if (!checkLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }


        // Node path is usuario/<uid>/semana, so each user reads only their own week.
        myRef = database.getReference("usuario").child(userid);
        semana = myRef.child("semana");

        // Stays attached while the screen lives: fires once with the current week, then again on
        // each change. Before any week is stored there is nothing to show.
        semana.addValueEventListener(semanaListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Maps the node onto Semana's getters; a missing node gives null.
                Semana sub = snapshot.getValue(Semana.class);
                if (sub == null) {
                    return;
                }
                // Each day's stored value follows its Spanish day name, Lunes first through
                // Domingo, one day per line.
                txtResultado.setText(
                        "Lunes " + sub.getLunes() +
                                "\n" + "Martes " + sub.getMartes() +
                                "\n" + "Miercoles " + sub.getMiercoles() +
                                "\n" + "Jueves " + sub.getJueves() +
                                "\n" + "Viernes " + sub.getViernes() +
                                "\n" + "Sabado " + sub.getSabado() +
                                "\n" + "Domingo " + sub.getDomingo()
                );
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });

        View.OnClickListener Individual = new View.OnClickListener() {
            public void onClick(View view) {
                // This screen is not finished here, so Back from Invividual returns to it.
                Intent ventana = new Intent(Final.this, Invividual.class);
                startActivity(ventana);

            }
        };

        View.OnClickListener Pareja = new View.OnClickListener() {
            public void onClick(View view) {
                Intent ventana = new Intent(Final.this, Contenedor_secundario.class);
                // Final leaves the back stack, so Back from the secondary menu does not return
                // here; Individual keeps it.
                finish();
                startActivity(ventana);

            }
        };

        Button pareja = findViewById(R.id.pareja);
        pareja.setOnClickListener(Pareja);

        Button individual = findViewById(R.id.individual);
        individual.setOnClickListener(Individual);

        // Only empties the result text; the week shown comes solely from the semana listener.
        consultar_semana();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // semana stays null when onCreate returned early for the login redirect, so nothing was
        // attached.
        if (semana != null) {
            semana.removeEventListener(semanaListener);
        }
    }

    public void consultar() {
        txtResultado.setText("");
    }

    public void consultar_semana() {

    txtResultado.setText("");
    }

    /**
     * Returns whether a Firebase user is signed in and, when one is, stores its uid in userid as a
     * side effect.
     */
    private boolean checkLoggedIn() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            return false;
        }
        userid = user.getUid();
        return true;
    }
}
