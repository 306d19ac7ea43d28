/*
 * Shows a list of Usuario records as rows inflated from item_invitado, one row per list entry.
 * Each row shows the user's name. When the adapter is built with ischats true, the row also shows
 * an online or offline icon chosen from the user's estado; otherwise both icons are hidden.
 * Tapping a row starts Server_Prueba with that user's id in the "userid" extra.
 */
package com.evrivex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrivex.R;
import com.evrivex.Server.Server_Prueba;
import com.evrivex.Usuario;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyviewHolder>{
    private boolean ischats;
    Context context;
    ArrayList<Usuario> list;

    public MyAdapter(Context context, ArrayList<Usuario> list, boolean ischats) {
        this.context = context;
        this.list = list;
        this.ischats = ischats;
    }

    public static class MyviewHolder extends RecyclerView.ViewHolder {

        TextView firsname;
        private ImageView img_on;
        private ImageView img_off;
        private ImageView profile_image;


        public MyviewHolder(@NonNull View itemView) {
            super(itemView);

            firsname = itemView.findViewById(R.id.nombre);
            profile_image = itemView.findViewById(R.id.profile_image);
            img_on = itemView.findViewById(R.id.img_on);
            img_off = itemView.findViewById(R.id.img_off);
        }
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_invitado,parent,false);

        return new MyviewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {

        Usuario user = list.get(position);


        holder.firsname.setText(user.getUser());

        // Both icons are set in every branch because row views are recycled, so a row could
        // otherwise keep the icon of the user it showed before.
        if (ischats){

            // Only the exact string "online" counts as online; any other estado shows the offline
            // icon.
            if (user.getEstado().equals("online")){
                holder.img_on.setVisibility(View.VISIBLE);
                holder.img_off.setVisibility(View.GONE);

            }else{
                holder.img_on.setVisibility(View.GONE);
                holder.img_off.setVisibility(View.VISIBLE);
            }

        }else{
            holder.img_on.setVisibility(View.GONE);
            holder.img_off.setVisibility(View.GONE);
        }
        
        
        // The listener captures this row's user and each bind replaces it, so a recycled row opens
        // the user it now shows.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, Server_Prueba.class);
            intent.putExtra("userid",user.getId());
            context.startActivity(intent);

        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
