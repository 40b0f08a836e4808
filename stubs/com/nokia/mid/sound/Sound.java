// Stand-in for the Nokia UI API (no registry serves it): plays the sound bytes through MMAPI
// and tells its listener when the player starts and stops.
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Plays the bytes as WAV through MMAPI and relays player events to the listener; unlike the Nokia
 * class, it ignores the type argument.
 */
public class Sound implements PlayerListener {
	public static final int FORMAT_WAV = 1;
	public static final int SOUND_PLAYING = 0;
	public static final int SOUND_STOPPED = 1;
	public static final int SOUND_UNINITIALIZED = 2;

	private Player player;
	private SoundListener listener;

	public Sound(byte[] data, int type) {
		try {
			player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
			player.addPlayerListener(this);
			player.realize();
		} catch (Exception e) {
			player = null;
		}
	}

	public void setSoundListener(SoundListener listener) {
		this.listener = listener;
	}

	public void play(int loop) {
		try {
			player.setLoopCount(loop);
			player.start();
		} catch (Exception e) {
			tell(SOUND_UNINITIALIZED);
		}
	}

	public void stop() {
		try {
			player.stop();
		} catch (Exception e) {
		}
	}

	public void playerUpdate(Player p, String event, Object data) {
		if (PlayerListener.STARTED.equals(event))
			tell(SOUND_PLAYING);
		else if (PlayerListener.STOPPED.equals(event) || PlayerListener.END_OF_MEDIA.equals(event))
			tell(SOUND_STOPPED);
		else if (PlayerListener.CLOSED.equals(event) || PlayerListener.ERROR.equals(event))
			tell(SOUND_UNINITIALIZED);
	}

	private void tell(int event) {
		if (listener != null)
			listener.soundStateChanged(this, event);
	}
}
