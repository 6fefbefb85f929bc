/*
 * Wraps one mutable String in an object so that holders of the reference can read or replace it.
 */
package app.holder;

public class StringHolder {

    public String  value;
    public StringHolder(String value){
        this.value = value;
    }
}
