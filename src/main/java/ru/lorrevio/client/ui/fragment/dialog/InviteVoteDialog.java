/*
 * Asks the user for a 1-to-5 star rating in an alert dialog and records the outcome through
 * VoteUtils. Tapping a star sets the rating, redraws the stars and enables the positive button,
 * which is disabled when the dialog is shown. On the positive button, ratings below 4 open the
 * complaint screen, while 4 or 5 show a follow-up alert whose button opens the store page and
 * saves the RATE state and the rating. The Later button and cancelling both save the LATER state.
 */
package ru.lorrevio.client.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.HashMap;
import java.util.Map;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.ui.DialogsManager;
import ru.lorrevio.client.ui.activity.RateComplaintActivity;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.util.VoteUtils;

public class InviteVoteDialog extends DialogFragment {

    /**
     * Stays 0 until a star is tapped, then holds that star's value from 1 to 5.
     */
    private int rating;
    /**
     * Kept in a field so the star listener and the show listener can reach its buttons.
     */
    private AlertDialog alertDialog;
    /**
     * Maps each star view to its value, and the click listener looks the rating up here.
     */
    private final Map<View, Integer> starViews = new HashMap<>();

    public static InviteVoteDialog newInstance() {
        return new InviteVoteDialog();
    }

    private void initStarViews(View view) {
        // Cleared because onCreateDialog can run again with a freshly inflated view, and stale
        // views would otherwise remain as keys.
        starViews.clear();
        starViews.put(view.findViewById(R.id.dialog_vote_star_1), 1);
        starViews.put(view.findViewById(R.id.dialog_vote_star_2), 2);
        starViews.put(view.findViewById(R.id.dialog_vote_star_3), 3);
        starViews.put(view.findViewById(R.id.dialog_vote_star_4), 4);
        starViews.put(view.findViewById(R.id.dialog_vote_star_5), 5);

        for (View star : starViews.keySet()) {
            star.setOnClickListener(starClickListener);
        }
    }

    private final View.OnClickListener starClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Example: tapping the third star sets rating to 3, so stars 1 to 3 get the selected
            // drawable and stars 4 and 5 the plain one.
            rating = starViews.get(v);

            for (Map.Entry<View, Integer> entry : starViews.entrySet()) {
                ((ImageView) entry.getKey()).setImageResource(rating >= entry.getValue() ? R.drawable.ic_star_selected
                        : R.drawable.ic_star);
            }

            // Every mapped value is at least 1, so any star tap enables the positive button.
            if (rating > 0) {
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            }
        }
    };

    @Override
    public void onCancel(DialogInterface dialog) {
        // The isAdded check avoids calling getActivity() when the fragment is no longer attached.
        if (isAdded()) {
            VoteUtils.updateVoteState(getActivity(), VoteUtils.VoteState.LATER);
        }
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MambaDialogSingleSelectStyle);

        builder.setPositiveButton(R.string.assess, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Low ratings open the complaint screen instead of the store
                if (rating < 4) {
                    // Example: a rating of 3 saves LATER and starts RateComplaintActivity with the
                    // extra "app_rating" set to 3.
                    VoteUtils.updateVoteState(getActivity(), VoteUtils.VoteState.LATER);
                    final Intent intentInvite = new Intent(getActivity(), RateComplaintActivity.class);
                    intentInvite.putExtra("app_rating", rating);
                    startActivity(intentInvite);
                    dismiss();
                } else {
                    // An AlertDialog button click dismisses this dialog, so the follow-up callback
                    // uses this application context instead of the fragment's activity.
                    final Context context = MambaApplication.getContext();
                    DialogsManager.showAlertDialog(getActivity(), R.string.dialog_vote_title,
                            R.string.success_vote_assess, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The RATE state and the rating are saved only if the
                                    // follow-up alert's button is pressed.
                                    MambaUiUtils.openGooglePlay(context);
                                    VoteUtils.updateVoteState(context, VoteUtils.VoteState.RATE);
                                    VoteUtils.saveRating(rating);
                                }
                            });
                }
            }
        });
        builder.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // AlertDialog dismisses itself on button clicks, so only the state needs saving
                // here.
                VoteUtils.updateVoteState(getActivity(), VoteUtils.VoteState.LATER);

            }
        });
        builder.setTitle(R.string.dialog_vote_title);

        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_vote_stars, null, false);

        initStarViews(view);

        builder.setView(view);

        alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Buttons exist only once the dialog is shown, so the positive button is disabled
                // here, which stops a submit while rating is still 0.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        });

        return alertDialog;
    }
}
