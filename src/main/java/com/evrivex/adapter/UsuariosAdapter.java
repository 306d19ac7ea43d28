/*
 * Lists users from a Firestore query and runs an invitation handshake through the Realtime
 * Database node "usuario". Tapping another user's card writes the current uid into that user's
 * id_invitante and starts revisa on the current user's own record. On the invitee's device,
 * misDatos sees a non-empty id_invitante, loads the inviter's name and shows createSimpleDialog.
 * Accepting sets the inviter's invitacion to "true", which makes revisa show iniciar_partida
 * there. Each side then opens Server_Prueba with the other's id and clears its own id_invitante.
 * The fields id_invitante, nombre_invitante and id_tmp carry values between these asynchronous
 * callbacks.
 */
package com.evrivex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.evrivex.R;
import com.evrivex.Server.Server_Prueba;
import com.evrivex.Usuario;
import com.evrivex.Usuario_firestore;

public class UsuariosAdapter extends FirestoreRecyclerAdapter<Usuario_firestore, UsuariosAdapter.NoteHolder> {

    String invitacion;
    String nombre_invitante;
    String Sexo;
    String id_invitante;
    FirebaseAuth auth;
    String user_id;
    FirebaseUser currUser = FirebaseAuth.getInstance().getCurrentUser();
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myRef = database.getReference("usuario");
    /**
     * id_tmp keeps the id of the last card tapped, which iniciar_partida later passes to
     * Server_Prueba.
     */
    String id_tmp;
    /**
     * misDatos and revisa stay null until their listener is registered; a non-null value marks
     * that listener as attached, so later calls add no second one.
     */
    ValueEventListener misDatos, revisa;
    int i =0;
    private Context mContext;
    private UsuariosAdapter.OnItemClickListener listener;

    public UsuariosAdapter(
            @NonNull FirestoreRecyclerOptions<Usuario_firestore> options, Context context) {
        super(options);
        this.mContext = context;
        auth = FirebaseAuth.getInstance();
        // getCurrentUser() is null when no one is signed in, so the adapter must be created after
        // sign-in; the uid is captured once here.
        user_id = auth.getCurrentUser().getUid();

    }

