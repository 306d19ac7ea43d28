/*
 * Inflates the menu_fragment layout and wires two buttons. The "pareja" button starts
 * LoginActivity, and the "individual" button starts Invividual, each with a plain Intent built
 * from the host activity.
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

import com.google.firebase.database.FirebaseDatabase;
import com.evrivex.login.LoginActivity;

public class Menu_fragment extends Fragment {

    Button button;
    Button button1;
    FirebaseDatabase db;
    String userId;
    String Sexo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.menu_fragment, container, false);

        db = FirebaseDatabase.getInstance();

        // getActivity() is read when a click happens, not when the listener is built.
        View.OnClickListener Login = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);

            }
        };

        View.OnClickListener Individual = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Invividual.class);
                startActivity(intent);
            }
        };
        // Both ids must exist in menu_fragment, otherwise findViewById returns null and attaching
        // the listener throws.
        button = view.findViewById(R.id.pareja);
        button.setOnClickListener(Login);

        Button button1 = view.findViewById(R.id.individual);
        button1.setOnClickListener(Individual);

        return view;
    }


}
