package com.mobile.videonews.li.video.qupai.quwidgetview;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.videonews.li.video.R;

import java.text.NumberFormat;

/**
 * This dialog shows a progress bar with "current/max" and percent text. Setters called before
 * onCreate store their values in fields, which onCreate then applies to the bar.
 */
public class ProgressNumberDialog extends Dialog {

    /**
     * Spinner style, inflates the progress_dialog layout.
     */
    public static final int STYLE_SPINNER = 0;

    /**
     * Horizontal style, the default; inflates the alert_dialog_progress layout.
     */
    public static final int STYLE_HORIZONTAL = 1;

    private ProgressBar progressBar;
    private TextView progressNumberView;
    private TextView progressPercentView;
    private TextView messageView;
    private String  progressNumberFormat;
    private NumberFormat percentFormat;
    private int maxProgress, progress, secondaryProgress, progressIncrement, secondaryIncrement;
    private Drawable progressDrawable;
    private Drawable indeterminateDrawable;
    private CharSequence message;
    private boolean indeterminate;
    private boolean showing;
    private Handler updateHandler;

    private int style = STYLE_HORIZONTAL;

    /**
     * Creates the dialog with the default theme.
     * 
     * @param context the parent context
     */
    public ProgressNumberDialog(Context context) {
        super(context);
        initDefaults();
    }

    /**
     * Creates the dialog with the given theme.
     * 
     * @param context the parent context
     * @param theme the resource ID of the theme against which to inflate this
     *            dialog, or <code>0</code> to use the parent
     *            <code>context</code>'s default alert dialog theme
     */
    public ProgressNumberDialog(Context context, int theme) {
        super(context, theme);
        initDefaults();
    }

    private void initDefaults() {
        progressNumberFormat = "%1d/%2d";
        percentFormat = NumberFormat.getPercentInstance();
        // The percent is shown with no decimals; for example, 0.456 becomes "46%".
        percentFormat.setMaximumFractionDigits(0);
    }

    /**
     * Creates and shows a ProgressDialog.
     * 
     * @param context the parent context
     * @param title the title text for the progress dialog
     * @param message the message text for the progress dialog
     * @return the ProgressDialog
     */
    public static ProgressNumberDialog showProgressDialog(Context context, CharSequence title,
        CharSequence message) {
        return showProgressDialog(context, title, message, false);
    }

    /**
     * Creates and shows a ProgressDialog.
     * 
     * @param context the parent context
     * @param title the title text for the progress dialog
     * @param message the message text for the progress dialog
     * @param indeterminate true if the progress dialog is indeterminate in
     *            nature
     * @return the ProgressDialog
     */
    public static ProgressNumberDialog showProgressDialog(Context context, CharSequence title,
        CharSequence message, boolean indeterminate) {
        return showProgressDialog(context, title, message, indeterminate, false, null);
    }

    /**
     * Creates and shows a ProgressDialog.
     * 
     * @param context the parent context
     * @param title the title text for the progress dialog
     * @param message the message text for the progress dialog
     * @param indeterminate true if the progress dialog is indeterminate in
     *            nature
     * @param cancelable true if the progress dialog is cancelable
     * @return the ProgressDialog
     */
    public static ProgressNumberDialog showProgressDialog(Context context, CharSequence title,
        CharSequence message,
        boolean indeterminate, boolean cancelable) {
        return showProgressDialog(context, title, message, indeterminate, cancelable, null);
    }

