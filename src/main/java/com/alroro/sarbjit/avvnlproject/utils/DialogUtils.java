/*
 * Shows alerts, yes/no questions, toasts and progress spinners, and keeps the alert or question
 * now on screen in the static currentDialog. Many public methods are aliases: the toast names all
 * end in showToast, the finishing names in showDialog with finish set, and the two exit names in
 * showQuestion, differing only by closeApp. Alerts and questions go through show, which sets
 * currentDialog and clears it on dismiss. Progress dialogs skip show and are not tracked.
 */
package com.alroro.sarbjit.avvnlproject.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class DialogUtils {

    /**
     * Static and shared by every screen. It holds only the latest dialog passed through show; the
     * test base class sets it to null before each test.
     */
    public static Dialog currentDialog;

    private static void show(Dialog dialog) {
        currentDialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Clears the field only if this dialog is still the current one. Otherwise
                // dismissing an older dialog after a newer one appeared would wipe the newer
                // reference.
                if (currentDialog == d) {
                    currentDialog = null;
                }
            }
        });
        dialog.show();
    }

    /**
     * Not cancelable, so neither back press nor an outside tap closes it; only OK does. When
     * finish is true, OK also finishes the activity.
     */
    private static void showDialog(String title, String message, final Activity activity, final boolean finish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finish) {
                    activity.finish();
                }
            }
        });
        show(builder.create());
    }

    /**
     * Unlike showDialog this one stays cancelable, so back press or an outside tap closes it just
     * as No does, leaving the activity open.
     */
    private static void showQuestion(String title, String message, final Activity activity, final boolean closeApp) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (closeApp) {
                    // finishAffinity finishes this activity and those below it in the task with
                    // the same affinity. Otherwise only this screen finishes.
                    activity.finishAffinity();
                } else {
                    activity.finish();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        show(builder.create());
    }

    public static void showMessageDialog(String title, String message, Context context) {
        // Only an Activity context is given a dialog. Any other context falls back to a short
        // toast, and the title is dropped.
        if (context instanceof Activity) {
            showDialog(title, message, (Activity) context, false);
        } else {
            showToast(message, context, false);
        }
    }

    public static void showAlert(String title, String message, Activity activity) {
        showMessageDialog(title, message, activity);
    }

    public static void showToast(String message, Context context, boolean longDuration) {
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Despite its name, this shows a toast, not a dialog.
     */
    public static void showAlert(String message, Activity activity, boolean longDuration) {
        showToast(message, activity, longDuration);
    }

    public static void showAlertDialog(String message, Activity activity, boolean longDuration) {
        showToast(message, activity, longDuration);
    }

    public static void showMessage(String message, Activity activity, boolean longDuration) {
        showToast(message, activity, longDuration);
    }

    public static void showYesDialog(String title, String message, Activity activity) {
        showDialog(title, message, activity, true);
    }

    public static void showFinishDialog(String title, String message, Activity activity) {
        showDialog(title, message, activity, true);
    }

    public static void showServiceRequestDialog(String title, String message, Activity activity) {
        showDialog(title, message, activity, true);
    }

    /**
     * Same fallback as showMessageDialog, but pressing OK also finishes the activity.
     */
    public static void showNewProfileDialog(String title, String message, Context context) {
        if (context instanceof Activity) {
            showDialog(title, message, (Activity) context, true);
        } else {
            showToast(message, context, false);
        }
    }

    public static void showExitConfirmDialog(String title, String message, Activity activity) {
        showQuestion(title, message, activity, false);
    }

    public static void showExitDialog(String title, String message, Activity activity) {
        showQuestion(title, message, activity, true);
    }

    /**
     * Shown at once and returned so the caller can dismiss it. It skips show, so currentDialog is
     * not set. Because it is not cancelable, only the caller's dismiss closes it.
     */
    public static Dialog showProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static Dialog showProgress(Context context) {
        return showProgressDialog(context);
    }
}
