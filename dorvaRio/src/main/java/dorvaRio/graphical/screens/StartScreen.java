/*
 * Nifty controller for the route-choice screen. On start it fills the origin and destination
 * drop-downs with every RottStops constant in enum order, so a drop-down index equals that
 * constant's ordinal. Selection events turn the index back into a stop and pass it to showFrom or
 * showTo, and travel passes the chosen pair on to the interaction object.
 */
package dorvaRio.graphical.screens;

import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.NiftyEventSubscriber;
import de.lessvoid.nifty.controls.DropDown;
import de.lessvoid.nifty.controls.DropDownSelectionChangedEvent;
import de.lessvoid.nifty.screen.Screen;
import de.lessvoid.nifty.screen.ScreenController;

import dorvaRio.data.stops.RottStops;
import dorvaRio.graphical.DoesUserInteraction;

public class StartScreen implements ScreenController{
	private DoesUserInteraction doer;
	private Screen screen;
	private DropDown originDrop;
	private DropDown destDrop;
	public StartScreen(DoesUserInteraction callMe) {
		doer = callMe;
	}
	@Override
	public void bind(Nifty nifty, Screen screen) {
		this.screen = screen;
	}
	@Override
	public void onStartScreen() {
		// Looked up on each start; travel reads these fields, so it depends on onStartScreen
		// having run.
		originDrop = screen.findNiftyControl("oDropDown", DropDown.class);
		destDrop = screen.findNiftyControl("dDropDown", DropDown.class);		
		// Emptied on every start, so re-entering this screen lists each stop once, at its index.
		originDrop.clear();
		destDrop.clear();
		// Both lists get the same items in values() order, keeping index and ordinal aligned.
		for(RottStops stop : RottStops.values()) {
			originDrop.addItem(stop.toString());
			destDrop.addItem(stop.toString());
		}
	}
	@Override
	public void onEndScreen() {
	}
	public void travel() {
		int oIndex = originDrop.getSelectedIndex();
		int dIndex = destDrop.getSelectedIndex();
		// Identical selections start nothing, e.g. origin 2 and destination 2 are ignored.
		if(oIndex!=dIndex) {
			doer.travel(RottStops.values()[oIndex],
					RottStops.values()[dIndex]);
		}			
	}
	@NiftyEventSubscriber(id="oDropDown")
	public void fromSelected(final String id, final DropDownSelectionChangedEvent<String> event) {
		// The event's item index picks the constant, e.g. index 0 gives RottStops.values()[0].
		doer.showFrom(RottStops.values()[event.getSelectionItemIndex()]);
	}
	@NiftyEventSubscriber(id="dDropDown")
	public void toSelected(final String id, final DropDownSelectionChangedEvent<String> event) {
		doer.showTo(RottStops.values()[event.getSelectionItemIndex()]);
	}
}
