package com.evrivex;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Test screen that tracks presence under usuario/<uid>/Online and usuario/<uid>/lastSeen.
 */
public class Prueba_conec extends AppCompatActivity {

    FirebaseDatabase DatabaseInstance;
    DatabaseReference Online;
    DatabaseReference infoConnected;
    DatabaseReference lastOnline;
    ValueEventListener conexion;

    public static final String TAG = "Main Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prueba_conec);


        this.DatabaseInstance = FirebaseDatabase.getInstance();
        this.infoConnected = this.DatabaseInstance.getReference(".info/connected");

        initialiseOnlineStatus();
    }


    /*
         Tracks the connection state through the Realtime Database ".info/connected" path
     */
    private void initialiseOnlineStatus() {
        /*
        References:
        usuario/$uid/Online   - online flag of the current user
        usuario/$uid/lastSeen - time the current user went offline
         */


        /*
        How it works:
        1) infoConnected changes value when the connection with the Firebase server changes
        2) When connected: <Online: true> and <lastSeen: removed>
        3) When disconnected: onDisconnect writes <Online: false> and <lastSeen: client timestamp>
         */

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        // The key is "Online" with a capital letter, so it is a different child from the lowercase
        // "online" that Menu_secundario writes.
        this.Online = this.DatabaseInstance.getReference("usuario/" + uid +  "/Online");
        this.lastOnline = this.DatabaseInstance.getReference("usuario/" + uid +  "/lastSeen");

        this.infoConnected.addValueEventListener(conexion = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if(snapshot.getValue(Boolean.class)) {

                    /*
                        When we went online just set true to our online status
                        And Remove lastOnline status.
                     */

                    Prueba_conec.this.Online.setValue(true);
                    lastOnline.removeValue();

                    Log.d(TAG, "Connected To Firebase Server ");
                } else {
                    Log.d(TAG, "Disconnect with firebase server ");

                    /*
                         When offline, set status to false and the time the user went offline
                         once the server registers the disconnect
                     */

                    Prueba_conec.this.Online.onDisconnect().setValue(false);
                    // The time is taken when the client handles the offline event, not when the
                    // server runs the disconnect. It is stored as a decimal string of epoch
                    // milliseconds.
                    String timestamp = String.valueOf(System.currentTimeMillis());
                    lastOnline.onDisconnect().setValue(timestamp);

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    // OnStop will be triggered when app is closed or some other application take precedence to user's view
    @Override
    protected void onStop() {
        super.onStop();

        Log.d(TAG,"ON STOP CALLING");

        // Mark the user offline and record when it happened
        this.Online.setValue(false);

        // This uses the same string format as the onDisconnect timestamp, so lastSeen always holds
        // a string.
        lastOnline.setValue(""+System.currentTimeMillis());

        // The writes are issued before goOffline. goOffline stops Realtime Database traffic for
        // this instance until goOnline is called, so it is done only when this screen can resume;
        // the instance is shared with the other screens.
        if (!isFinishing()) {
            this.DatabaseInstance.goOffline();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.infoConnected.removeEventListener(conexion);
    }


    // Setting User status to on-line on resume that it came into view
    @Override
    protected void onResume() {
        super.onResume();

        Log.d(TAG, "On Resume Running");

        this.Online.setValue(true);
        // Removing any last seen time when the user comes online
        lastOnline.removeValue();

        // Writes made while offline are queued locally by the client and sent once goOnline
        // reconnects.
        this.DatabaseInstance.goOnline();

    }

}
