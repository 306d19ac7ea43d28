package com.evrivex;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

public class FirebaseRefences {


    /**
     * Same "usuario" path that Final reads the signed-in user's week from.
     */
    public static final String USUARIO_REFEBCE = "usuario";
    public static final String LUKI_REFEBCE = "luki";

    FirebaseAuth FirebaseAuth_2;
    FirebaseDatabase FirebaseDatabase_2;


    /**
     * Both fields stay null until firebaseAuth and firebaseDatabase are called.
     */
    public void firebaseAuth(){  //Esta es como un procedimiento llamado firebaseAuth
        FirebaseAuth_2 = FirebaseAuth.getInstance();
    }

    public void firebaseDatabase(){ //Esta es como un procedimiento llamado firebaseDatabase
        FirebaseDatabase_2 = FirebaseDatabase.getInstance();
    }

}
