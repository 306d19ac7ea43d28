package com.evrivex;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

public class FirebaseRefences {


    /**
     * Same "usuario" path that Final reads the signed-in user's week from.
     */
    public static final String USUARIO_REFERENCE = "usuario";
    public static final String LUKI_REFERENCE = "luki";

    FirebaseAuth auth;
    FirebaseDatabase database;


    /**
     * Both fields stay null until firebaseAuth and firebaseDatabase are called.
     */
    public void firebaseAuth(){  //Esta es como un procedimiento llamado firebaseAuth
        auth = FirebaseAuth.getInstance();
    }

    public void firebaseDatabase(){ //Esta es como un procedimiento llamado firebaseDatabase
        database = FirebaseDatabase.getInstance();
    }

}
