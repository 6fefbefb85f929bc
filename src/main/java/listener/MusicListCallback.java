package listener;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The outcome of loading one music list from a service: the list, an error, a message from the
 * service (e.g. that the item must be bought), or a status code (e.g. that sign-in is needed).
 * Callers and listeners name these four calls differently; every name of a call reaches the one
 * that a listener implements. A listener that implements none of a call's names ignores it.
 */
public interface MusicListCallback {

    // --- the list ---

    default void onSuccess(LPPlayMusicList list) {
        Names.dispatch(this, Names.LIST, "onSuccess", LPPlayMusicList.class, list);
    }

    default void onResult(LPPlayMusicList list) {
        Names.dispatch(this, Names.LIST, "onResult", LPPlayMusicList.class, list);
    }

    // --- an error ---

    default void onError(Exception e) {
        Names.dispatch(this, Names.ERROR, "onError", Exception.class, e);
    }

    default void onFailure(Exception e) {
        Names.dispatch(this, Names.ERROR, "onFailure", Exception.class, e);
    }

    // --- a message ---

    default void onMessage(String message) {
        Names.dispatch(this, Names.MESSAGE, "onMessage", String.class, message);
    }

    default void onFailure(String message) {
        Names.dispatch(this, Names.MESSAGE, "onFailure", String.class, message);
    }

    default void onErrorMessage(String message) {
        Names.dispatch(this, Names.MESSAGE, "onErrorMessage", String.class, message);
    }

    default void onStatus(String message) {
        Names.dispatch(this, Names.MESSAGE, "onStatus", String.class, message);
    }

    default void onNeedBuy(String message) {
        Names.dispatch(this, Names.MESSAGE, "onNeedBuy", String.class, message);
    }

    // --- a status code ---

    default void onAuthRequired(int code) {
        Names.dispatch(this, Names.CODE, "onAuthRequired", int.class, code);
    }

    default void onStatusCode(int code) {
        Names.dispatch(this, Names.CODE, "onStatusCode", int.class, code);
    }

    default void onErrorCode(int code) {
        Names.dispatch(this, Names.CODE, "onErrorCode", int.class, code);
    }

    default void onStatusError(int code) {
        Names.dispatch(this, Names.CODE, "onStatusError", int.class, code);
    }

    default void onError(int code) {
        Names.dispatch(this, Names.CODE, "onError", int.class, code);
    }

    default void onProgress(int code) {
        Names.dispatch(this, Names.CODE, "onProgress", int.class, code);
    }

    /** Hands a call that the listener doesn't implement under its name to the name it does. */
    final class Names {
        static final String[] LIST = {"onSuccess", "onResult"};
        static final String[] ERROR = {"onError", "onFailure"};
        static final String[] MESSAGE = {"onMessage", "onFailure", "onErrorMessage", "onStatus", "onNeedBuy"};
        static final String[] CODE = {"onAuthRequired", "onStatusCode", "onErrorCode", "onStatusError", "onError", "onProgress"};

        private Names() {
        }

        static void dispatch(MusicListCallback listener, String[] names, String called, Class<?> type, Object arg) {
            for (String name : names) {
                if (name.equals(called)) {
                    continue;
                }
                try {
                    Method implemented = listener.getClass().getMethod(name, type);
                    if (implemented.getDeclaringClass() != MusicListCallback.class) {
                        // Called through the interface, so the listener's class need not be public.
                        MusicListCallback.class.getMethod(name, type).invoke(listener, arg);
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
