package com.galsaza.action.skin;

/** Directory that holds the skin files; nothing sets it, so it stays empty. */
public class SkinFileDirs {
    public static String skinDir = "";
}
