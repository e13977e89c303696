/*
 * Reports a share outcome: the Sharer.Result on success, or a message with the FacebookException
 * on failure.
 */
package custom;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public interface ListenerFacebookShare {

    public void onSuccessSdk(Sharer.Result result);
    public void onFailureSdk(String message, FacebookException error);
}
