/*
 * Process-wide Observable that broadcasts a message string to its observers; the Holder class
 * creates the single instance when it is first used.
 */
package app.music;

import java.util.Observable;

public class UpdateNotifier extends Observable {

	private static class Holder {
		public static UpdateNotifier INSTANCE = new UpdateNotifier();
	}

	public static UpdateNotifier getInstance() {
		return Holder.INSTANCE;
	}

	public void notifyUpdate(String message) {
		// Without setChanged, Observable.notifyObservers returns without calling anyone.
		setChanged();
		notifyObservers(message);
	}

	private UpdateNotifier() {
	}

}
