package b;

import android.content.Context;
import android.widget.Toast;

/** Shows a short toast when run (on the main thread). */
public class ToastRunnable implements Runnable {
    private final Context context;
    private final String text;

    public ToastRunnable(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
