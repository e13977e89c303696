package custom;

//*Interface ifunsdk init
public interface InterfaceInitSDK {
   /**
    * Both outcomes pass the int code of the SDK config reply.
    */
   public void onSuccess(int code);
   public void onFailed(int code);
}
