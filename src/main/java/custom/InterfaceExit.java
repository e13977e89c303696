/*
 * Hooks for exiting, creating the exit step, closing the activity and resetting back-press
 * handling.
 */
package custom;

/**
 *
 * Interface Exit Sdk
 *
 */
public interface InterfaceExit {

   public void onExitActivity();
   public void onCreateExit();
   public void activityClose();
   public void onBackPressedReset();
}
