/*
 * Download dialog whose layout is inflated in onCreate, so each setter acts differently before and
 * after the dialog is first shown. Title, content and the button listener are kept in fields and
 * copied into the views once, by initView. The progress and content setters write straight to the
 * views afterwards. Callers therefore set the title and listener before show(), then update the
 * progress bar and text while the download runs.
 */
package org.egret.java.fish.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.egret.java.fish.R;

public class DownloadDialog extends Dialog {
    private Button install;
    private Context mContext;
    private TextView contentTxt;
    private TextView titleTxt;
    private String content;
    private String title;
    /**
     * Copied to the button only in initView, so setting it after the dialog is first shown has no
     * effect.
     */
    private View.OnClickListener clickListener;
    private ProgressBar progressBar;


    public DownloadDialog(Context context) {
        super(context);
        mContext = context;
    }

    public DownloadDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public DownloadDialog(Context context, int theme, String content) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
    }


    protected DownloadDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }


    /**
     * String overload that only stores the text and returns this for chaining; the title view
     * receives it when initView runs.
     */
    public DownloadDialog setTitle(String title){
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        contentTxt = findViewById(R.id.tv);
        titleTxt = findViewById(R.id.title);
        progressBar = findViewById(R.id.progress_bar);
        install = findViewById(R.id.btn);
        contentTxt.setText(content);
        titleTxt.setText(title);
        install.setOnClickListener(clickListener);
    }

    public void setListener(View.OnClickListener listener){
        this.clickListener = listener;
    }

    public void setProgressBarMax(int max){
        progressBar.setMax(max);
    }

    public void setProgressBarCurrentProgress(int currentProgress){
        // Before onCreate the view is null and the call is silently dropped.
        if (progressBar != null) {
           progressBar.setProgress(currentProgress);
        }
    }

    public void setContent(String content){
        // Writes only the view; the content field keeps the value passed to the constructor.
        if (contentTxt != null) {
            contentTxt.setText(content);
        }
    }

    /**
     * flag is a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void btnVisibility(int flag){
        install.setVisibility(flag);
    }
}
