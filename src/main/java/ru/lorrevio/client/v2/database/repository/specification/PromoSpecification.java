/*
 * Selects PromoStatistics by anketaId and promo type, both as a bound SQL filter on the anketaId
 * and promo_type columns and as an in-memory check on the same two fields. The selection is built
 * once in the constructor and reused.
 */
package ru.lorrevio.client.v2.database.repository.specification;

import ru.lorrevio.client.v2.database.model.PromoStatistics;

public class PromoSpecification implements ISqlSpecification<PromoStatistics> {

    public int anketaId;
    public int promoType;
    public SqlSelection sqlSelection;

    public PromoSpecification(int anketaId, int promoType) {

        this.anketaId = anketaId;
        this.promoType = promoType;

        String expression = "anketaId"
                + " LIKE ? AND " + "promo_type"
                + " LIKE ?";
        // Arguments follow the order of the placeholders, anketaId first and then promo type;
        // anketaId 7 with type 3 gives {"7", "3"}.
        String[] expressionArgs = {String.valueOf(anketaId), String.valueOf(this.promoType)};

        sqlSelection = new SqlSelection(expression, expressionArgs);
    }

    @Override
    public boolean specified(PromoStatistics model) {
        boolean result = false;
        if (model.getAnketaId() == anketaId && model.getPromoType() == promoType) {
            result = true;
        }
        return result;
    }

    @Override
    public ISqlSelection getSqlSelection() {
        return sqlSelection;
    }
}
