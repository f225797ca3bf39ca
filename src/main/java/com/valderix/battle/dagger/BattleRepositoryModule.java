/*
 * Dagger module for BattleRepository. Only the ApiClient-backed RemoteBattleRepository method
 * carries @Provides, so that method alone is the binding Dagger uses.
 */
package com.valderix.battle.dagger;

import com.valderix.battle.repository.contract.BattleRepository;
import com.valderix.battle.repository.impl.LocalBattleRepository;
import com.valderix.battle.repository.impl.RemoteBattleRepository;
import com.valderix.http.ApiClient;
import com.valderix.preferences.AppPreferences;

import dagger.Provides;

@dagger.Module
public class BattleRepositoryModule {

    public static BattleRepository provideBattleRepository(AppPreferences appPreferences) {
        return new LocalBattleRepository(appPreferences);
    }

    @Provides
    public static BattleRepository provideBattleRepositoryWithApiClient(ApiClient apiClient) {
        return new RemoteBattleRepository(apiClient);
    }
}
