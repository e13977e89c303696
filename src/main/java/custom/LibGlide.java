/*
 * Loads an image from a URL into an ImageView with Glide, bound to the given Activity.
 */
package custom;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 *
 * LibGlide
 *
 */
public class LibGlide {

     public static final LibGlide init(){
        return new LibGlide();
     }

     public static CfgIsdk c(){
          return CfgIsdk.CfgIsdk_;
     }

     public void setImage(String url, Activity Activity_, ImageView container) {
         // TextUtils.isEmpty treats null and empty alike, so such a url starts no Glide request
         // and leaves the ImageView as it was.
         if (!TextUtils.isEmpty(url)) {
             Glide.with(Activity_)
                     .load(url)
                     .into(container);
         }
     }

     public void setCircleImageOnline()
     {

     }
}
