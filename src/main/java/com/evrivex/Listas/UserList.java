/*
 * Keeps a Realtime Database listener on the "usuario" node. On every change, it refills the list
 * shown by MyAdapter with the users whose sex is "Mujer". While the screen is in the foreground it
 * writes "online" to the current user's "estado" child, and "offline" on pause. The listener is
 * kept in a field so onDestroy can detach it.
 */
package com.evrivex.Listas;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.evrivex.R;
import com.evrivex.Usuario;
import com.evrivex.adapter.MyAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class UserList extends AppCompatActivity {

    RecyclerView recyclerView;
    ArrayList<Usuario> list;
    DatabaseReference database;
    MyAdapter myAdapter;
    ValueEventListener usuarios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);

        recyclerView = findViewById(R.id.recycler_view_acty);
        database = FirebaseDatabase.getInstance().getReference("usuario");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Starts empty and is filled in place by the listener below, which then calls
        // notifyDataSetChanged.
        list = new ArrayList<Usuario>();
        myAdapter = new MyAdapter(this,list,true);
        recyclerView.setAdapter(myAdapter);

        database.addValueEventListener(usuarios = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // The snapshot holds all users, so rebuild the list from scratch
                list.clear();

                for(DataSnapshot dataSnapshot: snapshot.getChildren()){

                    Usuario user = dataSnapshot.getValue(Usuario.class);

                    // Only "Mujer" users are kept. For example, children with sexes Mujer, Hombre
                    // and Mujer leave two entries in the list.
                    if(user.getSex().equals("Mujer")){

                        list.add(user);
                    }
                }
                myAdapter.notifyDataSetChanged();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * updateChildren changes only the "estado" key of usuario/<uid> and leaves the user's other
     * fields as they are. A signed-in user is required.
     */
    public void estado(String s){

        String id = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference dbref = FirebaseDatabase.getInstance().getReference("usuario").child(id);
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("estado",s);
        dbref.updateChildren(hashMap);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener added in onCreate, so no callback refills the list after the
        // screen is gone.
        database.removeEventListener(usuarios);
    }

    @Override
    public void onResume(){

        super.onResume();
        estado("online");

    }
    @Override
    public void onPause(){

        super.onPause();
        estado("offline");

    }
}
