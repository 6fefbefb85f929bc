/*
 * Callback receiving a string action together with an AmazonTokenListener.
 */
package app.music2;

import auth.AmazonTokenListener;

public interface ActionCallback {
    void onAction(String str, AmazonTokenListener amazonTokenListener);
}
