/*
 * Hosts the app toolbar as a Fragment inside a BaseActivity and lets the activity fade it as the
 * user scrolls. onCreateView picks a layout by activity type and starts the toolbar, title and
 * both buttons fully transparent, with the buttons hidden. For the Arabic version it swaps the
 * button roles so the right one goes back and the left one shares. Scroll callers pass raw offsets
 * to setAlphaListener, which fades the title and toolbar in while fading the button backgrounds
 * out. setShare must follow onCreateView, because it picks the share button from the mode
 * onCreateView sets.
 */
package net.alsatro.english.controller;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import net.alsatro.english.R;
import net.alsatro.english.activity.AllShowActivity;
import net.alsatro.english.activity.ArticleDetailActivity;
import net.alsatro.english.activity.BaseActivity;
import net.alsatro.english.activity.NavigationDrawerActivity;
import net.alsatro.english.activity.SectionActivity;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.model.Share;

public class ToolbarController extends Fragment {
    /**
     * Drawable alpha and colour channels run from 0 to 255; MIDDLE_ALPHA is the threshold used by
     * setDegrade.
     */
    public static final int MAX_ALPHA = 255;
    public static final int MIDDLE_ALPHA = 128;
    public static final int MIN_ALPHA = 0;
    private BaseActivity mBaseActivity;
    private ImageView mRightIconImageView;
    private ImageView mLeftIconImageView;
    private Toolbar mToolbar;
    private TextView mTitleToolbarTextView;
    /**
     * Values for setIconLeft and setIconRight; ICON_SEARCH matches no case there, so passing it
     * leaves the icon unchanged.
     */
    public static final int ICON_SHARE_WITHOUT_BACKGROUND = 0;
    public static final int ICON_SEARCH = 1;
    public static final int ICON_SHARE_WITH_BACKGROUND = 2;
    private RelativeLayout mRightButton;
    private RelativeLayout mLeftButton;

    /**
     * When false, setAlphaListener leaves that button's background alpha alone.
     */
    private boolean mLeftButtonEnable = true;
    private boolean mRightButtonEnable = true;

