package com.galsaza.action.lpmslib.veltabex.bean;

import java.io.Serializable;

/**
 * The credential of a Veltabex account, as the login reply gives it: its id, label, description
 * and streaming rights.
 */
public class CredentialDTO implements Serializable {

    private int id;
    private String label;
    private String description;
    private ParametersDTO parameters;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public ParametersDTO getParameters() {
        return parameters;
    }
}
