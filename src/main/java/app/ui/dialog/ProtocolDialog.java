/*
 * Shows the user agreement prompt centred on screen and reports the choice to an ActionListener.
 * Both buttons close the dialog and then call okClick or cancelClick. Tapping the agreement text
 * opens WebViewActivity with a title and a page path while the dialog stays up. Clicks on any
 * other view, such as the mask, fall to the default branch and do nothing.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.jalsazo.HiWidgets.R;
import com.jalsazo.HiWidgets.activity.WebViewActivity;

import app.core.BaseOverlayPopup;

/**
 * 用户协议弹窗：必须选择同意或不同意，点击遮罩不关闭
 */
public class ProtocolDialog extends BaseOverlayPopup {
    public ActionListener actionListener;

    public ProtocolDialog(Context context, ActionListener actionListener) {
        super(context);
        this.actionListener = actionListener;
        inflateLayout(R.layout.dialog_protocol);
        findViewById(R.id.btnOk).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.tvProtocol).setOnClickListener(this);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                // The dialog is dismissed before okClick runs, and the cancel branch keeps the
                // same order.
                dismiss();
                actionListener.okClick();
                break;
            case R.id.btnCancel:
                dismiss();
                actionListener.cancelClick();
                break;
            case R.id.tvProtocol:
                //查看用户协议
                context.startActivity(new Intent(context, WebViewActivity.class)
                        .putExtra("title", "用户协议")
                        .putExtra("url", "/agreement.html"));
                break;
            default:
                break;
        }
    }

    public interface ActionListener {
        void okClick();

        void cancelClick();
    }
}
