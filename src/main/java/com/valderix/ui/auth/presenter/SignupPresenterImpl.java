/*
 * Drives the signup screen: it validates usernames, submits form signups, runs Facebook login and
 * decides which screen follows a successful registration. A form signup stores the entered
 * credentials in fields and submits them through SignupService; signupCallback then logs in
 * through registerWithForm, or resubmits from those same fields on retry. Facebook login goes
 * through facebookCallback instead. Both success paths save the promo code, record analytics,
 * notify the notification controller and run the task runner before choosing between finishing
 * signup and opening the join screen. The view must be attached before most methods run, since
 * they call it without checking for null.
 */
package com.valderix.ui.auth.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.R;
import com.valderix.auth.AuthCallback;
import com.valderix.auth.Authenticator;
import com.valderix.auth.FacebookAuthenticator;
import com.valderix.auth.Session;
import com.valderix.auth.model.UsernameValidationRequest;
import com.valderix.auth.model.UsernameValidationResult;
import com.valderix.model.AuctionState;
import com.valderix.core.SignupService;
import com.valderix.core.SignupServiceCallback;
import com.valderix.http.ApiClient;
import com.valderix.http.ServerConfig;
import com.valderix.mvp.base.BasePresenter;
import com.valderix.notification.androidnotification.NotificationController;
import com.valderix.preferences.AppPreferences;
import com.valderix.tasks.TaskCallback;
import com.valderix.tasks.TaskRunner;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.events.TrackingEvent;
import com.valderix.ui.auth.presenter.contract.SignupPresenter;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.util.regex.Pattern;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view field comes from BasePresenter and is set in attachView; signUp and checkUsername
 * return early when it is null, but the callbacks and the other methods use it directly.
 */
public class SignupPresenterImpl extends BasePresenter<SignupPresenter.SignupView> implements SignupPresenter
{
    private AppPreferences preferences;
    private EventTracker tracker;
    private Authenticator authenticator;
    private SignupService signupService;
    /**
     * Package-private, unlike its neighbours; it supplies the experiment variants and auction
     * state read after registration and in isUsernameCheckEnabled.
     */
    Session session;
    private NotificationController notificationHelper;
    private TaskRunner taskRunner;

    /**
     * These four fields hold the values from the last signUp call so that callbacks can re-run
     * signup or log in without being handed them again.
     */
    private String promoCode;
    private String email;
    private String password;
    private String username;
    /**
     * Filled by field injection after the constructor has run, so it must not be used inside the
     * constructor; only checkUsername uses it.
     */
    @Inject
    ApiClient apiClient;
    /**
     * Holds the username most recently sent for server validation; replies for any other name are
     * dropped.
     */
    String pendingUsername;
    /**
     * Stays false until a forced check, so non-forced calls to checkUsername do nothing before the
     * first forced one.
     */
    private boolean usernameChecked;

    private Context context;
    private Resources resources;

    /**
     * Matches optional surrounding whitespace around letters, digits, hyphens and underscores: "
     * bob_1 " passes, "bob!" fails, and an empty string matches the pattern too.
     */
    private Pattern usernamePattern = Pattern.compile("\\s*[-a-zA-Z0-9_]*\\s*");
    private int usernameMinLength;
    private int usernameMaxLength;
    private String usernameLengthError;
    private String usernameValidationError;

    @Inject
    public SignupPresenterImpl(EventTracker tracker, AppPreferences preferences, Authenticator authenticator,
                               SignupService signupService, Session session,
                               NotificationController notificationHelper,
                               TaskRunner taskRunner, Context context, Resources resources)
    {
        this.tracker = tracker;
        this.preferences = preferences;
        this.authenticator = authenticator;
        this.signupService = signupService;
        this.session = session;
        this.notificationHelper = notificationHelper;
        this.taskRunner = taskRunner;
        this.context = context;
        this.resources = resources;

        // Bounds and messages are read once here; the length message is formatted with both bounds
        // so it can name the allowed range.
        usernameMinLength = this.resources.getInteger(R.integer.username_min_length);
        usernameMaxLength = this.resources.getInteger(R.integer.username_max_length);
        usernameLengthError = this.resources.getString(R.string.username_length_error, usernameMinLength, usernameMaxLength);
        usernameValidationError = this.resources.getString(R.string.username_validation_error);
    }

    //region Private properties

    private SignupServiceCallback signupCallback = new SignupServiceCallback()
    {
        // After a successful signup, login reuses the email and password stored by signUp.
        @Override
        public void onSuccess()
        {
            // The account exists now, so log in with the entered credentials
            SignupPresenterImpl.this.registerWithForm(email, password);
        }

        @Override
        public void onRetry()
        {
            // Retries with the four values stored by the last signUp call, which also shows
            // progress again.
            SignupPresenterImpl.this.signUp(email, username, password, promoCode);
        }

        @Override
        public void onCancelled()
        {
            view.hideProgress();
        }

        @Override
        public void onError(int errorCode, String message)
        {
            // Progress is hidden after the error is shown, so the form becomes usable again.
            view.showError(errorCode, message);
            view.hideProgress();
        }
    };

