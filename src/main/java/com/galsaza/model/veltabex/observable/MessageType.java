package com.galsaza.model.veltabex.observable;

/**
 * Kinds of Veltabex change that the pages tell each other about.
 */
public enum MessageType {
    Type_Login_Status,
    Type_MainPage_Filter_Genres,
    Type_Favorites_Filter_Genres,
    Type_Purchases_Filter_Genres,
    Type_Add_Albums,
    Type_Delete_Albums,
    Type_Add_Artist,
    Type_Delete_Artist,
    Type_Delete_Playlist,
    Type_Edit_Playlist_Name
}
