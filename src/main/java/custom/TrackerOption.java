/*
 * Empty class; init returns a new, stateless instance on each call.
 */
package custom;

public class TrackerOption {
	public static TrackerOption init(){
		return new TrackerOption();
	}
}
