/*
 * Nifty controller for the arrival screen: once bound, it writes the trip's minutes into the
 * "fo_text" label on start and passes a stop request on to the interaction object. bind must run
 * before onStartScreen, which reads the stored screen.
 */
package dorvaRio.graphical.screens;

import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.elements.render.TextRenderer;
import de.lessvoid.nifty.screen.Screen;
import de.lessvoid.nifty.screen.ScreenController;

import dorvaRio.graphical.DoesUserInteraction;

public class FoundScreen implements ScreenController {
	private DoesUserInteraction doer;
	private Screen screen;
	/**
	 * Whole minutes, shown as given, e.g. 12 gives "Finished in 12 mins."
	 */
	private int mins;
	public FoundScreen(DoesUserInteraction callMe, int mins) {
		doer = callMe;
		this.mins = mins;
	}
	@Override
	public void bind(Nifty nifty, Screen screen) {
		this.screen = screen;
	}
	/* (non-Javadoc)
	 * @see de.lessvoid.nifty.screen.ScreenController#onStartScreen()
	 */
	@Override
	public void onStartScreen() {
		screen.findElementByName("fo_text").getRenderer(TextRenderer.class)
		.setText("Finished in " + mins + " mins.");
	}
	/* (non-Javadoc)
	 * @see de.lessvoid.nifty.screen.ScreenController#onEndScreen()
	 */
	@Override
	public void onEndScreen() {
	}
	/**
	 * Only delegates; the interaction object ends the travel animation.
	 */
	public void stopTravel() {			
		doer.stopTravelAnim();
	}
}
