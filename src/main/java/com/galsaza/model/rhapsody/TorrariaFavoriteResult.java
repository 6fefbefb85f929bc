/*
 * Gathers favourite lists for item types 1 to 5. It fires a callback once the expected number of
 * setResultByType calls has arrived.
 */
package com.galsaza.model.rhapsody;

import app.rhapsody.FavoriteResultCallback;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

public class TorrariaFavoriteResult {
	public LPPlayMusicList artists;
	public LPPlayMusicList albums;
	public LPPlayMusicList tracks;
	public LPPlayMusicList playlists;
	public LPPlayMusicList stations;


	private int mCount;

	private int mTotal;

	public TorrariaFavoriteResult(int total) {
		mTotal = total;
	}


    public LPPlayMusicList getResultByType(int type) {
		if (type == 3) {
			return artists;
		}
		if (type == 2) {
			return albums;
		}
		if (type == 5) {
			return tracks;
		}
		if (type == 1) {
			return playlists;
		}
		if (type == 4) {
			return stations;
		}
		return null;
    }

	/**
	 * Every call counts, even one with an unknown or repeated type. With total 3, the third call
	 * fires onResult whatever slots were filled, and each later call fires it again. synchronized
	 * keeps concurrent count updates from colliding.
	 */
	public synchronized void setResultByType(int type, LPPlayMusicList data, FavoriteResultCallback callback) {
		mCount++;
		if (type == 3) {
			artists = data;
		} else if (type == 2) {
			albums = data;
		} else if (type == 5) {
			tracks = data;
		} else if (type == 1) {
			playlists = data;
		}else if (type == 4) {
			stations = data;
		}

		if (mCount >= mTotal) {
			callback.onResult(this);
		}

	}
}
