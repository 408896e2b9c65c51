/*
 * Overlay view that shows a title, an optional subtitle, an icon and a retry button, faded in and
 * out by 500 ms alpha animations. It is fully transparent after init, so callers set texts and a
 * listener and then call present to show it. The hideButtonIcon flag, set by hideButtonIcon and
 * showButtonIcon, is read only when setOnButtonClickListener attaches a listener.
 */
package com.albelix.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albelix.freeems.R;

public class FlashMessage extends RelativeLayout {
    private TextView title;
    private TextView subTitle;
    private ImageView icon;
    private ImageView reTryIcon;
    private TextView reTryText;
    private OnClickRefreshListener onClickRefreshListener;
    private LinearLayout reTry;




    /**
     * When true, the retry icon stays hidden when setOnButtonClickListener attaches a listener.
     */
    private boolean hideButtonIcon = false;

    public FlashMessage(Context context) {
        super(context);
        init();
    }

    public FlashMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlashMessage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setTitleText(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
    }

    public void removeSubTitle() {
        subTitle.setText(null);
        subTitle.setVisibility(View.GONE);

    }

    public void setSubTitleText(String text) {
        subTitle.setText(text);
        subTitle.setVisibility(View.VISIBLE);
    }
    public void setSubTitleText(Spanned text) {
        subTitle.setText(text);
        subTitle.setVisibility(View.VISIBLE);
    }
    public void setButtonIcon(int resID) {
        reTryIcon.setImageResource(R.drawable.re_try_tint_burron);
    }

    public void setIcon(int resID) {
        icon.setImageResource(R.drawable.empty_cart);
        icon.setVisibility(View.VISIBLE);
    }

    public void hideButtonIcon() {
        hideButtonIcon = true;
        this.reTryIcon.setVisibility(GONE);
    }


    public void hideIcon() {
        this.icon.setVisibility(GONE);
    }
   public void showButtonIcon() {
        // Only clears the flag; the icon becomes visible at the next setOnButtonClickListener
        // call.
        hideButtonIcon = false;
    }
    public void setReTryButtonText(String text) {
        reTryText.setText(text);
        showRetryButton();
    }
    public void setButtonText(String text) {
        reTryText.setText(text);
        this.reTry.setVisibility(View.VISIBLE);
    }
    public void hideButton() {
        reTryText.setText("");
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        this.reTry.setVisibility(View.INVISIBLE);
    }



    public void showRetryButton() {
        this.reTry.setVisibility(View.VISIBLE);
    }

    private void init() {
        // Starts transparent, so the inflated layout stays unseen until present fades it in.
        setAlpha(0);
        inflate(getContext(), R.layout.gs_flash_message_view, this);
        // The title and icon views are looked up by androidx.media resource ids, so the inflated
        // layout must use those ids.
        title = findViewById(androidx.media.R.id.title);
        subTitle = findViewById(R.id.sub_title);
        icon = findViewById(androidx.media.R.id.icon);
        reTry = findViewById(R.id.re_try);
        reTryIcon = findViewById(R.id.re_try_icon);
        reTryText = findViewById(R.id.re_try_text);
        reTryIcon.setImageResource(R.drawable.ic_refresh_white_18dp);

    }

    public void setOnButtonClickListener(OnClickRefreshListener onClickRefreshListener) {
        this.onClickRefreshListener = onClickRefreshListener;
        if (!hideButtonIcon) {
            reTryIcon.setVisibility(View.VISIBLE);
        }
        reTry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs 500 ms after the tap, on the looper of the thread that handled
                // the click, so the press feedback can show first; a second tap within that time
                // queues a second call.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onClickRefreshListener.onClicked(FlashMessage.this);
                    }
                }, 500);
            }
        });
    }

    public void present() {
        // Cancelling stops a running fade-out whose end listener would otherwise set the view
        // INVISIBLE.
        clearAnimation();
        animate().cancel();
        setAlpha(0);
        setVisibility(View.VISIBLE);
        // A view's property animator keeps its listener across animations, so it is cleared here;
        // otherwise an earlier hide listener would fire after this fade-in.
        animate().alpha(1).setDuration(500).setListener(null);
    }


    public void hide(boolean animated){
        // A view that is already INVISIBLE or GONE returns at once, so repeated hides start no new
        // animation.
        if(getVisibility() != VISIBLE){
            return;
        }
        if(animated){
            animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(View.INVISIBLE);
                }
            });
        }
        else{
            try{
                setAlpha(0);
                setVisibility(View.INVISIBLE);
            }catch(NullPointerException e){

            }
        }
    }
    public interface OnClickRefreshListener {
        void onClicked(FlashMessage flashMessage);
    }
}
