/*
 * Serializable result of a login-state query: an error code, an integer state and a nested Meta
 * holding product id, serial number and code challenge. Meta.isEmpty tells whether all three Meta
 * strings are set. The LoginState enum names four login stages.
 */
package com.quavorio.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class LWAState implements Serializable {

    private static final long serialVersionUID = 3102267878248386986L;
    private int error_code;
    private int state;
    private Meta meta;

    public int getError_code() {
        return error_code;
    }

    public Meta getMeta() {
        return meta;
    }

    public int getState() {
        return state;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "LWAState{" +
                "error_code=" + error_code +
                ", state=" + state +
                ", meta=" + meta +
                '}';
    }

    /**
     * Meta is an inner, non-static class, so each instance keeps a reference to its LWAState.
     * Serializing a Meta serializes that LWAState too, and creating one directly needs an outer
     * instance.
     */
    public class Meta implements Serializable {
        String code_challenge;
        String product_id;
        String serial_number;

        public String getCode_challenge() {
            return code_challenge;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getSerial_number() {
            return serial_number;
        }

        public boolean isEmpty() {
            // True when any of the three strings is null or empty, so a Meta counts as filled only
            // with all three present.
            return TextUtils.isEmpty(product_id) || TextUtils.isEmpty(serial_number) || TextUtils.isEmpty(code_challenge);
        }

        public void setCode_challenge(String code_challenge) {
            this.code_challenge = code_challenge;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setSerial_number(String serial_number) {
            this.serial_number = serial_number;
        }

        @Override
        public String toString() {
            return "Meta{" +
                    "product_id='" + product_id + '\'' +
                    ", serial_number='" + serial_number + '\'' +
                    ", code_challenge='" + code_challenge + '\'' +
                    '}';
        }
    }

    public enum LoginState {
        NOT_READY, NOT_LOGIN, LOGGING, LOGGED
    }
}
