/*
 * Holds one String per weekday, Lunes through Domingo, with a getter and setter for each. It has
 * two constructors: an empty one that leaves every field null, and one that sets all seven.
 */
package com.evrivex;

public class Semana {
    /**
     * The fields are package-private, so classes in com.evrivex can read or write them directly
     * without the accessors.
     */
    String Lunes;
    String Martes;
    String Miercoles;
    String Jueves;
    String Viernes;
    String Sabado;
    String Domingo;

    /**
     * Leaves all seven days null until the setters fill them.
     */
    public Semana() {

    }

    public String getLunes() {
        return Lunes;
    }

    public void setLunes(String lunes) {
        this.Lunes = lunes;
    }

    public String getMartes() {
        return Martes;
    }

    public void setMartes(String martes) {
        this.Martes = martes;
    }

    public String getMiercoles() {
        return Miercoles;
    }

    public void setMiercoles(String miercoles) {
        this.Miercoles = miercoles;
    }

    public String getJueves() {
        return Jueves;
    }

    public void setJueves(String jueves) {
        this.Jueves = jueves;
    }

    public String getViernes() {
        return Viernes;
    }

    public void setViernes(String viernes) {
        this.Viernes = viernes;
    }

    public String getSabado() {
        return Sabado;
    }

    public void setSabado(String sabado) {
        this.Sabado = sabado;
    }

    public String getDomingo() {
        return Domingo;
    }

    public void setDomingo(String domingo) {
        this.Domingo = domingo;
    }

    /**
     * Arguments run in weekday order, Monday first. Because all seven are Strings, a swapped pair
     * still compiles.
     */
    public Semana(String lunes, String martes, String miercoles, String jueves, String viernes, String sabado, String domingo) {
        this.Lunes = lunes;
        this.Martes = martes;
        this.Miercoles = miercoles;
        this.Jueves = jueves;
        this.Viernes = viernes;
        this.Sabado = sabado;
        this.Domingo = domingo;
    }
}
