package auth;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The outcome of a music service's sign-in on a device: the user must sign in (with the page to
 * open, or ""), the service's token, or an error. Callers and listeners name these three calls
 * differently; every name of a call reaches the one that a listener implements. A listener that
 * implements none of a call's names ignores that call.
 */
public interface AmazonTokenListener {

    // --- the user must sign in ---

    default void onLoginRequired(String url) {
        Names.dispatch(this, Names.LOGIN, "onLoginRequired", String.class, url);
    }

    default void onNotLoggedIn(String url) {
        Names.dispatch(this, Names.LOGIN, "onNotLoggedIn", String.class, url);
    }

    default void onLoginUrl(String url) {
        Names.dispatch(this, Names.LOGIN, "onLoginUrl", String.class, url);
    }

    default void onGotoLogin(String url) {
        Names.dispatch(this, Names.LOGIN, "onGotoLogin", String.class, url);
    }

    default void gotoLogin(String url) {
        Names.dispatch(this, Names.LOGIN, "gotoLogin", String.class, url);
    }

    default void onLoginStarted(String url) {
        Names.dispatch(this, Names.LOGIN, "onLoginStarted", String.class, url);
    }

    default void onMessage(String url) {
        Names.dispatch(this, Names.LOGIN, "onMessage", String.class, url);
    }

    default void onStart(String url) {
        Names.dispatch(this, Names.LOGIN, "onStart", String.class, url);
    }

    default void onFailure(String url) {
        Names.dispatch(this, Names.LOGIN, "onFailure", String.class, url);
    }

    // --- signed in: the token ---

    default void onSuccess(String token) {
        Names.dispatch(this, Names.TOKEN, "onSuccess", String.class, token);
    }

    default void onToken(String token) {
        Names.dispatch(this, Names.TOKEN, "onToken", String.class, token);
    }

    default void onLoggedIn(String token) {
        Names.dispatch(this, Names.TOKEN, "onLoggedIn", String.class, token);
    }

    default void onLoginSuccess(String token) {
        Names.dispatch(this, Names.TOKEN, "onLoginSuccess", String.class, token);
    }

    // --- an error ---

    default void onError(Exception e) {
        Names.dispatch(this, Names.ERROR, "onError", Exception.class, e);
    }

    default void onFailed(Exception e) {
        Names.dispatch(this, Names.ERROR, "onFailed", Exception.class, e);
    }

    default void onLoginFailed(Exception e) {
        Names.dispatch(this, Names.ERROR, "onLoginFailed", Exception.class, e);
    }

    default void onFailure(Exception e) {
        Names.dispatch(this, Names.ERROR, "onFailure", Exception.class, e);
    }

    /** Hands a call that the listener doesn't implement under its name to the name it does. */
    final class Names {
        static final String[] LOGIN = {"onLoginRequired", "onNotLoggedIn", "onLoginUrl", "onGotoLogin", "gotoLogin",
                "onLoginStarted", "onMessage", "onStart", "onFailure"};
        static final String[] TOKEN = {"onSuccess", "onToken", "onLoggedIn", "onLoginSuccess"};
        static final String[] ERROR = {"onError", "onFailed", "onLoginFailed", "onFailure"};

        private Names() {
        }

        static void dispatch(AmazonTokenListener listener, String[] names, String called, Class<?> type, Object arg) {
            for (String name : names) {
                if (name.equals(called)) {
                    continue;
                }
                try {
                    Method implemented = listener.getClass().getMethod(name, type);
                    if (implemented.getDeclaringClass() != AmazonTokenListener.class) {
                        // Called through the interface, so the listener's class need not be public.
                        AmazonTokenListener.class.getMethod(name, type).invoke(listener, arg);
                        return;
                    }
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new IllegalStateException(cause);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
