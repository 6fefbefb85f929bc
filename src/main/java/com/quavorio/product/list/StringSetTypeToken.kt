/*
 * Captures HashSet<String> as a full generic type for Gson, which type erasure would otherwise
 * lose.
 */
package com.quavorio.product.list

import com.google.gson.reflect.TypeToken

import java.util.HashSet

class StringSetTypeToken : TypeToken<HashSet<String>>()
