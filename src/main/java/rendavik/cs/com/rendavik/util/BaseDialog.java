/*
 * An abstract dialog that fixes the setup order in onCreate. Subclasses set the content view, then
 * look up views, then attach listeners, then run their own logic, so view lookups can rely on the
 * layout already being set.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import rendavik.cs.com.rendavik.R;

/**
 * 弹窗基类: 依次加载布局、查找控件、设置监听、处理逻辑
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    public BaseDialog(Activity activity, boolean cancelable) {
        super(activity, R.style.MyDialogStyle);
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        setListener();
        processLogic();
    }

    protected abstract void findViewById();

    protected abstract void processLogic();

    protected abstract void setListener();

    protected abstract void loadLayout();
}
