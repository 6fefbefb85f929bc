/*
 * Gson type token that captures ArrayList<Integer>, so generic deserialization keeps its element
 * type.
 */
package com.galsaza.action;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class IntegerListTypeToken extends TypeToken<ArrayList<Integer>> {
    IntegerListTypeToken() {
    }
}
