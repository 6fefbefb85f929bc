package com.galsaza.action.group;

/**
 * The result of a group join or leave: a message on success, the cause on failure.
 */
public interface GroupResultCallback {
    void onSuccess(String response);

    void onError(Exception e);
}
