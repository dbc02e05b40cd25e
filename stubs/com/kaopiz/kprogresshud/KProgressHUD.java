/* Stand-in for the KProgressHUD library (no registry serves it): a dialog showing its label. */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class KProgressHUD {
    private final Dialog dialog;
    private final TextView label;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        label = new TextView(context);
        label.setPadding(48, 48, 48, 48);
        dialog.setContentView(label);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setMaxProgress(int maxProgress) {
        return this;
    }

    public KProgressHUD setCornerRadius(float radius) {
        return this;
    }

    public KProgressHUD setAutoDismiss(boolean autoDismiss) {
        return this;
    }

    public KProgressHUD setAnimationSpeed(int speed) {
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    /**
     * Progress is ignored here, so the HUD shows no progress and, with auto-dismiss set, never
     * closes itself at the maximum, unlike KProgressHUD, which updates its progress view.
     */
    public void setProgress(int progress) {
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        return this;
    }

    public KProgressHUD show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
