// Stand-in for the Nokia UI API (no registry serves it): told when a Sound starts and stops.
package com.nokia.mid.sound;

public interface SoundListener {
	void soundStateChanged(Sound sound, int event);
}