    /**
     * Handles the result of both Facebook paths in loginWithFacebook; onRetry replays the login
     * with the stored promo code.
     */
    private AuthCallback facebookCallback = new AuthCallback()
    {
        @Override
        public void onSuccess()
        {
            preferences.setPromoCode(promoCode);
            // The first-time flag is cleared after the first registration, so any later
            // registration on this device is tracked as Success instead of FirstTimeUser.
            if (preferences.isFirstTimeUser())
            {
                tracker.analytics.track(new TrackingEvent("Register", "FirstTimeUser"));
                preferences.clearFirstTimeUser();
            }
            else
            {
                tracker.analytics.track(new TrackingEvent("Register", "Success", "Facebook"));
            }
            notificationHelper.onUserRegistered();
            taskRunner.setCallback(new TaskCallback()
            {
                @Override
                public void onComplete()
                {
                    view.hideProgress();
                    AuctionState auctionState = session.auctionState;
                    // Signup finishes directly unless the user is in the join2 variant of the
                    // experiment and the join screen has not been shown yet; only then does the
                    // join screen open.
                    if(!session.experiments.isVariant("android_join2_after_signup", "join2") || auctionState.joinShown)
                    {
                        view.finishSignup();
                    }
                    else
                    {
                        view.openJoinScreen();
                    }
                }
            }).execute();
        }

        @Override
        public void onFailure()
        {
            tracker.analytics.track(new TrackingEvent("Register", "Failure"));
            view.showFacebookError();
            view.hideProgress();
        }

        @Override
        public void onRetry()
        {
            SignupPresenterImpl.this.loginWithFacebook(promoCode);
        }

        @Override
        public void onCancelled()
        {
            view.hideProgress();
        }
    };

    //endregion Private properties

    @Override
    public void trackRememberSignupNotification(String extra)
    {
        // isEmpty also covers null, so a missing extra does not reach equals; only this exact
        // value is tracked.
        if (!TextUtils.isEmpty(extra) && extra.equals("remember_signup_notification"))
        {
            tracker.analytics.track(new TrackingEvent("RememberSignup", "RegisterViaNotification"));
        }
    }

    @Override
    public void signUp(String email, String username, String password, String promoCode)
    {
        // Returns before storing anything when no view is attached, so the stored credentials keep
        // their earlier values.
        if(this.view == null) return;

        this.email = email;
        this.password = password;
        this.promoCode = promoCode;
        this.username = username;

        view.onSignupStarted();
        view.showProgress();

        // Both branches build the same request; the only difference is that a non-empty promo code
        // is added under the promo_code key.
        if (!TextUtils.isEmpty(promoCode))
        {
            JSONObject request;
            try
            {
                request = SignupService.buildRequest(email, username, password);
                request.put("promo_code", promoCode);
            }
            catch (Exception e)
            {
                // A build failure is reported through the same callback as a server error, with
                // code 0, which also hides the progress shown above.
                signupCallback.onError(0, "Unknown error.");
                return;
            }
            this.signupService.submit(request, signupCallback);
        }
        else
        {
            JSONObject request;
            try
            {
                request = SignupService.buildRequest(email, username, password);
            }
            catch (Exception e)
            {
                signupCallback.onError(0, "Unknown error.");
                return;
            }
            this.signupService.submit(request, signupCallback);
        }
    }

    @Override
    public void loginWithFacebook(String promoCode)
    {
        this.promoCode = promoCode;
        view.showProgress();
        // With a promo code, the Facebook authenticator is given the code and run directly against
        // the authenticator's session; without one, the authenticator's own Facebook login is
        // used.
        if (!TextUtils.isEmpty(promoCode))
        {
            FacebookAuthenticator facebookAuthenticator = authenticator.facebookAuthenticator;
            Session session = authenticator.session;
            facebookAuthenticator.promoCode = promoCode;
            facebookAuthenticator.authenticate(session, facebookCallback);
        }
        else
        {
            authenticator.loginWithFacebook(facebookCallback);
        }
    }

    /**
     * Logs in with the credentials once the account exists. Success follows the same path as
     * Facebook login but is tracked as Form, and failure shows a generic message with error code
     * 0.
     */
    public void registerWithForm(String email, String password)
    {
        authenticator.registerWithForm(email, password, new AuthCallback()
        {
            @Override
            public void onSuccess()
            {
                preferences.setPromoCode(promoCode);
                if (preferences.isFirstTimeUser())
                {
                    tracker.analytics.track(new TrackingEvent("Register", "FirstTimeUser"));
                    preferences.clearFirstTimeUser();
                }
                else
                {
                    tracker.analytics.track(new TrackingEvent("Register", "Success", "Form"));
                }
                notificationHelper.onUserRegistered();
                taskRunner.setCallback(new TaskCallback()
                {
                    @Override
                    public void onComplete()
                    {
                        view.hideProgress();
                        AuctionState auctionState = session.auctionState;
                        if (!session.experiments.isVariant("android_join2_after_signup", "join2") || auctionState.joinShown)
                        {
                            view.finishSignup();
                        }
                        else
                        {
                            view.openJoinScreen();
                        }
                    }
                }).execute();
            }

            @Override
            public void onFailure()
            {
                tracker.analytics.track(new TrackingEvent("Register", "Failure"));
                view.showError(0, context.getString(R.string.unknown_error_simple));
                view.hideProgress();
            }

            @Override
            public void onRetry()
            {
                // Retries with the stored fields rather than the arguments of the original call;
                // both hold the same values when called from signupCallback.
                registerWithForm(SignupPresenterImpl.this.email, SignupPresenterImpl.this.password);
            }

            @Override
            public void onCancelled()
            {
                view.hideProgress();
            }
        });
    }

