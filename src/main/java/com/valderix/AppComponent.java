/*
 * Declares the Dagger 2 component that joins the six modules into one graph and fills the @Inject
 * fields of objects the platform creates itself: the application, activities, fragments, dialogs,
 * a view, an adapter, a service and a receiver. Each inject method is a members-injection entry
 * point: the caller passes itself and Dagger sets its fields from the graph. Types marked
 * @Singleton are created once per component, so everything injected from the same appComponent
 * shares them. The application must build and inject itself first, since it reads injected fields
 * during its own onCreate.
 */
package com.valderix;

import com.valderix.auth.AuthenticationModule;
import com.valderix.auth.FacebookAuthenticator;
import com.valderix.battle.dagger.BattleRepositoryModule;
import com.valderix.http.HttpModule;
import com.valderix.mvp.dagger.MvpModule;
import com.valderix.notification.androidnotification.NotificationClickTrackingReceiver;
import com.valderix.notification.dagger.NotificationModule;
import com.valderix.notification.gcm.PublishNotificationService;
import com.valderix.notification.stacknotification.presentation.StackNotificationFragment;
import com.valderix.ui.MaintenanceModeFragment;
import com.valderix.ui.ValdeRixFragmentActivity;
import com.valderix.ui.auctionlist.AuctionListFragment;
import com.valderix.ui.auctionlist.AuctionListTabsFragment;
import com.valderix.ui.auth.presentation.AuthenticateActivity;
import com.valderix.ui.auth.presentation.ForgotPasswordActivity;
import com.valderix.ui.auth.presentation.LoginActivity;
import com.valderix.ui.auth.presentation.LogoutActivity;
import com.valderix.ui.auth.presentation.SignupActivity;
import com.valderix.ui.battle.BattleFragment;
import com.valderix.ui.battle.BattleOverviewFragment;
import com.valderix.ui.battle.BattleProductDescriptionFragment;
import com.valderix.ui.battle.BattleTabFragment;
import com.valderix.ui.battle.FlatBattleFragment;
import com.valderix.ui.battle.ProductReviewFragment;
import com.valderix.ui.battle.bidderstab.fragment.BattleBiddingHistoryFragment;
import com.valderix.ui.battle.bidderstab.fragment.BattleOtherBiddersFragment;
import com.valderix.ui.battle.bidderstab.fragment.BattlePreviousWinnersFragment;
import com.valderix.ui.battle.zoomimage.ZoomableGalleryActivity;
import com.valderix.ui.checkout.BuyItNowFragment;
import com.valderix.ui.checkout.ExtendedWarrantyFragment;
import com.valderix.ui.checkout.WonAuctionBuyFragment;
import com.valderix.ui.checkout.WonAuctionExchangeOfferFragment;
import com.valderix.ui.dialog.BuyMoreBidsDialogFragment;
import com.valderix.ui.dialog.ClaimBidsDialog;
import com.valderix.ui.dialog.DailyRewardDialogFragment;
import com.valderix.ui.learn.LearnActivity;
import com.valderix.ui.learn.LearnFragment;
import com.valderix.ui.learn.LearnIntroFragment;
import com.valderix.ui.purchase.BuyItNowReceiptFragment;
import com.valderix.ui.purchase.PurchaseFragment;
import com.valderix.ui.purchase.WonAuctionExchangeReceiptFragment;
import com.valderix.ui.purchase.WonAuctionReceiptFragment;
import com.valderix.ui.settings.SavedCreditCardsActivity;
import com.valderix.ui.splashscreen.presentation.SplashScreen;
import com.valderix.ui.tahb.TahbBarView;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The app's object graph; ValderixApplication builds it into appComponent.
 */
@Singleton
@Component(modules = {AppModule.class, AuthenticationModule.class, HttpModule.class, MvpModule.class,
        BattleRepositoryModule.class, NotificationModule.class})
public interface AppComponent {
    // Called inside onCreate before the updater handler is read; until this call
    // dynamicDataUpdater and preferences are null.
    void inject(ValderixApplication target);

    void inject(AuctionListFragment target);

    void inject(AuctionListTabsFragment target);

    void inject(ForgotPasswordActivity target);

    void inject(LoginActivity target);

    void inject(SignupActivity target);

    void inject(LogoutActivity target);

    void inject(AuthenticateActivity target);

    void inject(SplashScreen target);

    // Dagger injects by the declared parameter type, so an object passed in as this type gets only
    // the @Inject fields this class and its superclasses declare; fields added by a subclass stay
    // null unless the subclass has its own method here.
    void inject(ValdeRixFragmentActivity target);

    void inject(SavedCreditCardsActivity target);

    void inject(com.valderix.ui.settings.SettingsActivity target);

    void inject(ExtendedWarrantyFragment target);

    void inject(WonAuctionExchangeOfferFragment target);

    void inject(WonAuctionBuyFragment target);

    void inject(BuyItNowFragment target);

    void inject(MaintenanceModeFragment target);

    void inject(WonAuctionExchangeReceiptFragment target);

    void inject(PurchaseFragment target);

    void inject(WonAuctionReceiptFragment target);

    void inject(BuyItNowReceiptFragment target);

    void inject(LearnIntroFragment target);

    void inject(LearnFragment target);

    void inject(LearnActivity target);

    void inject(BattleProductDescriptionFragment target);
    void inject(ProductReviewFragment target);

    void inject(FlatBattleFragment target);

    void inject(BattleBiddingHistoryFragment target);

    void inject(BattlePreviousWinnersFragment target);

    void inject(BattleOtherBiddersFragment target);

    void inject(ZoomableGalleryActivity target);

    void inject(BattleFragment target);

    void inject(BattleOverviewFragment target);

    void inject(BattleTabFragment target);

    // The nested activity is named by its full nested type; the framework creates it, so its
    // fields can only be filled through this call.
    void inject(FacebookAuthenticator.FacebookAuthActivity target);

    void inject(StackNotificationFragment target);

    // Android creates services and broadcast receivers through no-argument constructors, so these
    // get their dependencies only through methods like this one.
    void inject(PublishNotificationService target);

    void inject(NotificationClickTrackingReceiver target);

    void inject(DailyRewardDialogFragment target);

    void inject(BuyMoreBidsDialogFragment target);

    void inject(ClaimBidsDialog target);

    // A view is built by layout inflation, so it cannot take constructor injection and is filled
    // through this call instead.
    void inject(TahbBarView target);

    // The adapter is an ordinary object, yet it is filled by members injection too; whoever
    // creates it must call this before its injected fields are used.
    void inject(com.valderix.ui.auctionlist.AuctionListAdapter target);

    void inject(com.valderix.ui.categories.CategoriesFragment target);

    void inject(com.valderix.receivers.LaunchAndroidNotificationReceiver target);

    void inject(com.valderix.ui.buybids.BuyBidsFragment target);

    void inject(com.valderix.ui.buybids.join2.Join2Fragment target);
}
