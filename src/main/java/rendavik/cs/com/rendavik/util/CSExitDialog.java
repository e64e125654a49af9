/*
 * A cancelable exit dialog that follows BaseDialog's setup order. It inflates cs_exit, finds the
 * exit button and the close icon, and routes both clicks to onClick.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.view.View;

import rendavik.cs.com.rendavik.R;
import rendavik.cs.com.rendavik.common.http.CSExitCallback;

/**
 * 退出弹窗
 */
public class CSExitDialog extends BaseDialog {
    private View btnExit;
    private View ivClose;
    private CSExitCallback exitCallback;

    public CSExitDialog(Activity activity) {
        super(activity, true);
    }

    public void setExiCallback(CSExitCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

    @Override
    protected void findViewById() {
        btnExit = findViewById(R.id.btn_exit);
        ivClose = findViewById(R.id.iv_exit_close);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        btnExit.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.cs_exit);
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog first. Only the exit button then calls the callback, and
        // nothing further happens if no callback was set.
        dismiss();
        if (v.getId() == R.id.btn_exit && exitCallback != null) {
            exitCallback.onExit();
        }
    }
}
