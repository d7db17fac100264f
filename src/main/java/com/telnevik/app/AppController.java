package com.telnevik.app;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.telnevik.R;
import com.telnevik.controller.DataController;
import com.telnevik.db.AppDatabase;
import com.telnevik.db.AsyncDb;
import com.telnevik.db_entities.SentenceEntity;
import com.telnevik.modle.GermanSentences;
import com.telnevik.modle.Question;
import com.telnevik.utils.OnReward;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Application singleton holding the ad state, the Volley queue and the shared lists. mInstance is
 * set in onCreate, so getInstance returns null before the application has been created.
 */
public class AppController extends Application {

	public static final String TAG = AppController.class
			.getSimpleName();

	private RequestQueue mRequestQueue;

	private InterstitialAd mInterstitialAd;

	private static AppController mInstance;

	String ln;
	Locale locale;

	@NonNull
	public List<Question> array = new ArrayList<>();
	private ArrayList<SentenceEntity> sentencesList = new ArrayList<>();
	private ArrayList<GermanSentences> germanSentences = new ArrayList<>();

	private AppExecutors mAppExecutors;
	private RewardedAd rewardedAd;
	private boolean prevRewarded = true;

	public static synchronized AppController getInstance() {
		return mInstance;
	}
	/**
	 * Loads one interstitial. Each dismissal or failed show clears the used one and loads the next,
	 * so a fresh ad is ready after every show. A failed load clears the field and schedules no retry.
	 */
	private void loadInterstitialAd() {
		InterstitialAd.load(this, getString(R.string.adid), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				super.onAdFailedToLoad(loadAdError);
				mInterstitialAd = null;
			}

			@Override
			public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
				super.onAdLoaded(interstitialAd);
				mInterstitialAd=interstitialAd;
				mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){

					@Override
					public void onAdDismissedFullScreenContent() {
						super.onAdDismissedFullScreenContent();
						mInterstitialAd = null;
						loadInterstitialAd();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
						mInterstitialAd = null;
						loadInterstitialAd();
					}
				});
			}
		});
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// This must come first because DataController.getData, called later in onCreate, reaches
		// the context through getInstance.
		AppController.mInstance = this;
		MobileAds.initialize(this);
		mAppExecutors = new AppExecutors();
		Fresco.initialize(this);

		// The stored value "0" means follow the device locale. Any other value is used as a
		// language code.
		ln = PreferenceManager.getDefaultSharedPreferences(this).getString("ln",
				"0");
		if (ln.equals("0"))
			locale = Locale.getDefault();
		else
			locale = new Locale(ln);
		// Both branches set the JVM default locale and update the application resources'
		// configuration in place.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			Locale.setDefault(locale);
			android.content.res.Resources applicationResources = getApplicationContext().getResources();
			android.content.res.Configuration applicationConfiguration = applicationResources.getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				applicationConfiguration.setLocale(locale);
			else
				applicationConfiguration.locale = locale;
			applicationResources.updateConfiguration(applicationConfiguration, applicationResources.getDisplayMetrics());
		} else {
			Locale.setDefault(locale);
			Resources resources = this.getResources();
			Configuration config = resources.getConfiguration();
			resources.getDisplayMetrics();
			config.setLocale(locale);
			resources.updateConfiguration(config, resources.getDisplayMetrics());

			config.setLocale(locale);
		}

		// This runs after mInstance is set. getData returns "" when extraction or reading fails,
		// and that empty string is what gets inserted.
		AsyncDb.startInsertData(DataController.getData());
		loadInterstitialAd();
		loadRewardAd();
	}

	public AppDatabase getDatabase() {
		return AppDatabase.getInstance(this, mAppExecutors);

	}
	/**
	 * Created lazily with the application context, so the queue does not keep an Activity alive.
	 */
	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	/**
	 * Returns the live list, not a copy, so every caller sees changes made through it.
	 */
	public ArrayList<GermanSentences> getGermanSentences() {
		return germanSentences;
	}

	public ArrayList<SentenceEntity> getSentencesList() {
		return sentencesList;
	}

	public void loadRewardAd(){
		AdRequest adRequest = new AdRequest.Builder().build();

		RewardedAd.load(this, getString(R.string.app_id_reward),
				adRequest, new RewardedAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						Log.d(TAG, loadAdError.getMessage());
						rewardedAd = null;
					}

					@Override
					public void onAdLoaded(@NonNull RewardedAd ad) {
						rewardedAd = ad;
						Log.d(TAG, "Ad was loaded.");
					}
				});
	}
	/**
	 * Returns true only when an ad is shown. Otherwise it starts a new load and returns false, and
	 * the caller goes on without the ad. When an ad is shown, onReward gets true on an earned reward and false on dismissal, so
	 * it can be called twice; an ad that fails to show gives true, so the caller goes on as without one.
	 */
	public boolean showRewardAd(Activity context, @NonNull OnReward onReward){
		// Alternates so the rewarded ad is shown only on every other call.
		prevRewarded =!prevRewarded;
		// prevRewarded starts true, so the first call flips it to false and may show an ad. Calls
		// 1, 3 and 5 can show one; calls 2 and 4 never do.
		if(rewardedAd!=null && !prevRewarded) {
	    	FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
				@Override
				public void onAdDismissedFullScreenContent() {
					// Called when ad is dismissed.
					// Set the ad reference to null so you don't show the ad a second time.
					Log.d(TAG, "Ad was dismissed.");
					// No new ad is loaded here. The next load happens only when a later call
					// reaches the else branch.
					rewardedAd = null;
					onReward.post(false);
				}

				@Override
				public void onAdFailedToShowFullScreenContent(AdError adError) {
					// Called when ad fails to show.
					Log.d(TAG, "Ad failed to show.");
					rewardedAd = null;
					onReward.post(true);
				}

				@Override
				public void onAdShowedFullScreenContent() {
					// Called when ad is shown.
					Log.d(TAG, "Ad was shown.");

				}
			};
			rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
			rewardedAd.show(context, rewardItem -> {
				// Handle the reward.
				Log.d("mal", "onUserEarnedReward " + rewardItem.getAmount());
				onReward.post(true);


			});
		    return true;
	    }else{
			loadRewardAd();

	    	return false;
		}
	}

	/**
	 * Does nothing while no interstitial has loaded or after a failed load.
	 */
	public void showinterstitialad(Activity activity) {
		if(mInterstitialAd!=null){
			mInterstitialAd.show(activity);
		}

	}


	public AppExecutors getAppExecutors() {
		return mAppExecutors;
	}

	/**
	 * A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) still reaches the
	 * request.
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	/**
	 * Does nothing if the queue was never created.
	 */
	public void cancelPendingRequests(Object tag) {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}
}
