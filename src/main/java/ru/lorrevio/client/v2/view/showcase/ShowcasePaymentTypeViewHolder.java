/*
 * Renders one PaymentType row: its selected state, an underline, an icon picked from the type
 * string, and the description as title. The constructor binds the annotated views through
 * ButterKnife. bind runs for each item shown and installs a click handler that marks the item
 * chosen and hands it to the listener given at construction.
 */
package ru.lorrevio.client.v2.view.showcase;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PaymentType;
import ru.lorrevio.client.v2.view.adapters.account.holder.BaseViewHolder;
import ru.lorrevio.client.v2.view.adapters.showcase.PaymentTypeClickListener;

public class ShowcasePaymentTypeViewHolder extends BaseViewHolder<PaymentType> {

    @BindView(R.id.payment_type_icon)
    ImageView mIcon;

    @BindView(R.id.payment_type_title)
    TextView mTitle;

    @BindView(R.id.payment_type_underline)
    View mUnderline;

    public View rootView;
    public PaymentTypeClickListener clickListener;

    public ShowcasePaymentTypeViewHolder(View view, PaymentTypeClickListener clickListener) {
        super(view);
        rootView = view;
        this.clickListener = clickListener;
        ButterKnife.bind(this, view);
    }

    /**
     * Sets the chosen flag before notifying, so the listener already sees it set; nothing here
     * clears the flag on other items.
     */
    private void selectPaymentType(PaymentType paymentType, View rootView) {
        paymentType.setChosen(true);
        clickListener.onPaymentTypeSelect(paymentType);
    }

    @SuppressLint("ResourceType")
    @Override
    public void bind(PaymentType paymentType) {
        // The handler is replaced on every bind, so a recycled holder acts on the item it was last
        // bound to.
        rootView.setOnClickListener((v) -> selectPaymentType(paymentType, rootView));
        // On a ViewGroup the selected state is also passed to child views, so selector drawables
        // follow it.
        rootView.setSelected(paymentType.isChosen());
        // INVISIBLE rather than GONE keeps the underline's space, so rows keep the same height
        // whether chosen or not.
        mUnderline.setVisibility(paymentType.isChosen() ? View.VISIBLE : View.INVISIBLE);

        // -1 means no match: an unlisted type leaves the previous image in place, which on a
        // recycled row is the last item's icon.
        int icon = -1;
        // getType() must not be null, since a switch on a null string throws; "Mobile" and
        // "CoinsForFriend" share one icon.
        switch (paymentType.getType()) {
            case "Mobile":
            case "CoinsForFriend":
                icon = R.drawable.ic_pay_mobile_selector;
                break;
            case "IAppPay":
                icon = R.drawable.ic_iapp_pay_selector;
                break;
            case "PromoCode":
                icon = R.drawable.ic_pay_promo_code_selector;
                break;
            case "GooglePlay":
                icon = R.drawable.ic_pay_google_play_selector;
                break;
            case "BankCards":
                icon = R.drawable.ic_pay_bank_card_selector;
                break;
            case "AliPay":
                icon = R.drawable.ic_ali_pay_selector;
                break;
            case "UnionPay":
                icon = R.drawable.ic_union_pay_selector;
                break;
            case "QiwiWallet":
                icon = R.drawable.ic_qiwi_wallet_selector;
                break;
            case "PaymentWall":
                icon = R.drawable.ic_payment_wall_selector;
                break;
            case "Boleto":
                icon = R.drawable.ic_boleto_selector;
                break;
        }

        if (icon > -1) {
            mIcon.setImageResource(icon);
        }

        mTitle.setText(paymentType.getDescription());
    }

}
