package com.evrivex;

/**
 * User record of the realtime database, at usuario/<id>. The field names are the keys that the
 * screens write one by one (pos, control_dia, dia, estado, id_invitante, invitacion), so those
 * writes and getValue(Usuario.class) meet. The empty constructor lets getValue build instances.
 */
public class Usuario {
    public String id;
    public String user;
    public String sex;
    public String email;
    public String pos;
    public String control_dia;
    public String dia;
    public String estado;
    public String id_invitante;
    public String invitacion;

    public Usuario() {

    }

    public Usuario(String id, String user, String sex, String email, String pos, String control_dia, String dia, String estado, String id_invitante, String invitacion) {
        this.id = id;
        this.user = user;
        this.sex = sex;
        this.email = email;
        this.pos = pos;
        this.control_dia = control_dia;
        this.dia = dia;
        this.estado = estado;
        this.id_invitante = id_invitante;
        this.invitacion = invitacion;
    }

    public String getId() {
        return id;
    }

    public String getUser() {
        return user;
    }

    public String getSex() {
        return sex;
    }

    public String getPos() {
        return pos;
    }

    public String getControl_dia() {
        return control_dia;
    }

    public String getEstado() {
        return estado;
    }

    public String getId_invitante() {
        return id_invitante;
    }

    public String getInvitacion() {
        return invitacion;
    }
}
