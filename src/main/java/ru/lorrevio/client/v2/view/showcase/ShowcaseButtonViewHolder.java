/*
 * Wraps one purchase option button. The constructor inflates the item layout, gives it an equal
 * share of a LinearLayout parent, adds it to the container and binds its text views. bind fills
 * the title and a formatted price from a tariff, setSelected reflects the selection on the view,
 * and showDiscount reveals the profit label.
 */
package ru.lorrevio.client.v2.view.showcase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.Tariff;
import ru.lorrevio.client.v2.view.support.utility.StringUtility;

public class ShowcaseButtonViewHolder {

    public View view;
    @BindView(R.id.cost)
    TextView mCost;
    @BindView(butterknife.R.id.title)
    TextView mTitle;
    @BindView(R.id.discount)
    TextView mDiscount;
    public boolean selected;
    public Context context;
    public Tariff tariff;

    public ShowcaseButtonViewHolder(Context context, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.context = context;
        view = inflater.inflate(R.layout.universal_showcase_purchase_item, container, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Zero width with weight 1 makes the buttons in a LinearLayout container split its width
        // evenly. Other parent types keep the params from inflation.
        if (LinearLayout.LayoutParams.class.isInstance(layoutParams)) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutParams;
            lp.width = 0;
            lp.weight = 1;
            view.setLayoutParams(lp);
        }
        // Inflating with attachToRoot false gives layout params from the container without adding
        // the view, so the view is added here, after its params are adjusted.
        container.addView(view);
        ButterKnife.bind(this, view);
    }

    public void bind(Tariff tariff, String paymentType) {
        this.tariff = tariff;
        mTitle.setText(tariff.getDescription());
        String type = tariff.getType();
        switch (type) {
            case "subs":
            case "inapp":
                String price = tariff.getPrice();
                // For GooglePlay prices, the last character is replaced by the currency when
                // isCharOfUnicodeSupport rejects it, and String.replace swaps every occurrence of
                // that character, not only the last. Other payment types get the currency appended
                // after a space, so "99" with "RUB" becomes "99 RUB".
                if ("GooglePlay".equals(paymentType)) {
                    if (!StringUtility.isCharOfUnicodeSupport(price.charAt(price.length() - 1))) {
                        price = price.replace(price.substring(price.length() - 1), tariff.getCurrency());
                    }
                } else {
                    price += " " + tariff.getCurrency();
                }
                mCost.setText(price);
                break;
            // Tariff types other than subs and inapp always show the price, a space and the
            // currency.
            default:
                mCost.setText(tariff.getPrice() + " " + tariff.getCurrency());
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        refreshSelection();
    }

    public void showDiscount() {
        mDiscount.setVisibility(View.VISIBLE);
        // Uses the tariff from the last bind, so bind must be called before this.
        String value = context.getString(R.string.showcase_profit_format, tariff.getProfit());
        mDiscount.setText(value);
    }

    public final void refreshSelection() {
        // Copies the stored flag onto the view's selected state.
        view.setSelected(selected);
    }

    public Tariff getTariff() {
        return tariff;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        view.setOnClickListener(onClickListener);
    }

}
