/*
 * Signs a user in with Firebase Auth email and password and, on success, replaces itself with the
 * couple menu, while the register button opens the sign-up screen on top of it. Empty fields are
 * turned away before any call is made. They get the same message as a failed sign-in, so the user
 * sees no difference between the two.
 */
package com.evrivex.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.evrivex.Contenedor_secundario;
import com.evrivex.R;

/**
 * Signs in with email and password and opens the couple menu; its register button opens
 * RegisterActivity.
 */
public class LoginActivity extends AppCompatActivity {
    EditText email, password;
    FirebaseAuth auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // This is the shared FirebaseAuth instance, so the user signed in here is the one that
        // FirebaseAuth.getInstance() returns anywhere else in the process.
        auth = FirebaseAuth.getInstance();
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // signInWithEmailAndPassword throws on an empty email or password.
                if (email.getText().toString().isEmpty() || password.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Email o contraseña incorrectos", Toast.LENGTH_SHORT).show();
                    return;
                }
                auth.signInWithEmailAndPassword(email.getText().toString(), password.getText().toString())
                        .addOnCompleteListener(LoginActivity.this, task -> {
                            if (!task.isSuccessful()) {
                                Toast.makeText(getApplicationContext(), "Email o contraseña incorrectos", Toast.LENGTH_SHORT).show();
                            } else {
                                startActivity(new Intent(LoginActivity.this, Contenedor_secundario.class));
                                // finish() takes the sign-in screen off the back stack, so Back
                                // from the couple menu does not come back here.
                                finish();
                            }
                        });
            }
        });

        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no finish() on this path, so the sign-in screen stays in the back stack
                // below the sign-up screen.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }
}