    @Override
    protected void onBindViewHolder(@NonNull NoteHolder holder, int position, @NonNull Usuario_firestore model) {
        holder.textViewnombre.setText(model.getname());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping one's own card does nothing, so a user cannot invite themself. For any
                // other user the invitation is written first, then revisa is attached to wait for
                // the answer.
                if(!model.getId().equals(user_id)){
                    envia_invitacion(model.getId());
                    id_tmp =model.getId();
                    pausa();
                    revisa_invitacion();

                }

            }
        });

        obtener_mis_datos();
    }
    @NonNull
    @Override
    public NoteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todos, parent, false);


        return new NoteHolder(v);
    }


    public void deleteItem(int position) {
        DocumentSnapshot snapshot = getSnapshots().getSnapshot(position);
        Usuario_firestore uss = snapshot.toObject(Usuario_firestore.class);
    }

    public interface OnItemClickListener {
        void onItemClick(DocumentSnapshot documentSnapshot, int position);
        void onPossitiveButtonClick();
        void onNegativeButtonClick();


    }

    public void setOnItemClickListener(UsuariosAdapter.OnItemClickListener listener) {

        this.listener = listener;
    }

    /**
     * Inner rather than static, so its click handler can reach getSnapshots() and the adapter's
     * listener.
     */
    class NoteHolder extends RecyclerView.ViewHolder {
        public TextView textViewnombre;
        public ImageView imageView;
        CardView cardView;

        public NoteHolder(View itemView) {
            super(itemView);
            textViewnombre = itemView.findViewById(R.id.nombre);
            imageView=itemView.findViewById(R.id.image_view_upload);
            cardView = itemView.findViewById(R.id.card_view);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition() gives NO_POSITION while a layout is pending or after
                    // the item is removed; such taps, and taps with no listener set, are ignored.
                    if (position != RecyclerView.NO_POSITION && listener != null) {
                        listener.onItemClick(getSnapshots().getSnapshot(position), position);
                    }
                }
            });
        }
    }

    /**
     * Built once the inviter's name has been read, which is why nombre_invitante serves as the
     * title. OK accepts and CANCELAR declines. Both buttons clear the current user's id_invitante,
     * so misDatos fires again with an empty value and shows no further dialog.
     */
    public AlertDialog createSimpleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle(nombre_invitante)
                .setMessage("invitacion")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Runs before borra_invitacion so that id_invitante still holds the
                        // inviter's id. The clearing write later reaches misDatos, which resets
                        // the field to an empty string.
                        invitacion_aceptada("true");

                        Intent intent = new Intent(mContext, Server_Prueba.class);
                        intent.putExtra("userid",id_invitante);
                        mContext.startActivity(intent);
                        // Answered, so the invitation is no longer pending.
                        borra_invitacion(user_id);

                    }
                })
                .setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Declining only clears the invitee's id_invitante. The inviter's
                        // invitacion is left as it is, so the inviter's revisa shows nothing.
                        borra_invitacion(user_id);
                    }
                });
        return builder.create();
    }


    /**
     * Shown on the inviter's side when revisa reads invitacion as "true". Both buttons reset the
     * inviter's own record. OK also opens Server_Prueba with id_tmp, the user whose card was
     * tapped.
     */
    public AlertDialog iniciar_partida(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle("iniciar semana inglesa")
                .setMessage("Acepto la invitacion")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The inviter's own id_invitante names no one, so the inviter ends the
                        // handshake on its own record instead.
                        borra_invitacion();

                        Intent intent = new Intent(mContext, Server_Prueba.class);
                        intent.putExtra("userid",id_tmp);
                        mContext.startActivity(intent);

                    }
                })
                .setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        borra_invitacion();
                    }
                });
        return builder.create();
    }

    /**
     * The listener fires once with the current value and again on each change. A dialog is shown
     * every time id_invitante is non-empty. Every bind calls this, but only the first adds it.
     */
    public void obtener_mis_datos(){ //obtenar datos del usuario de firebase realtime
        if (misDatos != null) {
            return;
        }
        // Assigning misDatos inside the call both registers the listener and sets the guard
        // checked above. The callback refreshes Sexo and id_invitante from the current user's
        // record.
        myRef.child(currUser.getUid()).addValueEventListener(misDatos = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                Usuario user = dataSnapshot.getValue(Usuario.class);

                Sexo = user.getSex();
                id_invitante = user.getId_invitante();

                // An empty id_invitante means no invitation is pending. For example, after
                // borra_invitacion(user_id) writes "", the callback runs again and stops here.
                if(!id_invitante.equals("")){
                    obtener_datos_invitante();
                }

            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Failed to read value
            }
        });
    }


    public void obtener_datos_invitante(){ //obtenar datos del invitante desde firebase realtime
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("usuario");

        // Reads the inviter once; the invitation dialog is shown when the name is there.
        myRef.child(id_invitante).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Usuario user = dataSnapshot.getValue(Usuario.class);

                // nombre_invitante must be set before createSimpleDialog, which uses it as the
                // dialog title.
                nombre_invitante = user.getUser();
                AlertDialog opciones = createSimpleDialog();
                opciones.show();

            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Failed to read value
            }
        });
    }

    public void envia_invitacion(String id){
        // Write a message to the database
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("usuario");
        // Overwrites whatever the target user had, so each user holds at most one pending inviter
        // and a newer invitation replaces an older one.
        myRef.child(id).child("id_invitante").setValue(user_id);

    }

    /**
     * This overload clears only the given user's id_invitante; the no-argument one also resets
     * invitacion on the current user.
     */
    public void borra_invitacion(String id){
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("usuario");
        myRef.child(id).child("id_invitante").setValue("");
    }

    public void invitacion_aceptada(String estatus){
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("usuario");
        // Writes into the inviter's record, not the current user's; this write is what fires the
        // inviter's revisa listener.
        myRef.child(id_invitante).child("invitacion").setValue(estatus);
    }

    public void revisa_invitacion(){
        FirebaseUser currUser = FirebaseAuth.getInstance().getCurrentUser();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("usuario");

        // However many cards are tapped, one listener is enough.
        if (revisa != null) {
            return;
        }
        // Like misDatos, this fires at once with the current value and then on each change, so an
        // invitacion that is already "true" opens iniciar_partida immediately.
        myRef.child(currUser.getUid()).addValueEventListener(revisa = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Usuario user = dataSnapshot.getValue(Usuario.class);
                invitacion = user.getInvitacion();
                // After iniciar_partida resets invitacion to "false", the listener fires again and
                // shows nothing, so the dialog appears once per acceptance.
                if(invitacion.equals("true")){
                    //abrir mensaje
                    iniciar_partida().show();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    public void pausa(){
        Thread background = new Thread() {
            public void run() {


                try {
                    // Thread will sleep for 3 seconds
                    sleep(3*1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        // start thread
        background.start();
    }

    /**
     * Uses the uid signed in at call time rather than user_id. It writes "false" as a string
     * because revisa compares invitacion with the string "true".
     */
    public void borra_invitacion(){
        String id_dueño = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("usuario");
        myRef.child(id_dueño).child("id_invitante").setValue("");

        //false invitacion
        myRef.child(id_dueño).child("invitacion").setValue("false");

    }

}
