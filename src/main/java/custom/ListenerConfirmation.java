package custom;

/**
 * Passed to LibOppo.InitOppoSdk. Neither method carries data, only which outcome occurred.
 */
public interface ListenerConfirmation {
    //*Callback success
    public void onSuccess();
    //*Callback failed
    public void onFailed();
}
