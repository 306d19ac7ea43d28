/*
 * Registers a new account from the name, email and password fields and the sex chosen in a radio
 * group. On success it stores a Usuario under usuario/<uid> in the Realtime Database and adds a
 * Usuario_firestore document to the Firestore collection "usuario". It then replaces itself with
 * Contenedor. The radio listener and the button listener share state through fields: the radio
 * listener sets sexo and the button listener reads it.
 */
package com.evrivex.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.evrivex.Contenedor;
import com.evrivex.R;
import com.evrivex.Usuario;
import com.evrivex.Usuario_firestore;

public class RegisterActivity extends AppCompatActivity {
    EditText name, email,password;
    Button register;
    FirebaseAuth auth;
    String nameE;
    String emailE;
    String passwordE;
    DatabaseReference databaseReference;
    /**
     * control_dia and dia are never assigned here, so new users are stored with them null.
     */
    String control_dia;
    String dia;
    /**
     * sexo stays null until a radio button is checked, and the register handler sends whatever it
     * holds at that moment.
     */
    String sexo;
    /**
     * pos, online and permiso are fixed starting values written for every new user.
     */
    String pos="perfil";
    String online="true";
    boolean permiso=true;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        //inicializar elementos
        auth=FirebaseAuth.getInstance();
        databaseReference= FirebaseDatabase.getInstance().getReference();

        name=findViewById(R.id.name);
        email=findViewById(R.id.email);
        password=findViewById(R.id.password);

        register=findViewById(R.id.register);

        //sexo elegir
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case sets sexo for one of the two buttons; any other id leaves it
                // unchanged.
                switch (checkedId){
                    case R.id.radio_pirates:
                        sexo="Mujer";
                        break;
                    case R.id.radio_ninjas:
                        sexo="Hombre";
                        break;
                }
            }
        });


        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copied into fields so the completion callback below can use them after the
                // asynchronous sign-up returns.
                nameE=name.getText().toString();
                emailE=email.getText().toString();
                passwordE=password.getText().toString();
                // createUserWithEmailAndPassword throws on an empty email or password.
                if (emailE.isEmpty() || passwordE.isEmpty()) {
                    Toast.makeText(getApplicationContext(),"Tenemos un problema",Toast.LENGTH_SHORT).show();
                    return;
                }
                auth.createUserWithEmailAndPassword(emailE,passwordE)
                        .addOnCompleteListener(RegisterActivity.this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                // Failure covers errors such as a malformed email, a weak password
                                // or an address already in use; the user sees only the generic
                                // toast.
                                if (!task.isSuccessful()){
                                    Toast.makeText(getApplicationContext(),"Tenemos un problema",Toast.LENGTH_SHORT).show();
                                }
                                else{

                                    // After a successful creation the new user is signed in, so
                                    // auth.getUid() gives its uid, which keys the Realtime
                                    // Database record.
                                    String userID=auth.getUid();

                                    Usuario user= new Usuario(userID,nameE,sexo,emailE,pos,control_dia,dia,online,"","");
                                    databaseReference.child("usuario").child(userID).setValue(user);

                                    Toast.makeText(getApplicationContext(), "Usuario registrado", Toast.LENGTH_SHORT).show();

                                    FirebaseFirestore db = FirebaseFirestore.getInstance();
                                    // add() stores the document under a generated id, so the uid
                                    // is kept only as a field inside it.
                                    db.collection("usuario").add(new Usuario_firestore(nameE, sexo, emailE,online,permiso,userID,"x","x"));
                                    // Neither write is awaited before leaving. finish() removes
                                    // this screen from the back stack, so Back does not return to
                                    // registration.
                                    Intent intent = new Intent(RegisterActivity.this, Contenedor.class);
                                    startActivity(intent);
                                    finish();


                                }
                            }
                        });
            }
        });



    }


}
