/*
 * Dialog that shows the privacy text and hands the agree and disagree taps to a ClickInterface set
 * by the caller. It never dismisses itself, so the callbacks decide what follows.
 */
package com.zenretro.peiyin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.TextView;

import com.zenretro.peiyin.R;
import com.zenretro.peiyin.SccuApp;

/**
 * 隐私政策弹窗：协议内容（链接打开用户协议和隐私政策网页）以及同意、不同意两个按钮
 */
public class PrivacyDialog extends Dialog {

    private ClickInterface clickInterface;

    public interface ClickInterface {
        void onDisagree();

        void onAgree();
    }

    public PrivacyDialog(Context context, Activity activity) {
        super(context);
        setOwnerActivity(activity);
    }

    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        TextView content = findViewById(R.id.tv_content);
        // The string resource gets two arguments in order, the user agreement URL and then the
        // privacy URL, both built on the base URL. fromHtml turns the markup into spans, and the
        // movement method below makes the links tappable.
        content.setText(Html.fromHtml(getContext().getString(R.string.privacy_content,
                SccuApp.getBaseUrl() + "/html/user.htm", SccuApp.getBaseUrl() + "/html/privacy.htm"), Html.FROM_HTML_MODE_LEGACY));
        content.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.tv_disagree).setOnClickListener(v -> clickInterface.onDisagree());
        findViewById(R.id.tv_agree).setOnClickListener(v -> clickInterface.onAgree());
    }
}
