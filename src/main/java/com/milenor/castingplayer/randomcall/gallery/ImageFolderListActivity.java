/*
 * Lists the device's video folders and shows a banner ad. Each onResume rescans MediaStore videos
 * and groups them by parent directory into two static, index-aligned lists. folderSummaries holds
 * per-folder totals and folderItems holds that folder's VideoItems; both are bound to
 * VideoFolderAdapter, or the empty message is shown instead. A tapped row's index is stored in
 * selectedIndex and an interstitial is shown; once it completes, VideoListActivity starts with
 * that folder's items. When the user returns, the rescan restores the list position from
 * selectedIndex. The banner is chosen after layout by the same remote-config switch, with a
 * standard AdMob banner as the fallback.
 */
package com.milenor.castingplayer.randomcall.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.milenor.castingplayer.randomcall.gallery.Pref_ADs.MainApplication;

import androidx.appcompat.app.AppCompatActivity;

import app.adapters.VideoFolderAdapter;
import app.ads.Callback;
import app.model.FolderSummary;
import app.model.VideoItem;

import java.util.ArrayList;
import java.util.Iterator;

public class ImageFolderListActivity extends AppCompatActivity {
	/**
	 * folderItems.get(k) holds the videos of folderSummaries.get(k); onResume replaces both lists
	 * together, which keeps the indexes aligned.
	 */
	public static ArrayList<ArrayList<VideoItem>> folderItems = new ArrayList<ArrayList<VideoItem>>();
	/**
	 * Obtained through managedQuery, so the activity manages this cursor's lifecycle.
	 */
	public Cursor cursor;
	public int videoCount;
	public ListView folderListView;
	public LinearLayout adContainer;
	public AdView adView;
	public IronSourceBannerLayout ironSourceBanner;
	public com.facebook.ads.AdView facebookAdView;

	public static ArrayList<FolderSummary> folderSummaries;
	public VideoFolderAdapter folderAdapter;
	/**
	 * Row index of the last tapped folder, kept across the rescan in onResume so the list can
	 * scroll back to it.
	 */
	public int selectedIndex = 0;

	/**
	 * Replaces the container's content with a new AdMob banner. Only the direct AdMob case passes
	 * adaptive as true; the failure fallbacks pass false and get AdSize.BANNER.
	 */
	public static void loadBannerAd(final ImageFolderListActivity activity, String adUnitId, boolean adaptive) {
		activity.adView = new AdView(activity);
		activity.adView.setAdUnitId(adUnitId);
		activity.adContainer.removeAllViews();
		activity.adContainer.addView(activity.adView);

		AdSize adSize = activity.getAdSize();
		if (adaptive) {
			activity.adView.setAdSize(adSize);
		} else {
			activity.adView.setAdSize(AdSize.BANNER);
		}

		AdRequest adRequest = new AdRequest.Builder().build();
		activity.adView.loadAd(adRequest);
	}

	/**
	 * Converts the container width to dp for an anchored adaptive size. A width of 0 (not yet laid
	 * out) falls back to the screen width; for example, 720 px at density 2.0 gives 360 dp.
	 */
	public final AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		float adWidth = adContainer.getWidth();
		if (adWidth == 0) {
			adWidth = widthPixels;
		}