    /**
     * Set only in toolbarArticleDetailForArabic; it stops the left button from going back and
     * makes listenerShare attach to the left button instead of the right.
     */
    private boolean mIsArticleDetailArabic = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws if the host activity is not a BaseActivity.
        mBaseActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view;
        if (mBaseActivity instanceof NavigationDrawerActivity) {
            view = inflater.inflate(R.layout.main_toolbar, container, false);
        } else {
            view = inflater.inflate(R.layout.article_detail_toolbar, container, false);
        }
        mToolbar = (Toolbar) view.findViewById(R.id.article_toolbar);
        // Everything starts invisible: toolbar background alpha 0, both button backgrounds 0, both
        // buttons gone and the title colour fully transparent.
        mToolbar.getBackground().setAlpha(MIN_ALPHA);
        mTitleToolbarTextView = (TextView) mToolbar
                .findViewById(R.id.titleToolbarTextView);
        AlJazeeraTextViewHelper.applyBoldStyle(mTitleToolbarTextView);
        mRightIconImageView = (ImageView) mToolbar.findViewById(R.id
                .icon_right_button);
        mLeftIconImageView = (ImageView) mToolbar.findViewById(R.id
                .icon_left_button);
        mRightButton = (RelativeLayout) mToolbar.findViewById(R.id.toolbar_share);
        mLeftButton = (RelativeLayout) mToolbar.findViewById(R.id.toolbar_back);
        mRightButton.getBackground().setAlpha(MIN_ALPHA);
        mLeftButton.getBackground().setAlpha(MIN_ALPHA);
        mRightButton.setVisibility(View.GONE);
        mLeftButton.setVisibility(View.GONE);
        mTitleToolbarTextView.setTextColor(Color.argb(MIN_ALPHA, MIN_ALPHA, MIN_ALPHA, MIN_ALPHA));
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsArticleDetailArabic) {
                    mBaseActivity.onBackPressed();
                }
            }
        });
        // The Arabic article detail leaves both buttons hidden until callers enable them, while
        // the all-shows and section screens show the right button as back at once.
        if (LenguageController.isVersionArabic()) {
            if (mBaseActivity instanceof ArticleDetailActivity) {
                toolbarArticleDetailForArabic();
            }
        }

        if (LenguageController.isVersionArabic()) {
            if (mBaseActivity instanceof AllShowActivity || mBaseActivity instanceof SectionActivity) {
                toolbarAllShowForArabic();
            }
        }
        return view;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    private void toolbarArticleDetailForArabic() {
        mIsArticleDetailArabic = true;
        // The right icon becomes back and the left icon becomes share; the right button's click
        // goes back, and the left button stays hidden.
        mRightIconImageView.setBackgroundResource(R.drawable.icon_back_arabic);
        mLeftIconImageView.setBackgroundResource(R.drawable.icon_share_without_background);
        mLeftButton.setVisibility(View.GONE);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseActivity.onBackPressed();
            }
        });
    }

    private void toolbarAllShowForArabic() {
        mRightIconImageView.setBackgroundResource(R.drawable.icon_back_arabic);
        mLeftIconImageView.setBackgroundResource(R.drawable.icon_share_without_background);
        mRightButton.setVisibility(View.VISIBLE);
        mLeftButton.setVisibility(View.GONE);
        mLeftButton.getBackground().setAlpha(MAX_ALPHA);
        // The title is pushed to the right and centred vertically.
        mTitleToolbarTextView.setGravity(Gravity.RIGHT | Gravity.CENTER);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseActivity.onBackPressed();
            }
        });
    }

    /**
     * Uses the raw scroll value, not the mapped alpha: above 100 it shows the white drawer icon,
     * otherwise the dark one.
     */
    private void changeIconNavigator(int alpha) {
        if (alpha > 100) {
            setNavigationIcon(R.drawable.ic_drawer_white);
        } else {
            setNavigationIcon(R.drawable.ic_drawer);
        }
    }

    /**
     * Unknown values, including ICON_SEARCH, keep the current icon.
     */
    public void setIconLeft(int icon) {
        switch (icon) {
            case ICON_SHARE_WITHOUT_BACKGROUND:
                mLeftIconImageView.setBackgroundResource(R.drawable.icon_share_without_background);
                break;
            case ICON_SHARE_WITH_BACKGROUND:
                mLeftIconImageView.setBackgroundResource(R.drawable.ua_ic_notification_button_share);
                break;
        }
    }

    public void setIconRight(int icon) {

        switch (icon) {
            case ICON_SHARE_WITHOUT_BACKGROUND:
                mRightIconImageView.setBackgroundResource(R.drawable.icon_share_without_background);
                break;
            case ICON_SHARE_WITH_BACKGROUND:
                mRightIconImageView.setBackgroundResource(R.drawable.ua_ic_notification_button_share);
                break;
        }
    }

    public void setBackgroundToolbar(int color) {
        mToolbar.setBackgroundColor(color);
    }

    public void setNavigationIcon(int resId) {
        mToolbar.setNavigationIcon(resId);
    }

    public String getTitleText() {
        return mTitleToolbarTextView.getText().toString();
    }

    public void setTitleListener(String title) {
        mTitleToolbarTextView.setText(title);
    }

    public void setTitleTextColor(int color) {
        mTitleToolbarTextView.setTextColor(color);
    }

    /**
     * Clamps the input to 0..500 and scales it to 0..255; 250 gives 0.5 * 255 = 127.5, truncated
     * to 127, and anything at or above 500 gives 255.
     */
    private int getAlpha(int alpha) {
        return (int) ((Math.min(Math.max(alpha, 0), 500) / 500f) * MAX_ALPHA);
    }

    /**
     * The title fades in as white while each enabled button's background fades out by the
     * complement, so at 127 the buttons sit at 128; the toolbar background takes the same alpha as
     * the title.
     */
    public void setAlphaListener(int alpha) {
        int alphaFinal = getAlpha(alpha);
        mTitleToolbarTextView.setTextColor(Color.argb(alphaFinal, 255, 255, 255));
        if (mRightButtonEnable) {
            mRightButton.getBackground().setAlpha(MAX_ALPHA - alphaFinal);
        }
        if (mLeftButtonEnable) {
            mLeftButton.getBackground().setAlpha(MAX_ALPHA - alphaFinal);
        }
        setAlphaWithoutScroll(alphaFinal);
    }

    public void setBackgroundNavigationAlphaListener(int alpha) {
        setAlphaListener(alpha);
        changeIconNavigator(alpha);
    }

    public void setAlphaWithoutScroll(int alpha) {
        mToolbar.getBackground().setAlpha(alpha);
    }

    /**
     * Above 128 the title is white at that opacity. Below 128 it is a grey of level alpha with
     * opacity 255 minus alpha, so 40 gives argb(215, 40, 40, 40). Exactly 128 leaves the colour
     * unchanged.
     */
    public void setDegrade(int alpha) {
        if (alpha > MIDDLE_ALPHA) {
            mTitleToolbarTextView.setTextColor(Color.argb(alpha, 255, 255, 255));
        } else if (alpha < MIDDLE_ALPHA) {
            mTitleToolbarTextView.setTextColor(Color.argb(MAX_ALPHA - alpha, alpha, alpha, alpha));
        }
    }

    public void setAlphaRightButton(int alpha) {
        mRightButton.getBackground().setAlpha(alpha);
    }

    public void setAlphaLeftButton(int alpha) {
        mLeftButton.getBackground().setAlpha(alpha);
    }

    public void setLeftButtonVisibility(int visible) {
        mLeftButton.setVisibility(visible);
    }

    public void setRightButtonVisibility(int visible) {
        mRightButton.setVisibility(visible);
    }

    /**
     * Enabling or disabling resets the background to full opacity, and the flag also decides
     * whether later scroll fading touches this button.
     */
    public void setRightButtonEnable(boolean flag) {
        mRightButtonEnable = flag;
        mRightButton.getBackground().setAlpha(MAX_ALPHA);
        mRightButton.setVisibility(flag ? View.VISIBLE : View.GONE);
    }


    public void setLeftButtonEnable(boolean flag) {
        mLeftButtonEnable = flag;
        mLeftButton.getBackground().setAlpha(MAX_ALPHA);
        mLeftButton.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * In Arabic article mode the left button shares; otherwise the right button does, replacing
     * any listener it had.
     */
    private void listenerShare(final Share share) {
        if (mIsArticleDetailArabic) {
            mLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickShare(share);
                }
            });
        } else {
            mRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickShare(share);
                }
            });
        }
    }

    public void setShare(Share share) {
        listenerShare(share);
    }

    /**
     * Each click builds a new ShareController from the host activity without a TextView, so
     * nothing is recoloured on dismiss.
     */
    private void onClickShare(Share share) {
        AnalyticsController.trackerEvent("OnClick_ShareArticle");
        new ShareController(mBaseActivity, share).configuredShare();
    }

}
