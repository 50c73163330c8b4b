/*
 * Displays a dialog-style card that draws a game name, account and password over a background
 * image, and lets the user save it as a PNG or close it. onCreate inflates the layout and finds
 * the views. init then reads the intent extras, draws a preview into the shared bitmap and shows
 * it. setListener wires the two buttons and makes Back do nothing. Save draws the card again and
 * writes it, and the activity closes only if the write succeeded.
 */
package com.calvira.sdk.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.activity.base.BaseActivity;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.util.common.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@Deprecated
public class ScreenShotsActivity extends BaseActivity implements View.OnClickListener {

    private TextView saveTv;
    private TextView finishTv;
    private ImageView screenShotsIv;

    private Canvas canvas;//画布
    private Paint bitPaint = new Paint();//画笔
    private Paint titlePaint = new Paint();
    private Paint pswPaint = new Paint();
    private Paint alertPaint = new Paint();
    private Bitmap bitmap;

    private View rootView;

    private String gameName = "";
    private String userAccount = "";
    private String userPsw = "";

    /**
     * Draws the account card into bitmap and, when save is true, writes it to external storage;
     * returns false only when that write failed.
     */
    private boolean screenShots(boolean save) {
        // The background's pixel size sets the bitmap and canvas size, so all text positions below
        // scale with this image.
        Bitmap background = BitmapFactory.decodeResource(getResources(), ResourceHelper.getInstance(this).getDrawableId("icon_background"));
        int w = background.getWidth();
        int h = background.getHeight();
        //根据原始位图的尺寸创建一个新的bitmap对象 Bitmap.Config.ARGB_8888 图片格式
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        canvas = new Canvas(bitmap);//以bitmap创建一个新的画布
        //将背景图绘制于画布上
        canvas.drawBitmap(background, 0, 0, bitPaint);

        titlePaint.setColor(Color.GRAY);
        titlePaint.setTextSize(80);

        pswPaint.setColor(Color.GRAY);
        pswPaint.setTextSize(80);

        alertPaint.setColor(Color.GRAY);
        alertPaint.setTextSize(50);

        String title = gameName + "账号密码";
        String accountLine = "账号：" + userAccount;
        String passwordLine = "密码：" + userPsw;

        // Both credential lines start at x = accountWidth - 100, measured with titlePaint. A 600
        // px account line therefore puts both lines at x = 500, and a longer account shifts them
        // further right.
        float accountWidth = titlePaint.measureText(accountLine, 0, accountLine.length());
        float titleWidth = titlePaint.measureText(title, 0, title.length());

        String notice = "请保存好您的账号信息，如有任何疑问请联系客服!";
        // The notice is centred horizontally by the same rule as the title: x = (w - noticeWidth)
        // / 2.
        float noticeWidth = alertPaint.measureText(notice, 0, notice.length());

        //绘制文字与游戏名字
        canvas.drawText(title, (w - titleWidth) / 2f, 200, titlePaint);

        //绘制账号密码
        canvas.drawText(accountLine, accountWidth - 100, h / 3 + 180, titlePaint);
        canvas.drawText(passwordLine, accountWidth - 100, h / 2 + 130, pswPaint);

        //绘制说明
        canvas.drawText(notice, (w - noticeWidth) / 2f, h - 100, alertPaint);

        canvas.save();
        canvas.restore();
        // The preview call stops here, leaving the drawing in bitmap without touching storage.
        if (!save) {
            return true;
        }
        //获取手机外置储存的路径
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + gameName + System.currentTimeMillis() + ".png");
        Log.i("CXC", Environment.getExternalStorageDirectory().getPath());
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(file);
            // compress returns false when writing fails. PNG is lossless, so the 50 quality hint
            // has no effect.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The stream is closed whether or not compress succeeded, and a close failure does not
        // change the returned result.
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return saved;
    }

    private void init() {
        // A missing extra gives null, which string concatenation in screenShots draws as the text
        // "null".
        gameName = getIntent().getStringExtra("gameName");
        userAccount = getIntent().getStringExtra("account");
        userPsw = getIntent().getStringExtra("pwd");

        screenShots(false);
        screenShotsIv.setImageBitmap(bitmap);
    }

    private void setListener() {
        saveTv.setOnClickListener(this);
        finishTv.setOnClickListener(this);

        // The root view must be focusable and focused to receive key events, so its listener can
        // consume Back.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the down event of Back is consumed, so the buttons are the only way out of
                // the card.
                if (keyEvent.getAction()==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_BACK)
                    return true;
                return false;
            }
        });

    }

    private void initView() {
        saveTv = (TextView) ResourceHelper.getInstance(this).findViewByName(rootView, "tv_save");
        finishTv = (TextView) ResourceHelper.getInstance(this).findViewByName(rootView, "tv_finish");
        screenShotsIv = (ImageView) ResourceHelper.getInstance(this).findViewByName(rootView, "iv_screenshots");
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == saveTv.getId()) {
            // The card stays open when the image could not be written, so the user can try again.
            if (screenShots(true)) {
                finish();
            } else {
                ToastUtil.showFailToast(ResourceHelper.getInstance(this).getString("xj_fail"), this);
            }
        } else if (v.getId() == finishTv.getId()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog-style window do not close it.
        setFinishOnTouchOutside(false);
        rootView = ResourceHelper.getInstance(this).inflateView("dialog_screenshots");
        setContentView(rootView);
        initView();
        init();
        setListener();
    }
}
