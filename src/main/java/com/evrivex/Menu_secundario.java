/*
 * Lets the signed-in user open the list of men or of women, but only toward the other sex. When
 * its view is created, it registers two Realtime Database listeners. One, on usuario/<uid>, keeps
 * Sexo current. The other, on ".info/connected", marks the user online on each connection,
 * arranges for online to become false on disconnect, and clears the invitation fields. Sexo is
 * passed to the chosen list as the "sexo" extra, and onDestroyView detaches both listeners.
 */
package com.evrivex;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.evrivex.Listas.Lista_de_Usuario_man;
import com.evrivex.Listas.Lista_de_Usuario_woman;

public class Menu_secundario extends Fragment {

    Button button;
    Button button1;
    FirebaseDatabase db;
    String userId;
    String Sexo;
    /**
     * Hold the registered listeners so onDestroyView can detach the same objects.
     */
    ValueEventListener conexion, misDatos;

    /**
     * Set when the fragment is constructed, so a user must already be signed in. This user's uid
     * is used both to add and to remove the data listener.
     */
    FirebaseUser currUser = FirebaseAuth.getInstance().getCurrentUser();
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myRef = database.getReference("usuario");

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.menu_secundario, container, false);
        // Sexo is set only when the first snapshot arrives; until then the buttons do nothing.
        obtener_mis_datos();

        // Must be assigned before manejoConexiones, which reads db.
        db = FirebaseDatabase.getInstance();

        manejoConexiones();

        View.OnClickListener Hombre = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, Sexo "Mujer" opens the men's list, while "Hombre" or a null value
                // that has not loaded yet does nothing.
                if (Sexo != null && !Sexo.equals("Hombre")) {

                    Intent intent = new Intent(getActivity(), Lista_de_Usuario_man.class);
                    intent.putExtra("sexo", Sexo);
                    startActivity(intent);
                }
            }
        };

        View.OnClickListener Mujer = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror rule: "Hombre" opens the women's list, while "Mujer" or null does
                // nothing.
                if (Sexo != null && !Sexo.equals("Mujer")) {

                    Intent intent = new Intent(getActivity(), Lista_de_Usuario_woman.class);
                    intent.putExtra("sexo", Sexo);
                    startActivity(intent);
                }
            }
        };
        button = view.findViewById(R.id.hombre);
        button.setOnClickListener(Hombre);

        button1 = view.findViewById(R.id.mujer);
        button1.setOnClickListener(Mujer);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches both listeners, so neither Sexo nor the online and invitation fields are
        // written after the view is gone.
        db.getReference(".info/connected").removeEventListener(conexion);
        myRef.child(currUser.getUid()).removeEventListener(misDatos);
    }

    private void manejoConexiones() {

        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();

        final DatabaseReference coneccionRefen = db.getReference().child("usuario");

        db.getReference(".info/connected").addValueEventListener(conexion = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // ".info/connected" is true while the client is connected. Each new connection
                // repeats these writes, which registers the onDisconnect write again after the
                // server has run the previous one.
                if (snapshot.getValue(Boolean.class)) {
                    DatabaseReference connect = coneccionRefen.child(userId);
                    connect.child("online").setValue(true);
                    connect.child("online").onDisconnect().setValue(false);
                    // Every connection resets the invitation fields to an empty id and the string
                    // "false".
                    connect.child("id_invitante").setValue("");
                    connect.child("invitacion").setValue("false");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    public void obtener_mis_datos() {
        myRef.child(this.currUser.getUid()).addValueEventListener(misDatos = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The listener stays registered while the view lives, so Sexo follows later
                // changes to this user's record.
                Usuario user = snapshot.getValue(Usuario.class);
                Sexo = user.getSex();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
}
