/*
 * Mutable port number that replaceUrlHostPort writes into rewritten URLs.
 */
package com.galsaza.utils;

public class Ports {
    public static int port =  11234;
}
