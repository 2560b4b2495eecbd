package ru.lorrevio.client.stubs;

import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the service's routing table: the one list of API areas the stand-in answers.
 * A part that adds endpoints writes its own {@link ApiArea} class and adds one line here.
 */
public final class StandInAreas {

    private StandInAreas() {
    }

    public static List<ApiArea> all() {
        return Arrays.asList(
                new StartEndpoints(),
                new SignInEndpoints(),
                new AccountStateEndpoints(),
                new OwnProfileEndpoints(),
                new EncountersStartEndpoints(),
                new EncountersEndpoints(),
                new OldScreensEndpoints(),
                new ProfileEndpoints(),
                new ChatEndpoints(),
                new SettingsEndpoints()
        );
    }
}
