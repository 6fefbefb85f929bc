package app.music2;

import app.listener.AmazonTokenListener;

public interface ActionCallback {
    void onAction(String str, AmazonTokenListener amazonTokenListener);
}
