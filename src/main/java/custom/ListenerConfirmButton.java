package custom;

//*Mlistener
public interface ListenerConfirmButton {
    //*Callback success
    public void onSuccess();
    //*Callback failed
    public void onFailed();
}
