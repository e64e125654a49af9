/*
 * Its single constructor accepts an activity and stores nothing from it.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;

/**
 * H5的PrtScFun接口
 */
public class CopyCard {

    public CopyCard(Activity activity) {
    }
}
