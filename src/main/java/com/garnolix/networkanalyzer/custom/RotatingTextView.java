package com.garnolix.networkanalyzer.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.garnolix.goti.R;

import java.util.LinkedList;
import java.util.Timer;

/**
 * Text view that rotates through a list of texts delimited by a vertical bar
 */
public class RotatingTextView extends AppCompatTextView {

    /**
     * Only one timer runs at a time; startRotation cancels the old one before making a new one.
     */
    private Timer timer = new Timer();
    LinkedList<String> items = new LinkedList<>();

    /**
     * Flag for repeat, default false
     */
    boolean repeat = false;

    // default interval 5s = 5000ms
    private int intervalMillis = 5000;

    // text list delimited by vertical bar
    private String textList;

    private String[] textArray = new String[]{};

    public RotatingTextView(final Context context, final AttributeSet attrs) {

        super(context, attrs);

        TypedArray styledAttr = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.RotatingTextView,
                0, 0
        );

        try {

            // Attribute indexes come from R, since the build decides their order.
            intervalMillis = styledAttr.getInt(
                    R.styleable.RotatingTextView_interval,
                    5000
            );

            repeat = styledAttr.getBoolean(
                    R.styleable.RotatingTextView_repeat,
                    false
            );

            // A missing text list makes setTextList throw on split; the catch swallows it and
            // textArray stays empty, so nothing rotates.
            setTextList(styledAttr.getString(
                    R.styleable.RotatingTextView_textList
            ));

        } catch (NullPointerException e) {



        } finally {

            styledAttr.recycle();

        }

    }

    /**
     * Adds elements back to item linked list
     */
    private void refillQueue() {

        // clear
        items.clear();

        for (String text : textArray) {

            items.add(text);

        }

    }

    // Starts rotating the texts
    private void startRotation() {

        // stop previous
        stopRotation();

        // refill queue
        refillQueue();

        // show first text
        showNext();

        timer = new Timer();

        // First change comes one interval after the immediate first text, then repeats at that
        // rate.
        timer.scheduleAtFixedRate(
                new RefreshTask(this),
                intervalMillis,
                intervalMillis);

    }

    private void stopRotation() {

        try {

            // The timer is null after a previous stop, so cancel throws; the exception is ignored.
            timer.cancel();

        } catch (Exception e) {



        }

        timer = null;

    }

    /**
     * <p/>
     * Controller:
     * <p/>
     * <ul>
     * <li> When repeat is false, put the item into the tail
     * <li> When repeat is true, drop the item
     * </ul>
     */
    final void showNext() {

        if (items.size()==0) {

            return;

        }

        // Execution in main thread
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new ShowNextRunnable(this));

    }

    public String getTextList() {

        return textList;

    }


    public void setTextList(final String textString) {

        textList = textString;
        // The bar is escaped because split takes a regex. For example, "A|B|C" gives three texts.
        textArray = textList.split("\\|");

    }

    @Override
    public void setVisibility(int visibility) {

        // Rotation runs only while visible; setting VISIBLE again restarts from the first text.
        switch (visibility) {

            case View.GONE:
            case View.INVISIBLE:
                stopRotation();
                break;

            case View.VISIBLE:
                startRotation();

        }

        super.setVisibility(visibility);

    }

    @Override
    protected void onDetachedFromWindow() {

        // The timer thread holds this view, so it ends with the view's time on screen.
        stopRotation();
        super.onDetachedFromWindow();

    }

}
