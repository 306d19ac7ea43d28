package com.evrivex;

/**
 * User document of the Firestore "usuario" collection. The field names are the ones the queries
 * filter on (sex, online, id); the empty constructor lets toObject build instances.
 */
public class Usuario_firestore {
    public String name;
    public String sex;
    public String email;
    public String online;
    public boolean permiso;
    public String id;
    public String imagen;
    public String token;

    public Usuario_firestore() {

    }

    public Usuario_firestore(String name, String sex, String email, String online, boolean permiso, String id, String imagen, String token) {
        this.name = name;
        this.sex = sex;
        this.email = email;
        this.online = online;
        this.permiso = permiso;
        this.id = id;
        this.imagen = imagen;
        this.token = token;
    }

    public String getname() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setOnline(String online) {
        this.online = online;
    }
}