    /**
     * Creates and shows a ProgressDialog.
     * 
     * @param context the parent context
     * @param title the title text for the progress dialog
     * @param message the message text for the progress dialog
     * @param indeterminate true if the progress dialog is indeterminate in
     *            nature
     * @param cancelable true if the progress dialog is cancelable
     * @param cancelListener the dialog cancel listener
     * @return the ProgressDialog
     */
    public static ProgressNumberDialog showProgressDialog(Context context, CharSequence title,
        CharSequence message,
        boolean indeterminate, boolean cancelable, OnCancelListener cancelListener) {
        ProgressNumberDialog dialog = new ProgressNumberDialog(context);
        // requestWindowFeature must come before setContentView, which runs in onCreate during
        // show(), so it is called first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.AlertDialog,
            R.attr.alertDialogStyle, 0);
        // The Handler is bound to the thread running onCreate. scheduleUpdate does nothing until
        // it exists.
        updateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int progress = progressBar.getProgress();
                // A bar value of 0 falls back to the stored field.
                if (progress == 0)
                    progress = ProgressNumberDialog.this.progress;
                int max = progressBar.getMax();
                if (progressNumberView != null) {
                    if (progressNumberFormat != null) {
                        String format = progressNumberFormat;
                        // With the default format, 30 and 100 show as "30/100".
                        progressNumberView.setText(String.format(format, progress, max));
                    } else {
                        progressNumberView.setText("");
                    }
                }
                if (progressPercentView != null) {
                    if (percentFormat != null) {
                        // For example, progress 30 of 100 gives 0.3, formatted as "30%".
                        double percent = (double)  progress
                                           / (double)  max;
                        SpannableString tmp = new SpannableString(percentFormat.format(percent));
                        tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tmp.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        progressPercentView.setText(tmp);
                    } else {
                        progressPercentView.setText("");
                    }
                }
            }
        };

        View view = null;
        if (style == STYLE_HORIZONTAL) {
            view = inflater.inflate(R.layout.alert_dialog_progress, null);
        } else {
            // The spinner layout is read from index 1 of the obtained attributes, with
            // progress_dialog as the fallback.
            view = inflater.inflate(a.getResourceId(1,
                R.layout.progress_dialog), null);
        }
        // Setters decide between buffering and applying directly by whether progressBar is null.
        // The text views may be absent from a layout, and the refresh handler checks them for
        // null.
        progressNumberView = (TextView) view.findViewById(R.id.progress_number);
        progressPercentView = (TextView) view.findViewById(R.id.progress_percent);
        messageView = (TextView) view.findViewById(android.R.id.message);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_percent_bar);

        setContentView(view);
        a.recycle();
        // Values buffered before the dialog was created are replayed here; only positive ones are
        // applied. Increments are applied after max and progress, so they add on top of them.
        if (maxProgress > 0) {
            setMax(maxProgress);
        }
        // The bar exists by now, so the stored progress is applied to it directly.
        if (progress > 0) {
            setProgress(progress);
        }
        if (secondaryProgress > 0) {
            setSecondaryProgress(secondaryProgress);
        }
        if (progressIncrement > 0) {
            incrementProgressBy(progressIncrement);
        }
        if (secondaryIncrement > 0) {
            incrementSecondaryProgressBy(secondaryIncrement);
        }
        if (progressDrawable != null) {
            setProgressDrawable(progressDrawable);
        }
        if (indeterminateDrawable != null) {
            setIndeterminateDrawable(indeterminateDrawable);
        }
        if (message != null) {
            setMessage(message);
        }
        // This is always applied, so a false value also switches the bar out of indeterminate
        // mode.
        setIndeterminate(indeterminate);

        scheduleUpdate();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        showing = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        showing = false;
    }

    public void setProgress(int value) {


        // Before the dialog is created, only the field changes; the bar is not touched and no
        // refresh is scheduled.
        if (progressBar != null) {


            progressBar.setProgress(value);


            scheduleUpdate();

        }


        progress = value;

    }

    public void setSecondaryProgress(int secondaryProgress) {
        // Unlike setProgress, this writes to the bar whenever it exists, whether or not the dialog
        // is showing.
        if (progressBar != null) {
            progressBar.setSecondaryProgress(secondaryProgress);
            scheduleUpdate();
        }
        this.secondaryProgress = secondaryProgress;
    }

    /**
     * @return The current progress.
     */
    public int getProgress() {
        if (progressBar != null) {
            return progressBar.getProgress();
        } else {
            return progress;
        }
    }

    /**
     * @return The current secondary progress.
     */
    public int getSecondaryProgress() {
        if (progressBar != null) {
            return progressBar.getSecondaryProgress();
        } else {
            return secondaryProgress;
        }
    }

    /**
     * @return The upper range for this dialog's progress bar.
     */
    public int getMax() {
        if (progressBar != null) {
            return progressBar.getMax();
        } else {
            return maxProgress;
        }
    }

    /**
     * Sets the upper range for this dialog's progress bar.
     * 
     * @param max The upper range for this dialog's progress bar.
     */
    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            scheduleUpdate();
        } else {
            // Once the bar exists, the field is no longer updated; getMax reads the bar instead.
            maxProgress = max;
        }
    }

    /**
     * Increments the progress bar by the specified amount.
     */
    public void incrementProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementProgressBy(diff);
            scheduleUpdate();
        } else {
            // Before creation, increments accumulate. For example, two calls with 5 add 10 once in
            // onCreate.
            progressIncrement += diff;
        }
    }

    /**
     * Increments the secondary progress bar by the specified amount.
     */
    public void incrementSecondaryProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementSecondaryProgressBy(diff);
            scheduleUpdate();
        } else {
            secondaryIncrement += diff;
        }
    }

    /**
     * Sets the drawable to be used to display the progress value.
     * 
     * @param drawable The drawable used to display the progress value.
     */
    public void setProgressDrawable(Drawable drawable) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(drawable);
        } else {
            progressDrawable = drawable;
        }
    }

    /**
     * Sets the drawable to be used to display the indeterminate progress
     * value.
     * 
     * @param drawable The drawable used to display the indeterminate
     *            progress value.
     */
    public void setIndeterminateDrawable(Drawable drawable) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(drawable);
        } else {
            indeterminateDrawable = drawable;
        }
    }

    /**
     * Change the indeterminate mode for this ProgressDialog. In indeterminate
     * mode, the progress is ignored and the dialog shows an infinite
     * animation instead.
     * 
     * @param indeterminate true to enable indeterminate mode, false to
     *            disable it.
     */
    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }

    /**
     * Whether this ProgressDialog is in indeterminate mode.
     * 
     * @return true if the dialog is in indeterminate mode, false otherwise.
     */
    public boolean isIndeterminate() {
        if (progressBar != null) {
            return progressBar.isIndeterminate();
        } else {
            return indeterminate;
        }
    }

    /**
     * Sets the message text. Once the dialog is created, the message is only
     * shown in the spinner style; before that it is stored and applied when
     * the dialog is created.
     * 
     * @param message The message to be displayed.
     */
    public void setMessage(CharSequence message) {
        if (progressBar != null) {
            // After creation, the message appears only in the spinner style; the horizontal layout
            // ignores it.
            if (style != STYLE_HORIZONTAL && messageView != null) {
                messageView.setText(message);
            }
        } else {
            this.message = message;
        }
    }

    /**
     * Sets the style; it takes effect when the dialog is created.
     * 
     * @param style - STYLE_SPINNER or STYLE_HORIZONTAL
     */
    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Sets the format of the progress number text, which is given the current
     * progress and the maximum. The default is "%1d/%2d".
     * 
     * @param format The format string; null shows no progress number.
     */

    public void setProgressNumberFormat(String format) {
        progressNumberFormat = format;
        scheduleUpdate();
    }

    /**
     * Sets the format of the percent text. The default is
     * NumberFormat.getPercentInstance().
     * 
     * @param format The NumberFormat used for the percent; null shows no
     *            percent.
     */
    public void setProgressPercentFormat(NumberFormat format) {
        percentFormat = format;
        scheduleUpdate();
    }

    private void scheduleUpdate() {
        // At most one refresh is queued. The handler reads the current state when it runs, so
        // several changes in a row produce a single redraw.
        if (updateHandler != null && !updateHandler.hasMessages(0)) {
            updateHandler.sendEmptyMessage(0);
        }
    }
}