    @Override
    public void attachView(@NonNull SignupView view)
    {
        // Called first so this.view is set before it is used below.
        super.attachView(view);

        String utmCampaign = this.preferences.getUtmCampaign();
        String utmSource = this.preferences.getUtmSource();

        // The banner is requested only when both campaign and source are stored; if either is
        // empty or null, progress and banner are hidden.
        if (!TextUtils.isEmpty(utmCampaign) && !TextUtils.isEmpty(utmSource))
        {
            // Campaign banner for users who arrived through a tracked campaign
            String url = ServerConfig.baseUrl(resources.getString(R.string.backend_hostname)) + String.format("/api/v1/campaign-banners?utm_source=%s&utm_medium=&utm_campaign=%s".replaceAll("^/", ""), utmSource, utmCampaign);
            // Progress is shown while the banner URL is handed to the view.
            this.view.showProgress();
            this.view.showCampaignBanner(url);
        }
        else
        {
            this.view.hideProgress();
            this.view.hideCampaignBanner();
        }
    }

    @Override
    public void onStart()
    {
        // The view is told before the base class starts.
        this.view.onPresenterStarted();
        super.onStart();
    }

    //region PromoCode methods

    @Override
    public void showPromoValidating()
    {
        // Animation times and messages come from resources, so the view only plays what it is
        // given.
        int promoAnimationTime = resources.getInteger(R.integer.promo_button_validate_animation_time);
        String promoValidatingMessage = resources.getString(R.string.promo_code_checking);
        view.showPromoValidating(promoAnimationTime, promoValidatingMessage);
    }

    @Override
    public void showPromoActivated()
    {
        int promoDisappearAnimationTime = resources.getInteger(R.integer.promo_activate_message_animation_time);
        view.showPromoActivated(promoDisappearAnimationTime);
    }

    @Override
    public void showPromoValidated()
    {
        String promoGoodMessage = resources.getString(R.string.promo_code_validated);
        // White and the dark green are passed as resolved colour ints for the validated state.
        @ColorInt int colorWhite = resources.getColor(R.color.white);
        @ColorInt int greenBidpackDark = resources.getColor(R.color.green_bidpack_dark);
        view.showPromoValidated(promoGoodMessage, colorWhite, greenBidpackDark);
    }

    //endregion

    @Override
    public boolean isUsernameCheckEnabled()
    {
        // The check is on for every variant of this experiment except control.
        return !session.experiments.isVariant("android_registration_username_validation", "control");
    }

    @Override
    public void checkUsername(final String username, boolean force)
    {
        // Proceeds only when forced or after an earlier forced call, so a field can be checked
        // first on demand and then on every later change.
        if (view == null || !(force || usernameChecked))
            return;

        usernameChecked = true;

        // Length is measured before trimming, so surrounding spaces count towards both bounds.
        if (username.length() < usernameMinLength || username.length() > usernameMaxLength)
        {
            view.showUsernameError(usernameLengthError);
        }
        else if (!usernamePattern.matcher(username).matches())
        {
            view.showUsernameError(usernameValidationError);
        }
        else
        {
            // Clears any earlier error before the server check, so only a server rejection can
            // show a new one.
            view.showUsernameError(null);

            pendingUsername = username;
            UsernameValidationRequest request = new UsernameValidationRequest(username);

            // The same Gson instance serialises the request and parses the reply inside the
            // handler.
            final Gson gson = new Gson();
            try
            {
                apiClient.post("/api/v1/authenticate/username/validate", new JSONObject(gson.toJson(request)), new TextHttpResponseHandler()
                {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseBody)
                    {
                        // Ignore answers for a username that has since been changed
                        if (TextUtils.equals(pendingUsername, username))
                        {
                            try
                            {
                                UsernameValidationResult result = gson.fromJson(responseBody, UsernameValidationResult.class);
                                // The view is checked again because it may have been detached
                                // while the request was in flight; a valid result leaves the
                                // cleared error as it is.
                                if (view != null && !result.isValid())
                                {
                                    view.showUsernameError(result.getMessage());
                                }
                            }
                            catch (Exception ignored)
                            {
                            }
                        }
                    }

                    // Failed requests show nothing, so the username keeps the local-only result.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable)
                    {
                        // ignore network errors
                    }
                });
            }
            catch (JSONException ignored)
            {
            }
        }
    }
}
