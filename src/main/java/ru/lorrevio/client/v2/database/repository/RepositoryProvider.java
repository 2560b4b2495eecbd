/*
 * Hands out one shared repository per statistics type, created on first request and cached in a
 * static map keyed by the repository class. Each getter looks up its own class and returns the
 * cached object if it is an instance of that class. Otherwise it creates a new instance and stores
 * it, so later calls receive the same object.
 */
package ru.lorrevio.client.v2.database.repository;

import java.util.HashMap;
import java.util.Map;

import ru.lorrevio.client.v2.database.model.ApplicationStatistics;
import ru.lorrevio.client.v2.database.model.PromoStatistics;
import ru.lorrevio.client.v2.database.model.RegistrationStatistics;
import ru.lorrevio.client.v2.database.model.SearchStatistics;
import ru.lorrevio.client.v2.database.model.TrialPurchasesStatistics;

public class RepositoryProvider {

    /**
     * Cache of repositories keyed by concrete repository class. It is public and mutable, so an
     * entry put here from outside is what a getter returns, as long as its type matches the key.
     */
    public static Map<Class<? extends IRepository>, IRepository> sRepositories = new HashMap<>();

    /**
     * A missing key yields null, and isInstance(null) is false, so the first call falls through to
     * creation. An entry of the wrong type under this key is likewise replaced by a new instance.
     */
    public static IRepository<ApplicationStatistics> getApplicationStatisticsRepository() {
        IRepository<ApplicationStatistics> repository =
                sRepositories.get(ApplicationStatisticsRepository.class);
        if (ApplicationStatisticsRepository.class.isInstance(repository)) {
            return repository;
        } else {
            ApplicationStatisticsRepository repo = new ApplicationStatisticsRepository();
            sRepositories.put(ApplicationStatisticsRepository.class, repo);
            return repo;
        }
    }

    /**
     * Same lookup-or-create pattern: once a PromoRepository is stored under its class, every later
     * call returns that instance until the map entry changes.
     */
    public static IRepository<PromoStatistics> getPromoStatisticsRepository() {
        IRepository<PromoStatistics> repository =
                sRepositories.get(PromoRepository.class);
        if (PromoRepository.class.isInstance(repository)) {
            return repository;
        } else {
            PromoRepository repo = new PromoRepository();
            sRepositories.put(PromoRepository.class, repo);
            return repo;
        }
    }

    public static IRepository<RegistrationStatistics> getRegistrationStatisticsRepository() {
        IRepository<RegistrationStatistics> repository =
                sRepositories.get(RegistrationStatisticsRepository.class);
        if (RegistrationStatisticsRepository.class.isInstance(repository)) {
            return repository;
        } else {
            RegistrationStatisticsRepository repo = new RegistrationStatisticsRepository();
            sRepositories.put(RegistrationStatisticsRepository.class, repo);
            return repo;
        }
    }

    public static IRepository<SearchStatistics> getSearchStatisticsRepository() {
        IRepository<SearchStatistics> repository =
                sRepositories.get(SearchStatisticsRepository.class);
        if (SearchStatisticsRepository.class.isInstance(repository)) {
            return repository;
        } else {
            SearchStatisticsRepository repo = new SearchStatisticsRepository();
            sRepositories.put(SearchStatisticsRepository.class, repo);
            return repo;
        }
    }

    public static IRepository<TrialPurchasesStatistics> getTrialPurchasesStatisticsRepository() {
        IRepository<TrialPurchasesStatistics> repository =
                sRepositories.get(TrialPurchasesStatisticsRepository.class);
        if (TrialPurchasesStatisticsRepository.class.isInstance(repository)) {
            return (IRepository<TrialPurchasesStatistics>) repository;
        } else {
            TrialPurchasesStatisticsRepository repo = new TrialPurchasesStatisticsRepository();
            sRepositories.put(TrialPurchasesStatisticsRepository.class, repo);
            return repo;
        }
    }
}
