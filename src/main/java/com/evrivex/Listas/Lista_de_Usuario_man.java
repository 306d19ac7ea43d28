/*
 * Shows a live list of Firestore "usuario" documents whose sex is "Hombre" and whose online field
 * is the string "true", using UsuariosAdapter in a RecyclerView. The adapter follows the query
 * only between onStart and onStop. The viewer's own sex arrives in the "sexo" extra. When it is
 * "Mujer", onResume and onPause call estado to write "true" or "false" to the viewer's own
 * document, which is the flag the women's list filters on.
 */
package com.evrivex.Listas;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.evrivex.R;
import com.evrivex.Usuario_firestore;
import com.evrivex.adapter.UsuariosAdapter;

public class Lista_de_Usuario_man extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    UsuariosAdapter adapter;
    private FirebaseStorage mStorage;
    String Sexo;
    boolean isActivityIsVisible = true;

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recycler);

        mStorage = FirebaseStorage.getInstance();

        Sexo = getIntent().getStringExtra("sexo");

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Both filters are equality tests, and online is compared with the string "true", the same
        // string estado writes.
        Query query = db.collection("usuario").whereEqualTo("sex", "Hombre").whereEqualTo("online", "true");

        FirestoreRecyclerOptions<Usuario_firestore> options = new FirestoreRecyclerOptions.Builder<Usuario_firestore>()
                .setQuery(query, Usuario_firestore.class)
                .build();

        adapter = new UsuariosAdapter(options, this);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopListening in onStop, so the list only receives query updates while the
        // screen is started.
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();

        adapter.stopListening();
        isActivityIsVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Menu_secundario opens this screen only with a Sexo other than "Hombre". A "Mujer" viewer
        // is marked online while she is here, so she appears in the women's list.
        if (Sexo.equals("Mujer")) {
            estado("true");
        }
        isActivityIsVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (Sexo.equals("Mujer")) {
            estado("false");
        }
        isActivityIsVisible = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Needs a signed-in user. The lookup by the "id" field is asynchronous, so the write happens
     * after the caller returns. With no matching document nothing is written, and a failed lookup
     * writes nothing.
     */
    public void estado(String estado) {

        String id = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        FirebaseFirestore.getInstance()
                .collection("usuario").whereEqualTo("id", id)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {

                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot documentSnapshot : task.getResult()) {

                                Usuario_firestore update = documentSnapshot.toObject(Usuario_firestore.class);
                                update.setOnline(estado);
                                String doc_id = documentSnapshot.getId();
                                // set replaces the whole document with the mapped object after its
                                // online field is changed, for example from "true" to "false" on
                                // pause.
                                db.collection("usuario").document(doc_id).set(update);

                            }
                        }
                    }
                });
    }
}
