/*
 * Empty class; init returns a new, stateless instance on each call.
 */
package custom;

public class TrackerApp {
	public static TrackerApp init(){
		return new TrackerApp();
	}
}
