/*
 * Receives either a list of integer ids or the exception that prevented it.
 */
package callback2;

import java.util.List;

public interface IdListCallback {
    void onError(Exception e);
    void onResult(List<Integer> list);
}
