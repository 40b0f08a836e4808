/*
 * Runs the game's startup and owns its sound and saved data. The constructor shows the splash,
 * opens the record store, creates the game canvas, probes media support, loads effects, the tone
 * player and a MIDI tune, then builds the menu, sets splash progress to 100 and shows the menu.
 * playEffect and playMidi start sounds, while playerUpdate tracks musicBusy and loop counts from
 * player events so that effects and music do not overlap. All saved data lives in one 35-byte
 * record, which each accessor reads into saveBuffer and then patches or decodes as big-endian
 * ints.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class main extends MIDlet implements PlayerListener{
	Display display;
	private LogoCanvas splash;
	public IntroMenuCanvas menu;
	public GameCanvas game;
	private RecordStore store;
	public boolean hasWavSupport;
	public boolean soundOn;
	public boolean musicBusy;
	public boolean midiSupported;
	public boolean toneSupported;
	/**
	 * Loop state is set by playMidi and consumed in playerUpdate when each endOfMedia arrives.
	 */
	public boolean looping;//checked in the player listener
	public int loopsLeft;
	public boolean loopForever;

	public byte recordState;
	public static byte gameMode=0;
	public static byte difficulty=1;
	public static byte lastSelection=-1;
	public static byte language=0;
	public static boolean touchEnabled=false,isNokiaPhone=false;

	private Player midiPlayers[];
	private Player tonePlayer;
	private int currentMidi;
	public SoundEffect[] soundEffects;
	public int currentSfx;
	static final byte[]
	beepStart={(byte)0xFE,0x01,(byte)0xFD,0x28,(byte)0xFC,0x60,(byte)0xFB,0x00,(byte)0xF8,0x14,69,8,70,8,71,8,72,8,-1,8,(byte)0xFA,0x00,(byte)0xF9,0x00},
	beepSelect={(byte)0xFE,0x01,(byte)0xFD,0x1E,(byte)0xFC,0x60,(byte)0xFB,0x00,(byte)0xF8,0x32,75,12,-1,12,(byte)0xFA,0x00,(byte)0xF9,0x00},
	beepMove={(byte)0xFE,0x01,(byte)0xFD,0x1E,(byte)0xFC,0x60,(byte)0xFB,0x00,(byte)0xF8,0x32,82,12,-1,12,(byte)0xFA,0x00,(byte)0xF9,0x00},
	beepCancel={(byte)0xFE,0x01,(byte)0xFD,0x1E,(byte)0xFC,0x60,(byte)0xFB,0x00,(byte)0xF8,0x32,72,12,-1,12,(byte)0xFA,0x00,(byte)0xF9,0x00},
	beepError={(byte)0xFE,0x01,(byte)0xFD,0x1E,(byte)0xFC,0x60,(byte)0xFB,0x00,(byte)0xF8,0x32,67,12,-1,12,(byte)0xFA,0x00,(byte)0xF9,0x00},
	beepEnd={(byte)0xFE,0x01,(byte)0xFD,0x28,(byte)0xFC,0x60,(byte)0xFB,0x00,(byte)0xF8,0x32,60,8,62,8,64,8,65,8,67,8,-1,8,(byte)0xFA,0x00,(byte)0xF9,0x00};

	// save record layout: [0] state, [1] sound level, [2..21] five scores,
	// [22..33] unlocked level count per difficulty 0, 1, 2, [34] language
	private int[] recordIds;
	/**
	 * Shared by every store accessor, each of which reloads the record into it first, so its
	 * contents only reflect the latest call.
	 */
	private byte[] saveBuffer;
	public static String version;
	static boolean jumpLanguageMissing=false;
	public static boolean appActive=true;

	public main() {
		super();
		try {
			if (getAppProperty("JumpLanguage")==null)
				jumpLanguageMissing=true;
			else jumpLanguageMissing=false;
		}
		catch (Exception e){e.printStackTrace();}
		recordState=-1;

		midiPlayers=new Player[2];
		currentMidi=0;
		currentSfx=-1;

		// Holds the id of the single save record; openStore or resetStore fills it.
		recordIds=new int[]{0};
		saveBuffer=new byte[35];

		display = Display.getDisplay(this);
		splash = new LogoCanvas(this);
		display.setCurrent(splash);

		// True only when the platform property equals one of the two listed names.
		isNokiaPhone=
		(System.getProperty("microedition.platform").equals("Nokia3660")||
		System.getProperty("microedition.platform").equals("Nokia3620"));

		// Must run before getSoundLevel and getLanguage below, which read the record it opens or
		// creates.
		openStore();
		// Set after openStore, so a -1 left by resetStore is replaced here.
		recordState=0;

		game=new GameCanvas(this);
		hasWavSupport=isContentTypeSupported("audio/x-wav");
		midiSupported=isContentTypeSupported("audio/midi");
		toneSupported=isContentTypeSupported("audio/x-tone-seq");
		musicBusy=false;

		// Sound starts on only when WAV is supported and the stored level is above zero.
		if (hasWavSupport) {
			initSoundEffects();
			if (getSoundLevel()>0)
				soundOn=true;
			else soundOn=false;
		}
		else
		soundOn=false;

		language=getLanguage();

		if(toneSupported) {
			try {
				tonePlayer = Manager.createPlayer("device://tone");
				tonePlayer.realize();
				// Spins until the tone player reaches REALIZED before a listener is attached.
				while(tonePlayer.getState() != Player.REALIZED){}
				tonePlayer.addPlayerListener(this);
			} catch (IOException ex) {
			} catch (MediaException e) {
			}
		}

		if(midiSupported) {
			loadMidi("/merry.mid",0);
		}

	menu = new IntroMenuCanvas (this);
		// Progress is only set after every loading step above has finished.
		LogoCanvas.progress=100;
		showMenu((byte)0);
	}

	public void showGame(int stage, int level) {
		game.enterLevel(stage, level, 5, 0);
		display.setCurrent(game);
	}

	public void showMenu(byte flags) {
		menu.beginIntro(flags);
		display.setCurrent(menu);
	}

	public void resumeMenu() {
		menu.showMainMenu();
		display.setCurrent(menu);
	}

	/**
	 * Check if a particular content type is supported, 
	 * based on the content type passed.
	 * 
	 * @param cType The content type you want to check.
	 */
	public boolean isContentTypeSupported(String cType){
		// Matches by exact string equality; the null argument asks for the types of all protocols,
		// and a null list gives false.
		boolean result = false;
		String allContentTypes[] = Manager.getSupportedContentTypes(null);
		if(allContentTypes != null){
			for(int i=0; i<allContentTypes.length; i++){
				if((allContentTypes[i]).compareTo(cType) == 0){
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Loads the sound effects
	 */
	private void initSoundEffects(){
		// One SoundEffect per file name in the first three entries of Labels.sfxFiles; the index
		// passed to playEffect selects among them.
		soundEffects=new SoundEffect[3];
		for(byte j=0; j<soundEffects.length; j++){
			soundEffects[j] = new SoundEffect(j);
			soundEffects[j].loadSound(Labels.sfxFiles[j]);
		}
	}

	public void playEffect(int sfx,boolean loop) {
		// Only one effect plays at a time: nothing plays while music is busy, and a request is
		// dropped while the previous effect is still sounding, which is cleared once it has
		// finished.
		if (!soundOn||musicBusy)
			return;
		if (currentSfx!=-1) {
			if (soundEffects[currentSfx].isPlaying())
				return;
			currentSfx=-1;
		}
		soundEffects[sfx].play();
		currentSfx=sfx;
	}

	public void playerUpdate(Player p, String e, Object param) {
		String type=p.getContentType();
		// Only MIDI and tone players change musicBusy, so while either is running playEffect stays
		// silent.
		if (e=="started") {
			if (type.equals("audio/midi"))
				musicBusy=true;
			else if (type.equals("audio/x-tone-seq"))
				musicBusy=true;
		}
		else if (e=="stopped") {
			if (type.equals("audio/midi")) {
				musicBusy=false;
				loopForever=false;
				looping=false;
				loopsLeft=0;
			}
			else if (type.equals("audio/x-tone-seq")) {
				// A stopped tone player is deallocated back to REALIZED, waiting for that state
				// before music is marked free.
				if (p.getState()==Player .PREFETCHED) {
					p.deallocate();
					while (p.getState()!=Player .REALIZED);
				}
				musicBusy=false;
			}
		}
		else if (e=="endOfMedia") {
			if (type.equals("audio/midi")) {
				// With times 3, playMidi sets loopsLeft to 2; ends drop it to 1, 0 and then -1, so
				// the third end frees the music. Without looping the first end frees it, and with
				// loopForever only a stopped event does.
				if (!loopForever&&(!looping||--loopsLeft==-1)) {
					musicBusy=false;
					loopForever=false;
					looping=false;
					loopsLeft=0;
				}
			}
			else if (type.equals("audio/x-tone-seq")) {
				if (p.getState()==Player .PREFETCHED) {
					p.deallocate();
					while (p.getState()!=Player .REALIZED);
				}
				musicBusy=false;
			}
		}
		else if (e=="error") {
			// Any player error turns all sound off for the rest of the run.
			soundOn=false;
		}
	}

	public boolean loadMidi(String midiname,int slot) {
		// Returns true only once the player has reached REALIZED; slot must be 0 or 1, the size of
		// midiPlayers.
		boolean retval=false;
		InputStream is;
		try {
			is=getClass().getResourceAsStream(midiname);
			midiPlayers[slot]=Manager.createPlayer(is,"audio/midi");
			midiPlayers[slot].addPlayerListener(this);
			midiPlayers[slot].realize();
			while(midiPlayers[slot].getState() != Player.REALIZED);
			retval=true;
		} catch (IOException ex) {
			retval=false;
		} catch (MediaException ex) {
			retval=false;
		}
		return retval;
	}

	public void setCurrentMidi(int slot) {
		// Only selects the slot; playMidi uses it on its next call.
		if (currentMidi!=slot) {
			currentMidi=slot;
		}
	}

	public void playMidi(boolean loop, int times) {
		// musicBusy itself is set by the started event in playerUpdate, not here.
		if (!midiSupported||!soundOn||musicBusy) return;
		try {
			int st=midiPlayers[currentMidi].getState();
			// A player that is closed, unrealized or already started is left alone.
			if (st==Player.CLOSED || st==Player.UNREALIZED || st==Player.STARTED)
				return;

			if (loop) {
				looping=loop;
				// times -1 sets loopForever and is passed as the loop count for endless play;
				// otherwise loopsLeft counts the plays still expected after the first one.
				loopsLeft=times-1;
				if (times==-1)
					loopForever=true;
				midiPlayers[currentMidi].setLoopCount(times);
			}
			// A REALIZED player is prefetched and awaited so that start below can run.
			if(st==Player.REALIZED){
				midiPlayers[currentMidi].prefetch();
				while(midiPlayers[currentMidi].getState() != Player.PREFETCHED);
			}
			if(midiPlayers[currentMidi].getState() == Player.PREFETCHED)
				midiPlayers[currentMidi].start();
		} catch (MediaException ex) {
		}
	}

	// stores value big-endian at offset
	public void writeInt(int value, byte[] buffer, int offset) {
		// For example 5000 is 0x00001388 and becomes the bytes 0x00, 0x00, 0x13, 0x88.
		buffer[0+offset]=(byte)(value>>24&0xff);
		buffer[1+offset]=(byte)(value>>16&0xff);
		buffer[2+offset]=(byte)(value>>8&0xff);
		buffer[3+offset]=(byte)(value&0xff);
	}

	// reads a big-endian int at offset
	public int readInt(byte[] buffer, int offset) {
		// Each signed byte is lifted to 0..255 before shifting, so 0x88, stored as -120, becomes
		// 136 and 5000 reads back intact.
		return (buffer[0+offset]<0?buffer[0+offset]+256:buffer[0+offset])<<24
			| (buffer[1+offset]<0?buffer[1+offset]+256:buffer[1+offset])<<16
			| (buffer[2+offset]<0?buffer[2+offset]+256:buffer[2+offset])<<8
			| (buffer[3+offset]<0?buffer[3+offset]+256:buffer[3+offset]);
	}

	public void openStore() {
		try {
			// Opened with create set to true, so the store exists afterwards even on first run.
			store=RecordStore.openRecordStore("HydeGoTweet60",true);
			int numRecords=store.getNumRecords();
			RecordEnumeration enumeration=store.enumerateRecords(null,null,false);
			// Only the first record id is kept, since the layout uses a single record.
			for (int i=0;i<numRecords&&i<1;i++)
				recordIds[i]=enumeration.nextRecordId();
			if (numRecords>=1) {
				for (int i=0;i<1;i++) {
					// A record of any size other than 35 is treated as unusable and replaced with
					// defaults.
					if (i==0&&store.getRecordSize(recordIds[i])!=35) {
						resetStore();
						break;
					}
				}
			}
			else resetStore();
			enumeration.destroy();
		} catch (RecordStoreException e) {
		}
	}

	public void resetStore() {
		try {
			int numRecords=store.getNumRecords();
			for (int i=0;i<numRecords&&i<1;i++)
				store.deleteRecord(recordIds[i]);
			// Defaults are state -1, sound level 0, language 0, one unlocked level per difficulty
			// and scores 5000 down to 1000.
			saveBuffer[0]=-1;
			saveBuffer[1]=0;
			saveBuffer[34]=0;
			recordState=-1;
			writeInt(1,saveBuffer,22);
			writeInt(1,saveBuffer,26);
			writeInt(1,saveBuffer,30);
			writeInt(5000,saveBuffer,2);
			writeInt(4000,saveBuffer,6);
			writeInt(3000,saveBuffer,10);
			writeInt(2000,saveBuffer,14);
			writeInt(1000,saveBuffer,18);
			// The new record's id replaces the old one, so later reads use it.
			recordIds[0]=store.addRecord(saveBuffer,0,35);
		} catch (RecordStoreException e) {
		}
	}

	public void closeStore() {
		try {
			store.closeRecordStore();
		} catch (RecordStoreException e) {
		}
	}

	public void loadScores(int[] scores) {
		try {
			// If the read fails the exception skips every assignment, leaving scores unchanged;
			// scores needs at least five entries.
			store.getRecord(recordIds[0],saveBuffer,0);
			scores[0]=readInt(saveBuffer,2);
			scores[1]=readInt(saveBuffer,6);
			scores[2]=readInt(saveBuffer,10);
			scores[3]=readInt(saveBuffer,14);
			scores[4]=readInt(saveBuffer,18);
		} catch (RecordStoreNotOpenException e) {
		} catch (InvalidRecordIDException e) {
		} catch (RecordStoreException e) {
		}
	}

	public byte getSoundLevel() {
		try {
			store.getRecord(recordIds[0],saveBuffer,0);
		} catch (RecordStoreNotOpenException e) {
		} catch (InvalidRecordIDException e) {
		} catch (RecordStoreException e) {
		}
		// On a failed read this returns whatever byte the buffer last held.
		return saveBuffer[1];
	}

	public byte getLanguage() {
		try {
			store.getRecord(recordIds[0],saveBuffer,0);
		} catch (RecordStoreNotOpenException e) {
		} catch (InvalidRecordIDException e) {
		} catch (RecordStoreException e) {
		}
		// Like getSoundLevel, a failed read returns the buffer's previous byte.
		return saveBuffer[34];
	}

	public int getStat(int index) {
		// Gives 0 for every index.
		return 0;
	}

	public void saveSettings(byte soundLevel, byte reserved, byte state, byte lang) {
		try {
			// Read first so the scores and unlocked counts in the record are written back
			// unchanged; the reserved argument is not stored.
			store.getRecord(recordIds[0],saveBuffer,0);
			saveBuffer[0]=state;
			saveBuffer[1]=soundLevel;
			saveBuffer[34]=lang;
			store.setRecord(recordIds[0],saveBuffer,0,35);
		} catch (RecordStoreNotOpenException e) {
		} catch (InvalidRecordIDException e) {
		} catch (RecordStoreException e) {
		}
	}

	public void saveScores(int[] scores) {
		try {
			// Only bytes 2 to 21 change; settings and unlocked counts are kept from the fresh
			// read.
			store.getRecord(recordIds[0],saveBuffer,0);
			writeInt(scores[0],saveBuffer,2);
			writeInt(scores[1],saveBuffer,6);
			writeInt(scores[2],saveBuffer,10);
			writeInt(scores[3],saveBuffer,14);
			writeInt(scores[4],saveBuffer,18);
			store.setRecord(recordIds[0],saveBuffer,0,35);
		} catch (RecordStoreNotOpenException e) {
		} catch (InvalidRecordIDException e) {
		} catch (RecordStoreException e) {
		}
	}

	public void setUnlockedLevels(byte difficulty, int value) {
		try {
			store.getRecord(recordIds[0],saveBuffer,0);
			// A difficulty outside 0 to 2 writes the record back unchanged.
			switch (difficulty) {
			case 0:
				writeInt(value,saveBuffer,22);
				break;
			case 1:
				writeInt(value,saveBuffer,26);
				break;
			case 2:
				writeInt(value,saveBuffer,30);
				break;
			default:
				break;
			}
			store.setRecord(recordIds[0],saveBuffer,0,35);
		} catch (RecordStoreNotOpenException e) {
		} catch (InvalidRecordIDException e) {
		} catch (RecordStoreException e) {
		}
	}

	public int getUnlockedLevels(byte difficulty) {
		// Stays 1 for an unknown difficulty or a failed read, matching the default that resetStore
		// writes.
		int value=1;
		try {
			store.getRecord(recordIds[0],saveBuffer,0);
			switch (difficulty) {
			case 0:
				value=readInt(saveBuffer,22);
				break;
			case 1:
				value=readInt(saveBuffer,26);
				break;
			case 2:
				value=readInt(saveBuffer,30);
				break;
			default:
				break;
			}
		} catch (RecordStoreNotOpenException e) {
		} catch (InvalidRecordIDException e) {
		} catch (RecordStoreException e) {
		}
		return value;
	}

	public void startApp() {
		// Read on every start, so it is only set once the application has started.
		version=getAppProperty("MIDlet-Version");
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		// Hands destruction to the game canvas through hideNotify, if the constructor got as far
		// as creating it.
		if (game!=null) {
			game.hideNotify();
		}
	}
}
