import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

// The real MIDlet in MicroEmulator's headless phone, with a fresh record store, driven by its keys.
class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	main app;

	Phone() {
		Headless.main(new String[] { "--usesystemclassloader", "--propertiesjad",
				"target/classes/META-INF/MANIFEST.MF", "main" });
		app = (main) MIDletBridge.getCurrentMIDlet();
		sync();
	}

	// starts the MIDlet again on the same phone, as a player would: the record store stays
	void restart() {
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		app = (main) MIDletBridge.getCurrentMIDlet();
		sync();
	}

	void stop() throws Exception {
		if (MIDletBridge.getMIDletContext(app) != null)
			MIDletBridge.getMIDletAccess(app).destroyApp(true);
	}

	void press(int... keys) {
		for (int key : keys)
			MIDletBridge.getMIDletAccess(app).getDisplayAccess().keyPressed(key);
		sync();
	}

	// waits until the phone has handled every event sent before
	void sync() {
		CountDownLatch done = new CountDownLatch(1);
		// The latch runs only after every event queued before it, so its countdown means those
		// events are handled.
		Display.getDisplay(app).callSerially(done::countDown);
		try {
			// a MIDlet that ends stops handling events
			for (int i = 0; i < 250 && !done.await(20, TimeUnit.MILLISECONDS); i++)
				if (destroyed())
					return;
			assertTrue("the phone stopped handling events", done.getCount() == 0);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// This tries up to 500 times, sleeping 20 ms each time, so at least 10 s. The final check
		// below still counts a success on the last try.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			sync();
		}
		if (!condition.getAsBoolean())
			fail("timed out waiting for " + what);
	}

	Displayable shown() {
		sync();
		return Display.getDisplay(app).getCurrent();
	}

	// the strings the shown screen draws when it is painted
	List<String> drawn() {
		final List<String> strings = new ArrayList<>();
		// The image is only a 176×220 target. Only the strings are kept, so text is never painted
		// onto it.
		final J2SEMutableImage image = new J2SEMutableImage(176, 220);
		final Graphics2D g = (Graphics2D) image.getImage().getGraphics();
		g.setClip(0, 0, 176, 220);
		Display.getDisplay(app).callSerially(() -> {
			MIDletBridge.getMIDletAccess(app).getDisplayAccess().paint(new J2SEDisplayGraphics(g, image) {
						public void drawString(String str, int x, int y, int anchor) {
							strings.add(str);
						}
					});
		});
		sync();
		return strings;
	}

	// the intro moves on at each key; right is a key that the main menu leaves alone
	void skipIntro() throws InterruptedException {
		waitFor("the main menu", () -> {
			press(RIGHT);
			return drawn().contains(Labels.mainMenuTitle[main.language]);
		});
	}

	boolean destroyed() {
		// After destroyApp or a restart, the current MIDlet is another object.
		return MIDletBridge.getCurrentMIDlet() != (MIDlet) app;
	}

	static byte[] record() throws Exception {
		// false means the store is not created: a missing store throws, as does an empty one.
		return RecordStore.openRecordStore("HydeGoTweet60", false).enumerateRecords(null, null, false).nextRecord();
	}

	static int recordInt(int offset) throws Exception {
		byte[] b = record();
		// Big-endian, as DataOutputStream writes it: bytes 0,0,1,4 give 260.
		return (b[offset] & 255) << 24 | (b[offset + 1] & 255) << 16 | (b[offset + 2] & 255) << 8 | b[offset + 3] & 255;
	}

	static int[] scores() throws Exception {
		int[] s = new int[5];
		for (int i = 0; i < 5; i++)
			s[i] = recordInt(2 + 4 * i);
		return s;
	}
}
