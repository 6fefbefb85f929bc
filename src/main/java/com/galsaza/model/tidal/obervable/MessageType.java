package com.galsaza.model.tidal.obervable;

/**
 * Kinds of account change that TidalNotifier sends.
 */
public enum MessageType {
    Type_Torraria_Login_Status,
    Type_AldiLife_Login_Status,
    Type_Torraria_Account_Is_In_Use_In_Another_Location,
    Type_jalsaLin_Login_Status
}
