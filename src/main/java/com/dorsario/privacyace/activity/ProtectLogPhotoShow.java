/*
 * Displays one protect-log entry passed in the intent as a parcelable extra: the saved photo, the
 * logged app's icon, its detail text and its formatted time. onCreate finishes and returns early
 * when the extra is missing; otherwise it wires the views and starts two background jobs through
 * App.postBackground, each handing its result to the UI thread with runOnUiThread. The toolbar's
 * menu area asks for confirmation and then deletes the entry through ProtectLogDao, and the share
 * button opens a dialog.
 */
package com.dorsario.privacyace.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.applocklog.ProtectLogDao;
import com.dorsario.privacyace.applocklog.ProtectedLogItemInfo;
import com.dorsario.privacyace.base.ui.LoadingView;
import com.dorsario.privacyace.util.ActionSpec;
import com.dorsario.privacyace.util.AppInfoUtil;
import com.dorsario.privacyace.util.BitmapHelper;
import com.dorsario.privacyace.util.DialogBuilder;
import com.dorsario.privacyace.util.DialogUtils;
import com.dorsario.privacyace.util.TextProvider;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProtectLogPhotoShow extends SecureActivity
        implements View.OnClickListener {
    private View toolbar;
    private TextView toolbarTitle;
    ProtectedLogItemInfo logItem;
    ImageView photoView;
    ImageView thumbnailView;
    private View shareButton;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_);
        loadLogItem();
        // loadLogItem has already called finish, but the return is still needed because every
        // later step dereferences logItem.
        if (this.logItem == null) {
            return;
        }
        photoView = (ImageView) findViewById(R.id.fb);
        thumbnailView = (ImageView) findViewById(R.id.f8);
        this.shareButton = findViewById(R.id.f9);
        this.shareButton.setOnClickListener(this);
        this.loadingView = ((LoadingView) findViewById(R.id.lk));
        this.loadingView.init();
        // The loading view is hidden only by showPhoto, so it stays up if no
        // photo decodes.
        findViewById(R.id.ll).setVisibility(View.VISIBLE);
        initToolbar();
        loadThumbnail();
        loadPhoto();
    }

    private void loadLogItem() {
        this.logItem = ((ProtectedLogItemInfo) getIntent().getParcelableExtra("protect_log_package_info"));
        if (this.logItem == null) {
            finish();
        }
    }

    private void initToolbar() {
        this.toolbar = findViewById(R.id.et);
        this.toolbar.setVisibility(View.VISIBLE);
        this.toolbarTitle = ((TextView) findViewById(R.id.ce));
        this.toolbarTitle.setText(R.string.gj);
        this.toolbarTitle.setOnClickListener(this);
        // The menu layout is inflated without a parent and added by hand; the whole container, not
        // the inflated view, gets the click listener, and onClick treats a click there as delete.
        View menuView = LayoutInflater.from(this).inflate(R.layout.bu, null);
        FrameLayout menuParent = (FrameLayout) findViewById(R.id.jq);
        menuParent.addView(menuView);
        findViewById(R.id.jq).setOnClickListener(this);
    }

    private void loadPhoto() {
        App.getInstance().postBackground(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread; a null path or a null bitmap ends the job without
                // calling showPhoto.
                String imagePath = logItem.imagePath;
                if (imagePath != null) {
                    Bitmap bitmap = BitmapHelper.decodeBitmapWithRotation(imagePath, 0, false, true, null, App.getInstance());
                    if (bitmap != null) {
                        showPhoto(bitmap);
                    }
                }
            }
        });
    }

    private void loadThumbnail() {
        App.getInstance().postBackground(new Runnable() {
            @Override
            public void run() {
                // Any exception from the icon lookup is swallowed, and since showThumbnail also
                // fills the detail and time, those stay empty too.
                try {
                    Drawable drawable = AppInfoUtil.getAppIcon(getBaseContext(), logItem.packageName);
                    showThumbnail(drawable);
                } catch (Exception e) {
                }
            }
        });
    }

    private void showThumbnail(final Drawable icon) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup infoBox = (ViewGroup) findViewById(R.id.f7);
                thumbnailView.setImageDrawable(icon);
                ((TextView) infoBox.findViewById(R.id.f_)).setText(logItem.detail);
                TextView actionTime = (TextView) infoBox.findViewById(R.id.fa);
                // The stored time is parsed as yyyy-MM-dd HH:mm:ss and reformatted with the
                // pattern from string en; text that fails to parse is shown unchanged.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = sdf.parse(logItem.insertTime);
                    actionTime.setText(new SimpleDateFormat(getBaseContext().getString(R.string.en)).format(date));
                } catch (ParseException e) {
                    actionTime.setText(logItem.insertTime);
                }
            }
        });
    }

    private void showPhoto(final Bitmap bitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                photoView.setImageBitmap(bitmap);
                findViewById(R.id.ll).setVisibility(View.GONE);
            }
        });
    }

    public void showShareDialog(String title, String imagePath) {
        // Builds the dialog from title resource c6, body text cj and a fixed share string, with no
        // extra actions.
        DialogBuilder.show(getActivity(), R.string.c6, new TextProvider() {
            @Override
            public String getBaseText(Context context, String text) {
                return context.getString(R.string.cj);
            }

            @Override
            public String getTemplateText(Context context, String text, boolean enabled) {
                return "http://www.sharelink.example/share/fb-share-log.html";
            }
        }, null, null, true, new ActionSpec[0]);
    }

    @Override
    public void onClick(View clickedView) {
        // The toolbar's menu container acts as delete: confirming removes the entry by logId and
        // closes the screen, while cancelling only dismisses the dialog.
        if (clickedView.getId() == R.id.jq) {
            DialogUtils.showDialog(this, getString(R.string.du),
                    getString(R.string.gg), getString(R.string.ez), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ProtectLogDao.getInstance(getBaseContext()).deleteLog(logItem.logId);
                            finish();
                        }
                    }, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            // Share and title are matched by view identity; the title acts as back.
            if (clickedView == shareButton) {
                showShareDialog(getResources().getString(R.string.gk), logItem.imagePath);
            }
            if (clickedView == this.toolbarTitle) {
                onBackPressed();
            }
        }
    }
}
