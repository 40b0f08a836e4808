/*
 * Wraps one WAV clip. loadSound reads the whole resource into a byte array, builds a Sound from it
 * and registers this object as its listener, after which play can start it. The listener callbacks
 * keep the playing flag in step with the device, and isPlaying reports that flag.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SoundEffect implements SoundListener {
	private boolean playing=false;
	private boolean loaded=false;
	private byte[] data;
	private Sound sound;
	private byte soundIndex;

	public SoundEffect (byte sound_index) {
		soundIndex=sound_index;
	}

	public void soundStateChanged(Sound sound, int event)
	{
	 switch (event)
	 {
	  case Sound.SOUND_PLAYING:
	   playing = true;
	   break;
	  case Sound.SOUND_STOPPED:
	   playing = false;
	   break;
	  case Sound.SOUND_UNINITIALIZED:
	   playing = false;
	   break;
	 }
	}

	public void loadSound(String filename){
		// --- Declare variables
		InputStream is;
		ByteArrayOutputStream os;
		int n;
		
		// --- Create the Input/Output stream for the sound data
		is = getClass().getResourceAsStream(filename);
		os = new ByteArrayOutputStream();
		
		try{
			// --- Read sound data from InputStream
			while((n = is.read())!=-1){
				os.write(n);
			}
			data = os.toByteArray();
			is.close();
			os.close();
			
			// --- Create the Sound object and set the Sound Listener
			sound = new Sound(data, Sound.FORMAT_WAV);
			sound.setSoundListener(this);
			// Stays false if reading fails, so play then does nothing.
			loaded=true;
		} catch(IOException e){
		}


	}

	public void play() {
		if(!playing && loaded){
			// Set before the listener reports SOUND_PLAYING, so a second play call in the meantime
			// is ignored; stop rewinds the clip and play(1) plays it once.
			playing=true;
			sound.stop();
			sound.play(1);
		}

	}

	public boolean isPlaying() {
		return playing;
	}

}
