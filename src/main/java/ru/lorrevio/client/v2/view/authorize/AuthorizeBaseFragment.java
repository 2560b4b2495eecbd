/*
 * Builds the sign-in screen: it inflates the layout, binds its views, makes an agreement link in
 * the conditions text and spins three social placeholders and the other-methods button until the
 * mediator supplies the auth options. showAuthOptions stops the spinning and fills up to three
 * slots with vendor icons. Taps on icons, the conditions link and the chooser dialog's callbacks
 * are all forwarded to mMediator. showProgress and hideProgress animate the root container between
 * the loading and normal constraint layouts.
 */
package ru.lorrevio.client.v2.view.authorize;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

public abstract class AuthorizeBaseFragment<Mediator extends AuthorizeBaseMediator> extends BaseFragment<Mediator>
        implements ChooseDialogCallback {

    private static final String TAG = "AuthorizeBaseFragment";

    @BindView(R.id.root_container)
    ConstraintLayout mRootContainer;
    @BindView(R.id.conditions)
    TextView mConditionsText;
    @BindView(R.id.btn_other)
    Button mOtherButton;
    @BindView(R.id.social_button_1)
    FrameLayout mSocialButton1;
    @BindView(R.id.social_button_2)
    FrameLayout mSocialButton2;
    @BindView(R.id.social_button_3)
    FrameLayout mSocialButton3;
    @BindView(R.id.group)
    Group mGroup;
    @BindView(com.wamba.client.R.id.progress)
    ProgressBar mProgress;

    /**
     * Copy of the options last passed to showAuthOptions; null until that call, and not replaced
     * when the list is empty.
     */
    protected List<AuthOption> authOptions;
    /**
     * Only the other-methods button is handled, and it is attached only in showAuthOptions, so
     * that button does nothing while the placeholders are still spinning.
     */
    private View.OnClickListener authButtonListener = new View.OnClickListener() {
        public void onClick(View view) {
            LogHelper.v(TAG, "On login btn click");
            switch (view.getId()) {
                case R.id.btn_other:
                    LogHelper.v(TAG, "On other auth methods request");
                    AnalyticManager.sendOnboardingScreenEvent("other_methods");
                    showLoginDialogView();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.authorize_fragment, container, false);
        ButterKnife.bind(this, view);


        // The link movement method is what lets the ClickableSpan from getRedirectForText receive
        // taps; without it the text shows but taps do nothing.
        mConditionsText.setMovementMethod(LinkMovementMethod.getInstance());
        mConditionsText.setText(getRedirectForText());

        // The three social frames get the animated circular border; the other-methods button
        // rotates with its own background.
        startRotateAnimation(mSocialButton1, true);
        startRotateAnimation(mSocialButton2, true);
        startRotateAnimation(mSocialButton3, true);
        startRotateAnimation(mOtherButton, false);

        return view;
    }

    /**
     * Loads the rotate animation for a single view; circle chooses whether the animated border
     * drawable replaces the background first.
     */
    private void startRotateAnimation(View v, boolean circle) {
        if (circle) {
            v.setBackground(getResources().getDrawable(R.drawable.circle_anim_border));

        }
        Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.rotate);
        v.startAnimation(anim);
    }

    /**
     * Undoes startRotateAnimation; recolor swaps the animated border for a transparent background,
     * so it should match the circle flag used at start.
     */
    private void stopAnimation(View v, boolean recolor) {
        v.clearAnimation();
        if (recolor) {
            v.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Any position other than 1 or 2 is ignored.
     */
    @Override
    public void onEmailAuthChoosen(int pos) {
        // 1 - sign in, 2 - sign up
        switch (pos) {
            case 1:
                mMediator.onLoginRequest();
                break;
            case 2:
                mMediator.onRegistrationRequest();
                break;
        }
    }


    /**
     * Passes true so the mediator logs this as a choice from the popup rather than from the main
     * screen.
     */
    @Override
    public void onSocialAuthChoosen(@NonNull String vendor) {
        mMediator.onAuthRequest(vendor, true);
    }

    /**
     * The resource string marks the link with a pair of asterisks; both are removed and the span
     * covers the text between them. For "Read the *terms* here" the asterisks are at 9 and 15, the
     * plain text is "Read the terms here" and the span is [9, 14), which is exactly "terms".
     */
    public Spannable getRedirectForText() {
        String text = getString(R.string.auth_condition);
        int indexOfFis = text.indexOf("*");
        int indexOfSecond = text.lastIndexOf("*");
        // Taking one off accounts for the first asterisk, which is removed before the second and
        // shifts it left by one.
        indexOfSecond--;
        text = text.replace("*", "");
        SpannableString spannableString = new SpannableString(text);
        // With no asterisk both indices are negative; with a single one the end comes out one
        // below the start. In both cases the text is returned without a link.
        if (indexOfFis >= 0 && indexOfSecond >= 0 && indexOfFis < indexOfSecond) {

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AnalyticManager.sendOnboardingScreenEvent("agreement");
                    mMediator.onConditionsViewRequest();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, indexOfFis, indexOfSecond, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public void showToast(String annotation) {
        Toast.makeText(getActivity(), annotation, Toast.LENGTH_SHORT).show();
    }

    public void showProgress() {
        switchLayout(R.layout.authorize_fragment_loading, true);
    }

    public void hideProgress() {
        switchLayout(R.layout.authorize_fragment, false);
    }

    /**
     * An empty list returns at once, so the placeholders keep spinning.
     */
    public void showAuthOptions(List<AuthOption> options) {
        if (options.isEmpty()) {
            return;
        }
        mOtherButton.setBackground(getResources().getDrawable(R.drawable.universal_three_dots));
        mOtherButton.setOnClickListener(authButtonListener);
        this.authOptions = new ArrayList<>(options);
        stopAnimation(mSocialButton1, true);
        stopAnimation(mSocialButton2, true);
        stopAnimation(mSocialButton3, true);
        stopAnimation(mOtherButton, false);

        // Only the first three options get a slot; the rest can still be reached through the
        // chooser dialog.
        for (int i = 0; i < authOptions.size(); i++) {
            if (i == 3) {
                break;
            }
            AuthOption authOption = authOptions.get(i);

            // Each icon is inflated without a parent and added below to the frame that matches its
            // position.
            ImageView imageView = (ImageView) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_item_social_vendor_image, null);

            imageView.setImageResource(authOption.getIconResId());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogHelper.v(TAG, "On primary network request");
                    // Passes false so analytics records this as a main-screen tap, not a popup
                    // choice.
                    mMediator.onAuthRequest(authOption.getVendor(), false);
                }
            });
            switch (i) {
                case 0: {
                    mSocialButton1.addView(imageView);
                    break;
                }
                case 1: {
                    mSocialButton2.addView(imageView);
                    break;
                }
                case 2: {
                    mSocialButton3.addView(imageView);
                    break;
                }
            }
        }
        LogHelper.v(TAG, "There is " + options.size() + " variants");
    }

    /**
     * The dialog gets a copy of the mediator's current options, and this fragment as its callback,
     * so choices come back through onEmailAuthChoosen and onSocialAuthChoosen.
     */
    public void showLoginDialogView() {
        final ChooseAuthTypeDialog.Companion companion = ChooseAuthTypeDialog.Companion;
        final ChooseAuthTypeDialog dialog = companion.getInstance(
                new ArrayList<>(mMediator.getAuthOptions()));
        dialog.setCallback(this);
        dialog.show(getFragmentManager(), companion.getTAG());
        AnalyticManager.sendPopupOtherMethodsEvent();
    }

    /**
     * The constraints of newResId are copied onto the existing root container, so the bound views
     * stay the same and only their positions change.
     */
    private void switchLayout(@LayoutRes final int newResId, final boolean isLoading) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(getActivity(), newResId);
        constraintSet.applyTo(mRootContainer);
        Transition transition = new AutoTransition();
        transition.setInterpolator(new OvershootInterpolator());
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // Visibility is switched only when the transition ends: loading hides the group
                // and shows the progress bar, and not loading does the reverse.
                mGroup.setVisibility(isLoading ? View.GONE : View.VISIBLE);
                mProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
        TransitionManager.beginDelayedTransition(mRootContainer, transition);
    }
}