		int adWidthDp = (int) (adWidth / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidthDp);
	}

	@Override
	public void onBackPressed() {
		// With the remote flag on, finishing waits for the interstitial's completion callback.
		if (MainApplication.remoteConfig.isBackPressed()) {
			MainApplication.showInterstitial(new Callback() {
				@Override
				public void onComplete() {
					finish();
				}
			}, this);
		} else {
			finish();
		}
	}

	@SuppressLint("RestrictedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagefolderlist_activity);
		this.folderListView = findViewById(R.id.folderListView);
		adContainer = findViewById(R.id.adap_container);
		// Starts loading the interstitial that both onBackPressed and a folder tap will later ask
		// MainApplication to show.
		MainApplication.loadInterstitial(this);

		// Deferred until after layout, so getAdSize sees the container's real width on the AdMob
		// path.
		adContainer.post(new Runnable() {
			@Override
			public void run() {
				switch (MainApplication.remoteConfig.getBannerAdType()) {
					// AdMob
					case ADX_WATERFALL:
						// Reserves the adaptive banner height in advance, so the content does not
						// jump when the ad loads.
						adContainer.setMinimumHeight(getAdSize().getHeightInPixels(ImageFolderListActivity.this));
						loadBannerAd(ImageFolderListActivity.this, MainApplication.remoteConfig.getBannerId(), true);
						break;

					// Facebook
					case FAN_WATERFALL:
						final SharedPreferences adPreferences = ImageFolderListActivity.this.getSharedPreferences(ImageFolderListActivity.this.getPackageName(), Context.MODE_PRIVATE);
						// The Facebook placement id comes from the app's private preferences, with
						// the string resource as the default.
						String bannerAdId = adPreferences.getString("WFAud_BANNER", ImageFolderListActivity.this.getResources().getString(R.string.f_banner));
						facebookAdView = new com.facebook.ads.AdView(ImageFolderListActivity.this, bannerAdId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
						AdListener listener = new AdListener() {
							@Override
							public void onAdLoaded(Ad ad) {
								adContainer.removeAllViews();
								adContainer.setVisibility(View.VISIBLE);
								adContainer.addView(facebookAdView);
							}

							@Override
							public void onError(Ad ad, AdError adError) {
								// On a Facebook failure a fixed-size AdMob banner replaces it;
								// loadBannerAd clears the container first.
								loadBannerAd(ImageFolderListActivity.this, MainApplication.remoteConfig.getBannerId(), false);
							}

							@Override
							public void onAdClicked(Ad ad) {
							}

							@Override
							public void onLoggingImpression(Ad ad) {
							}
						};

						facebookAdView.loadAd(facebookAdView.buildLoadAdConfig().withAdListener(listener).build());

						break;

					// TopOn
					case MEDIATION_AT:
						final ATBannerView bannerView = new ATBannerView(ImageFolderListActivity.this);
						bannerView.setPlacementId(getResources().getString(R.string.topon_ban_key));
						bannerView.setLayoutParams(new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
						adContainer.addView(bannerView);

						bannerView.setBannerAdListener(new ATBannerListener() {
							@Override
							public void onBannerLoaded() {

							}

							@Override
							public void onBannerFailed(com.anythink.core.api.AdError adError) {
								loadBannerAd(ImageFolderListActivity.this, MainApplication.remoteConfig.getBannerId(), false);
							}

							@Override
							public void onBannerClicked(ATAdInfo entity) {
							}

							@Override
							public void onBannerShow(ATAdInfo entity) {
							}

							@Override
							public void onBannerClose(ATAdInfo entity) {
								// Detaches the TopOn banner on close, only if it still has a
								// parent.
								if (bannerView != null && bannerView.getParent() != null) {
									((ViewGroup) bannerView.getParent()).removeView(bannerView);
								}
							}

							@Override
							public void onBannerAutoRefreshed(ATAdInfo entity) {
							}

							@Override
							public void onBannerAutoRefreshFail(com.anythink.core.api.AdError adError) {
							}
						});
						bannerView.loadAd();
						break;

					// IronSource
					case MEDIATION_IRONSORCE:
						// IronSource is initialised for banners each time this path runs, then the
						// banner is inserted at index 0 of the container.
						IronSource.init(ImageFolderListActivity.this, MainApplication.remoteConfig.getIronSourceKey(), IronSource.AD_UNIT.BANNER);
						ironSourceBanner = IronSource.createBanner(ImageFolderListActivity.this, ISBannerSize.BANNER);

						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);

						adContainer.addView(ironSourceBanner, 0, layoutParams);
						ironSourceBanner.setBannerListener(new BannerListener() {
							@Override
							public void onBannerAdLoaded() {

							}

							@Override
							public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
								// The fallback builds and adds views, so it runs on the UI thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										loadBannerAd(ImageFolderListActivity.this, MainApplication.remoteConfig.getBannerId(), false);
									}
								});
							}

							@Override
							public void onBannerAdClicked() {
							}

							@Override
							public void onBannerAdScreenPresented() {
							}

							@Override
							public void onBannerAdScreenDismissed() {
							}

							@Override
							public void onBannerAdLeftApplication() {
							}
						});
						IronSource.loadBanner(ironSourceBanner);
						break;
				}
			}
		});
	}

	public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
			// Stored before the interstitial, so that onResume can scroll back to this row after
			// VideoListActivity returns.
			selectedIndex = position;
			MainApplication.showInterstitial(new Callback() {
				@Override
				public void onComplete() {
					final FolderSummary summary = folderSummaries.get(position);
					Intent i = new Intent(ImageFolderListActivity.this, VideoListActivity.class);
					// position indexes folderItems directly, since the adapter shows
					// folderSummaries and each summary sits at the same index as its item list.
					i.putExtra("FOLDER_ITEMS", folderItems.get(position));
					startActivityForResult(i, 0x3ea);
				}
			}, ImageFolderListActivity.this);
		}
	};

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}

		if (facebookAdView != null) {
			facebookAdView.destroy();
		}

		if (ironSourceBanner != null) {
			IronSource.destroyBanner(ironSourceBanner);
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();

		IronSource.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		System.gc();

		// Queries every external video with its id, path, name, size and duration. Running this in
		// onResume means the list reflects files added or removed while the user was away.
		this.cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[]{"_id", "_data", "_display_name", "_size", "duration"},
				null, null, null);

		// A null cursor counts as zero videos, which skips the scan and leads to the empty message
		// below.
		this.videoCount = (this.cursor != null) ? this.cursor.getCount() : 0;
		// Fresh lists on each resume keep a repeat scan from appending duplicates to the previous
		// results.
		folderItems = new ArrayList<>();
		folderSummaries = new ArrayList<>();
		if ((this.cursor != null) && (this.videoCount > 0)) {
			int i = 0;
			// A new cursor starts before its first row, so moveToNext visits each row once.
			while (this.cursor.moveToNext()) {
				FolderSummary folder = new FolderSummary();
				VideoItem item = new VideoItem();

				String filePath = this.cursor.getString(this.cursor.getColumnIndex("_data"));
				String fileName = this.cursor.getString(this.cursor.getColumnIndex("_display_name"));
				int id = this.cursor.getInt(this.cursor.getColumnIndex("_id"));
				item.size = this.cursor.getLong(this.cursor.getColumnIndex("_size"));
				item.duration = this.cursor.getInt(this.cursor.getColumnIndex("duration"));

				item.title = fileName;
				item.path = filePath;

				// Cuts the path at its last "/" to get the folder, for example "/sdcard/Movies/a.mp4"
				// gives "/sdcard/Movies" and the folder name "Movies".
				String folderPath = filePath.substring(0, filePath.lastIndexOf("/"));
				folder.path = folderPath;
				// The folder name is the last path segment. A file directly under the root gives
				// an empty folderPath and an empty name.
				int index = folderPath.lastIndexOf("/");
				String name = folderPath.substring(index + 1);
				folder.name = name;
				item.folderName = name;

				// Linear search for an existing summary with the same path; j walks in step with
				// the iterator, so folderItems.get(j) is the matching folder's item list.
				boolean addToList = true;
				int j = 0;
				Iterator<FolderSummary> iterator = folderSummaries.iterator();
				while (iterator.hasNext()) {

					FolderSummary folderSummary = iterator.next();
					if (folderSummary.path.equals(folder.path)) {
						// A folder already seen gains one in videoCount, and this video's size and
						// duration are added to its totals.
						folderSummary.videoCount += 1;
						folderSummary.totalSize += item.size;
						folderSummary.totalDuration += item.duration;
						folderItems.get(j).add(item);
						addToList = false;
						break;
					}

					j++;
				}
				if (addToList) {
					folderItems.add(new ArrayList<VideoItem>());
					// Before this add, i equals folderItems.size(), so get(i) is the list just
					// appended. For example, after two folders i is 2, and a third new folder is
					// stored at index 2 in both lists.
					folderItems.get(i).add(item);
					i++;
					folder.totalSize += item.size;
					folder.totalDuration += item.duration;
					folderSummaries.add(folder);
				}

			}
		}

		if ((folderSummaries != null) && (folderSummaries.size() > 0)) {
			findViewById(R.id.empty_message).setVisibility(View.GONE);
			this.folderListView.setVisibility(View.VISIBLE);
			this.folderAdapter = new VideoFolderAdapter(this, R.layout.item_folderlist, folderSummaries, folderItems);
			this.folderListView.setAdapter(this.folderAdapter);
			// Index 0 is already the top of the list, so only a later row that still exists after
			// the rescan is restored.
			if ((selectedIndex > 0) && (selectedIndex < folderSummaries.size())) {
				this.folderListView.setSelection(selectedIndex);
			}
			this.folderListView.setOnItemClickListener(onItemClickListener);
		} else {
			this.folderListView.setVisibility(View.GONE);
			findViewById(R.id.empty_message).setVisibility(View.VISIBLE);
		}


		// IronSource is told of every resume, whichever banner network is active.
		IronSource.onResume(this);

		if (adView != null) {
			adView.resume();
		}
	}
}
