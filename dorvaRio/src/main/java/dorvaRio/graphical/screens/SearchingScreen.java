package dorvaRio.graphical.screens;

import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.screen.Screen;
import de.lessvoid.nifty.screen.ScreenController;

import dorvaRio.graphical.DoesUserInteraction;

/**
 * Nifty screen controller shown while the route is searched; it hands the cancel request back to
 * the interaction object.
 */
public class SearchingScreen implements ScreenController {
	private DoesUserInteraction doer;
	public SearchingScreen(DoesUserInteraction callMe) {
		doer = callMe;
	}
	@Override
	public void bind(Nifty nifty, Screen screen) {
	}
	@Override
	public void onStartScreen() {
	}
	@Override
	public void onEndScreen() {
	}
	/**
	 * Public no-argument method so the screen layout can call it as an interact action.
	 */
	public void stopSearch() {
		doer.stropTravelProcess();
	}
}
