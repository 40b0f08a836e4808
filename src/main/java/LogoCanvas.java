/*
 * Shows a loading splash: a black screen with a localized loading text, a logo image and a red
 * progress bar whose width follows the static progress value. showNotify starts a thread once, and
 * run then keeps requeuing itself with callSerially, repainting only when progress has changed
 * since the last pass. hideNotify counts hides and, from the second one on, clears main.appActive.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LogoCanvas extends FullCanvas implements Runnable {
	private Display display;
	private main midlet;
	private Thread thread;
	private long startTime;
	static int lastProgress=-1;
	static int progress=0;
	private Image logo;
	boolean started=false;
	public static int hideCount=0;

	public LogoCanvas (main midlet) {
		startTime=System.currentTimeMillis();
		this.midlet=midlet;
		display = Display.getDisplay(midlet);
		repaint();
		serviceRepaints();
		//load logo
		try {
			logo=Image.createImage("/ht_logo.png");
		} catch (IOException e) {
		}
	}

	protected void keyPressed(int keyCode) {
		if(keyCode==-7||keyCode==-11) {
			//soft keys are ignored while loading
		}

	}

	public void paint (Graphics g) {
		int ch=this.getHeight();
		int cw=this.getWidth();

		g.setColor(0);
		g.fillRect(0,0,cw,ch);
		g.setColor(0xffffff);
		g.setFont(Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD,
			Font.SIZE_LARGE));

		g.drawString(Labels.loadingText[main.language],145,190,g.TOP|g.HCENTER);

		g.drawImage(logo,cw>>1,50,g.TOP|g.HCENTER);

		//progress bar frame, scaled from a 176x208 layout
		g.fillRect(36*cw/176,
			148*ch/208,
			104*cw/176,
			14*ch/208);

		g.setColor(0xff0000);
		g.fillRect(38*cw/176,
			150*ch/208,
			progress*cw/176,
			10*ch/208);
	}

	protected void showNotify() {
		// started keeps a repeated showNotify from launching a second polling loop.
		if(started) return;
		thread=new Thread(this);
		thread.start();
		startTime=System.currentTimeMillis();
		started=true;
	}

	protected void hideNotify() {
		hideCount++;
		if (hideCount>1)
			main.appActive=false;
	}

	public void run() {
		if (thread==null)
			return;

		if (lastProgress!=progress) {
			lastProgress=progress;
			repaint();
			serviceRepaints();
		}
		display.callSerially(this);
	}
}
