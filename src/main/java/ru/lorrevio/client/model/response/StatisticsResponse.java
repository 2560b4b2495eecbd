/*
 * Turns visit statistics into a list of counts paired with display names for a chosen day, week or
 * month. Gson fills periods and lexemes; if setsResponse has stored a non-empty raw JSON string,
 * getStatCount parses that string through jsonResponse instead of reading those fields. Otherwise
 * it builds thirteen items in a fixed order from the chosen period's counter and the matching
 * lexeme strings.
 */
package ru.lorrevio.client.model.response;

import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.v2.network.api.data.hitlist.StatisticsCounter;
import ru.lorrevio.client.model.StatisticsLexeme;
import ru.lorrevio.client.model.StatisticsPeriod;

public class StatisticsResponse extends MambaResponseApi5 {

    private String sResponse;

    public enum PeriodType {DAY,WEEK,MONTH}

    public StatisticsPeriod periods;
    
    public StatisticsLexeme lexemes;

    public class StatItem {
        public int count;
        public String name;

        public StatItem(int count, String name) {
            super();
            this.count = count;
            this.name = name;
        }
    }

    @Nullable
    public List<StatItem> getStatCount(PeriodType period) {

        // Returns null when periods is missing, even if a raw response string has been stored.
        if (this.periods == null)
            return null;

        List<StatItem> result = new LinkedList<>();

        StatisticsCounter rawCounter = null;

        if (period == PeriodType.DAY)
            rawCounter = this.periods.day;
        if (period == PeriodType.WEEK)
            rawCounter = this.periods.week;
        if (period == PeriodType.MONTH)
            rawCounter = this.periods.month;

        // The raw JSON path takes over here; the lowercased enum name gives day, week or month as
        // the key under periods.
        if ((sResponse != null) && (sResponse.length() > 0)) {
            return jsonResponse(period.toString().toLowerCase());
        }

        // Requires lexemes and the chosen period's counter to be set; items follow the order of
        // these lines, not any order from the server.
        result.add(new StatItem(rawCounter.direct, lexemes.direct));
        result.add(new StatItem(rawCounter.application, lexemes.application));
        result.add(new StatItem(rawCounter.diary, lexemes.diary));
        result.add(new StatItem(rawCounter.travel, lexemes.travel));
        result.add(new StatItem(rawCounter.messenger, lexemes.messenger));
        result.add(new StatItem(rawCounter.placecard, lexemes.placecard));
        result.add(new StatItem(rawCounter.search, lexemes.search));
        result.add(new StatItem(rawCounter.photoline, lexemes.photoline));
        result.add(new StatItem(rawCounter.leader, lexemes.leader));
        result.add(new StatItem(rawCounter.gifts, lexemes.gifts));
        result.add(new StatItem(rawCounter.rating, lexemes.rating));
        result.add(new StatItem(rawCounter.hitlist, lexemes.hitlist));
        result.add(new StatItem(rawCounter.mobile, lexemes.mobile));


        return result;

    }

    public void setsResponse(String sResponse) {
        this.sResponse = sResponse;
    }

    /**
     * Walks the keys of the chosen period object, pairing each count with the lexeme under the
     * same key; keys with no lexeme or a JSON null lexeme are skipped, and item order follows the
     * JSONObject key iterator. On any JSONException the stack trace is printed and the items
     * gathered so far are returned.
     */
    private List<StatItem> jsonResponse(String period) {
        LinkedList<StatItem> result = new LinkedList<>();
        try {
            JSONObject jsonObject = new JSONObject(sResponse);
            JSONObject periods = jsonObject.getJSONObject("periods");
            JSONObject typePeriod = periods.getJSONObject(period);
            JSONObject lexems = jsonObject.getJSONObject("lexemes");
            Iterator<String> jsonKeys = typePeriod.keys();
            String jsonKey = "";
            while (jsonKeys.hasNext()) {
                jsonKey = jsonKeys.next();
                if (lexems.isNull(jsonKey)) continue;
                int count = typePeriod.getInt(jsonKey);
                String name = lexems.getString(jsonKey);
                result.addLast(new StatItem(count, name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
