package com.galsaza.action.skin;

/** Directory that holds the skin files; the tree never sets it. */
public class SkinFileDirs {
    public static String skinDir = "";
}
