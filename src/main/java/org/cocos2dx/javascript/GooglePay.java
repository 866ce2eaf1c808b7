/*
 * Wraps Google Play Billing for one-time products and subscriptions, along with Google Sign-In,
 * Play Games saved snapshots and leaderboards, and reports results back through the
 * IJsBridgeHandler. init must run first because it builds billingClient and stores the activity
 * and bridge. Each billing entry point either uses the client when it is ready or starts a
 * connection and repeats the same work in the setup callback. Purchases come back from
 * launchBillingFlow into purchaseUpdateListener, which hands them to handlePurchase to
 * acknowledge, consume after a delay and notify the bridge. The host activity must forward
 * onActivityResult so that interactive sign-in and the snapshot picker opened by saveGame can
 * finish; signedInAccount, loginedHandler, saveContent and leaderboardId carry state between these
 * asynchronous steps.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;

public class GooglePay {

	/**
	 * Host activity stored by init; used as the context for billing, sign-in, Games clients and
	 * toasts, and to start the sign-in, snapshot and leaderboard screens. It is null until init
	 * runs.
	 */
	private Activity activity;

	/**
	 * Built in init; every billing method dereferences it, so calling any of them before init
	 * throws NullPointerException.
	 */
	private BillingClient billingClient;

	private static final String TAG = "dogz.log";
	/**
	 * May be null; every callback checks it before calling into the bridge.
	 */
	private IJsBridgeHandler jsHandler;

	/**
	 * Mode flags for consumePuchase. With 0, a successful consume calls AfterPurchased. With 1,
	 * the bridge has already been told, so success stays silent and a server-error failure
	 * schedules a retry instead.
	 */
	private final int consumeImmediately = 0;
	private final int consumeDelay = 1;
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates this object, so the
	 * delayed consume and the retry run on that thread; creating the object on a thread without a
	 * Looper throws.
	 */
	private Handler handler = new Handler();

	/**
	 * Filled by querySkuDetails with "sku|price" strings; a product "gem_pack" priced "$0.99"
	 * gives "gem_pack|$0.99". The flag is false while a query is in flight and becomes true only
	 * after a successful response.
	 */
	public List<String> localCurrencyList = new ArrayList<String>();
	public boolean localCurrentcyReady = false;

	/**
	 * Assumes a ready client. The list is cleared before the async call, so until the response
	 * arrives readers of getPurchaseHistory see it empty. The bridge is notified only when the
	 * code is 0 and the list is non-null; on any error no callback fires and the list stays empty.
	 */
	private void _queryPurchaseHistory() {
		purchaseHistory.clear();
		Log.d(TAG, "queryPurchaseHistory");
		billingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener() {
			@Override
			public void onPurchaseHistoryResponse(BillingResult billingResult,
					List<PurchaseHistoryRecord> list) {
				int responseCode = billingResult.getResponseCode();
				if (responseCode == 0 && list != null) {
					for (PurchaseHistoryRecord purchaseHistoryRecord : list) {
						try {
							// Each history record is rewrapped as a Purchase from its original
							// JSON and signature so that its purchase state can be read. A
							// JSONException skips only that record.
							Purchase purchase = new Purchase(purchaseHistoryRecord.getOriginalJson(), purchaseHistoryRecord.getSignature());
							int state = purchase.getPurchaseState();
							if (state == Purchase.PurchaseState.PURCHASED) {
								Log.d(TAG, "purchased sku : " + purchase.getSkus());
								// SKUs are appended without deduplication, in the order the
								// records arrive.
								purchaseHistory.addAll(purchase.getSkus());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (jsHandler != null)
						jsHandler.FetchedPurchaseHistory();
				}
			}
		});
	}

	/**
	 * Uses the client directly when it is ready; otherwise it connects first and queries only on
	 * an OK setup. A failed setup or disconnect is only logged, so FetchedPurchaseHistory never
	 * fires in those cases.
	 */
	public void queryPurchaseHistory() {
		if (billingClient.isReady()) {
			Log.d(TAG, "billingClient.isReady");
			_queryPurchaseHistory();
			return;
		}
		//建立连接
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					_queryPurchaseHistory();
				} else {
					Log.d(TAG, "querySkuDetails getResponseCode():" + billingResult.getResponseCode());
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				Log.d(TAG, "querySkuDetails onBillingServiceDisconnected");
			}
		});
	}

	/**
	 * Resets the price list and the ready flag before any async work, so callers see not-ready
	 * until a response arrives. The response handler is written out twice, once for each branch,
	 * so any change must be made in both places.
	 */
	public void querySkuDetails(String[] skuID) {
		localCurrencyList.clear();
		localCurrentcyReady = false;
		Log.d(TAG, "querySkuDetails skuID size=" + skuID.length);
		List<String> skuIdList = new ArrayList<>();
		// Copies the IDs into the List form that SkuDetailsParams accepts; an empty array still
		// sends a query.
		for (String k : skuID) {
			skuIdList.add(k);
		}
		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
		params.setSkusList(skuIdList).setType(BillingClient.SkuType.INAPP);
		//查询商品信息
		if (billingClient.isReady()) {
			Log.d(TAG, "billingClient.isReady");
			billingClient.querySkuDetailsAsync(params.build(),
					new SkuDetailsResponseListener() {
						@Override
						public void onSkuDetailsResponse(BillingResult billingResult,
								List<SkuDetails> skuDetailsList) {
							if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
								Log.d(TAG, "获取商品列表 size=" + skuDetailsList.size());
								for (SkuDetails skuDetails : skuDetailsList) {
									localCurrencyList.add(skuDetails.getSku() + "|" + skuDetails.getPrice());
									Log.d(TAG, skuDetails.getSku() + "|" + skuDetails.getPrice());
								}
								// Set only on an OK response; on an error the flag stays false and
								// LocalCurrencyReady never fires.
								localCurrentcyReady = true;
								if (jsHandler != null)
									jsHandler.LocalCurrencyReady();
							}
						}
					});
			return;
		}
		//建立连接
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					//查询商品信息
					billingClient.querySkuDetailsAsync(params.build(),
							new SkuDetailsResponseListener() {
								@Override
								public void onSkuDetailsResponse(BillingResult billingResult,
										List<SkuDetails> skuDetailsList) {
									if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
										Log.d(TAG, "获取商品列表 size=" + skuDetailsList.size());
										for (SkuDetails skuDetails : skuDetailsList) {
											localCurrencyList.add(skuDetails.getSku() + "|" + skuDetails.getPrice());
											Log.d(TAG, skuDetails.getSku() + "|" + skuDetails.getPrice());
										}
										localCurrentcyReady = true;
										if (jsHandler != null)
											jsHandler.LocalCurrencyReady();
									}
								}
							});
				} else {
					Log.d(TAG, "querySkuDetails getResponseCode():" + billingResult.getResponseCode());
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				Log.d(TAG, "querySkuDetails onBillingServiceDisconnected");
			}
		});
	}

	/**
	 * Receives the outcome of every launchBillingFlow. On OK each purchase goes to handlePurchase.
	 * On ITEM_ALREADY_OWNED, owned items are consumed from history so the product can be bought
	 * again. Other codes, user cancellation among them, are only logged.
	 */
	private PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {
		@Override
		public void onPurchasesUpdated(BillingResult billingResult,
				List<Purchase> purchases) {

			// Logs the debug message on every update, successful ones included.
			Log.e(TAG, billingResult.getDebugMessage());
			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
					&& purchases != null) {

				for (Purchase purchase : purchases) {
					handlePurchase(purchase);
				}

			} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
				queryAndConsumePurchase();
			} else {
				Log.d(TAG, "error code=" + billingResult.getResponseCode());
			}
		}
	};

	/**
	 * Walks the purchase history and, for each PURCHASED record, starts a consume in mode 0, so
	 * every consume that succeeds fires AfterPurchased. It also acknowledges the purchase when
	 * needed. Both calls are issued without waiting on each other. It assumes a ready client and
	 * does not connect by itself.
	 */
	private void queryAndConsumePurchase() {
		billingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener() {
			@Override
			public void onPurchaseHistoryResponse(BillingResult billingResult,
					List<PurchaseHistoryRecord> list) {
				int responseCode = billingResult.getResponseCode();
				if (responseCode == 0 && list != null) {
					for (PurchaseHistoryRecord purchaseHistoryRecord : list) {
						try {
							Purchase purchase = new Purchase(purchaseHistoryRecord.getOriginalJson(), purchaseHistoryRecord.getSignature());
							int state = purchase.getPurchaseState();
							if (state == Purchase.PurchaseState.PURCHASED) {
								consumePuchase(purchase, 0);
								if (!purchase.isAcknowledged()) {
									acknowledgePurchase(purchase);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	/**
	 * For PURCHASED, the bridge is told at once with the first SKU, acknowledgement is requested
	 * if needed, and the consume is scheduled 2000 ms later in delay mode. PENDING purchases get
	 * no action here. Any other state is only logged.
	 */
	private void handlePurchase(Purchase purchase) {

		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

			if (!purchase.isAcknowledged()) {
				acknowledgePurchase(purchase);

			} else {
				Log.d(TAG, "已确认过物品");
			}
			// consume later; on a server error the consume is retried via queryAndConsumePurchase
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					consumePuchase(purchase, consumeDelay);
				}
			}, 2000);

			// Only the first SKU is reported; a purchase with an empty SKU list gets no callback.
			if (jsHandler != null && purchase.getSkus().size() > 0)
				jsHandler.AfterPurchased(purchase.getSkus().get(0));

		} else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
			// pending purchases are left alone
		} else {
			Log.d(TAG, "handlePurchase state: " + purchase.getPurchaseState());

		}
	}

	/**
	 * Ends the connection only when it is ready; a client that is still connecting is left as it
	 * is.
	 */
	public void release() {
		if (billingClient.isReady()) {
			billingClient.endConnection();
		}
	}

	/**
	 * Must be called before any other method. Calling it again builds a new client without ending
	 * the old one. enablePendingPurchases lets purchases arrive in the PENDING state, which
	 * handlePurchase leaves alone.
	 */
	public void init(Activity activity, IJsBridgeHandler handler) {
		this.activity = activity;

		this.jsHandler = handler;

		billingClient = BillingClient.newBuilder(activity)
				.enablePendingPurchases()
				.setListener(purchaseUpdateListener)
				.build();
	}

	/**
	 * SKUs of this app's subscriptions found by the last querySubResult; rebuilt on every call.
	 */
	List<String> subs = new ArrayList<String>();

	/**
	 * The bridge gets the SKUs joined with ";", so ["vip_month","vip_year"] becomes
	 * "vip_month;vip_year", and an empty string when there are none. On a failed setup no callback
	 * fires.
	 */
	public void querySubResult() {
		subs.clear();
		//查询商品信息
		if (billingClient.isReady()) {
			billingClient.queryPurchasesAsync("subs",
					new PurchasesResponseListener() {
						@Override
						public void onQueryPurchasesResponse(BillingResult billingResult,
								List<Purchase> list) {
							for (Purchase purchase : list) {
								// Keeps only purchases whose package name matches this app's.
								if (activity.getPackageName().equals(purchase.getPackageName()))
									subs.addAll(purchase.getSkus());
								Log.d(TAG, "query:" + purchase.getSkus());
							}
							String result = "";
							for (String sub : subs) {
								// The first SKU starts the string and each later one is appended
								// after a ";".
								if (result == "") {
									result = sub;
								} else {
									result = result + ";" + sub;
								}
							}
							if (jsHandler != null)
								jsHandler.getSubsResult(result);
						}
					});
			return;

		}
		//建立连接
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					//查询商品信息
					billingClient.queryPurchasesAsync("subs",
							new PurchasesResponseListener() {
								@Override
								public void onQueryPurchasesResponse(BillingResult billingResult,
										List<Purchase> list) {
									for (Purchase purchase : list) {
										Log.d(TAG, "query:" + purchase.getSkus());
										if (activity.getPackageName().equals(purchase.getPackageName()))
											subs.addAll(purchase.getSkus());
									}
									String result = "";
									for (String sub : subs) {
										if (result == "") {
											result = sub;
										} else {
											result = result + ";" + sub;
										}
									}
									if (jsHandler != null)
										jsHandler.getSubsResult(result);
								}
							});
				}
			}

			@Override
			public void onBillingServiceDisconnected() {

			}
		});
	}

	/*
	 * 开始内购
	 * */
	public void startPay(String skuID) {
		// Before launching, owned consumables are cleared through queryAndConsumePurchase. That
		// runs asynchronously, so the billing flow can open before those consumes finish. One flow
		// is launched for each SkuDetails returned; with one ID requested, that is at most one.
		Log.d(TAG, "startConnection skuID=" + skuID);
		List<String> skuIdList = new ArrayList<>();
		skuIdList.add(skuID);
		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
		params.setSkusList(skuIdList).setType(BillingClient.SkuType.INAPP);

		//查询商品信息
		if (billingClient.isReady()) {
			Log.d(TAG, "billingClient.isReady");
			// Consumes left over from earlier purchases go through mode 0, so the bridge can
			// receive AfterPurchased for older items here too.
			queryAndConsumePurchase();
			billingClient.querySkuDetailsAsync(params.build(),
					new SkuDetailsResponseListener() {
						@Override
						public void onSkuDetailsResponse(BillingResult billingResult,
								List<SkuDetails> skuDetailsList) {
							if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
								Log.d(TAG, "开启谷歌支付 获取商品列表 size=" + skuDetailsList.size());
								for (SkuDetails skuDetails : skuDetailsList) {
									Log.d(TAG, "发起购买 支付 sku:" + skuDetails.getSku());
									BillingFlowParams flowParams = BillingFlowParams.newBuilder()
											.setSkuDetails(skuDetails)
											.build();
									billingClient.launchBillingFlow(activity, flowParams);
								}
							} else {
								Log.d(TAG, "fetch suk list error: " + billingResult.getResponseCode());
							}
						}
					});
			return;
		}
		//建立连接
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					Log.d(TAG, "The BillingClient is ready");
					queryAndConsumePurchase();
					billingClient.querySkuDetailsAsync(params.build(),
							new SkuDetailsResponseListener() {
								@Override
								public void onSkuDetailsResponse(BillingResult billingResult,
										List<SkuDetails> skuDetailsList) {
									if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
										Log.d(TAG, "开启谷歌支付 获取商品列表 size=" + skuDetailsList.size());
										for (SkuDetails skuDetails : skuDetailsList) {
											Log.d(TAG, "发起购买 支付 sku:" + skuDetails.getSku());
											BillingFlowParams flowParams = BillingFlowParams.newBuilder()
													.setSkuDetails(skuDetails)
													.build();
											billingClient.launchBillingFlow(activity, flowParams);
										}
									} else {
										Log.d(TAG, "fetch suk list error: " + billingResult.getResponseCode());
									}
								}
							});
				} else {
					Log.d(TAG, "开启谷歌支付 getResponseCode():" + billingResult.getResponseCode());
					// Shown for any setup code other than OK, whatever caused the failure.
					Toast.makeText(activity, "Please Login Google Account First!", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				Log.d(TAG, "startPay onBillingServiceDisconnected");
			}
		});
	}

	/*
	 * 开始内购
	 * */
	public void startSubPay(String skuID) {
		// Subscription counterpart of startPay. It requests SUBS details and does not consume or
		// acknowledge anything first. The setup callback does not look at its result code before
		// querying.
		List<String> skuIdList = new ArrayList<>();
		skuIdList.add(skuID);
		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
		params.setSkusList(skuIdList).setType(BillingClient.SkuType.SUBS);

		//查询商品信息
		if (!billingClient.isReady()) {
			billingClient.startConnection(new BillingClientStateListener() {
				@Override
				public void onBillingSetupFinished(BillingResult billingResult) {
					billingClient.querySkuDetailsAsync(params.build(),
							new SkuDetailsResponseListener() {
								@Override
								public void onSkuDetailsResponse(BillingResult billingResult,
										List<SkuDetails> skuDetailsList) {
									if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
										for (SkuDetails skuDetails : skuDetailsList) {
											Log.d(TAG, "发起购买 支付 sku:" + skuDetails.getSku());
											BillingFlowParams flowParams = BillingFlowParams.newBuilder()
													.setSkuDetails(skuDetails)
													.build();
											billingClient.launchBillingFlow(activity, flowParams);
										}
									} else {
										Log.d(TAG, "fetch suk list error: " + billingResult.getResponseCode());
									}
								}
							});
				}

				@Override
				public void onBillingServiceDisconnected() {
					Log.d(TAG, "startPay onBillingServiceDisconnected");
				}
			});
			return;
		}
		billingClient.querySkuDetailsAsync(params.build(),
				new SkuDetailsResponseListener() {
					@Override
					public void onSkuDetailsResponse(BillingResult billingResult,
							List<SkuDetails> skuDetailsList) {
						if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
							for (SkuDetails skuDetails : skuDetailsList) {
								Log.d(TAG, "发起购买 支付 sku:" + skuDetails.getSku());
								BillingFlowParams flowParams = BillingFlowParams.newBuilder()
										.setSkuDetails(skuDetails)
										.build();
								billingClient.launchBillingFlow(activity, flowParams);
							}
						} else {
							Log.d(TAG, "fetch suk list error: " + billingResult.getResponseCode());
						}
					}
				});
	}

	/**
	 * Consumes by purchase token. In mode 0, success calls AfterPurchased with the first SKU. In
	 * mode 1, a failure whose debug message contains "Server error, please try again" reruns
	 * queryAndConsumePurchase after 5000 ms, so a purchase notified at 0 s, failing its consume at
	 * 2 s, is consumed again from history at about 7 s and, in mode 0, notified once more on
	 * success. Other failures are only logged.
	 */
	private void consumePuchase(final Purchase purchase, final int mode) {
		ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
		consumeParams.setPurchaseToken(purchase.getPurchaseToken());

		billingClient.consumeAsync(consumeParams.build(), new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String s) {
				Log.i(TAG, "onConsumeResponse, code=" + billingResult.getResponseCode());
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					Log.i(TAG, "onConsumeResponse,code=BillingResponseCode.OK");
					if (mode == consumeImmediately) {
						if (jsHandler != null && purchase.getSkus().size() > 0)
							jsHandler.AfterPurchased(purchase.getSkus().get(0));
					}
				} else {
					Log.i(TAG, "onConsumeResponse=getDebugMessage==" + billingResult.getDebugMessage());

					if (mode == consumeDelay) {
						//从google play 拿自己账号下的历史记录 返回
						if (billingResult.getDebugMessage().contains("Server error, please try again")) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									queryAndConsumePurchase();
								}
							}, 5000);
						}
					}
				}
			}
		});
	}

	/**
	 * The result is only logged, with no retry here. A purchase still unacknowledged is
	 * acknowledged again the next time queryAndConsumePurchase runs.
	 */
	private void acknowledgePurchase(Purchase purchase) {
		AcknowledgePurchaseParams acknowledgePurchaseParams =
				AcknowledgePurchaseParams.newBuilder()
						.setPurchaseToken(purchase.getPurchaseToken())
						.build();

		AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
			@Override
			public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					Log.i(TAG, "Acknowledge purchase success");
				} else {
					Log.i(TAG, "Acknowledge purchase failed,code=" + billingResult.getResponseCode() + ",\nerrorMsg=" + billingResult.getDebugMessage());
				}
			}
		};

		billingClient.acknowledgePurchase(acknowledgePurchaseParams,
				acknowledgePurchaseResponseListener);
	}

	/**
	 * google登录
	 */

	public String getLoginDisplayName() {
		// Reads the account cached by the Sign-In library without any network call; returns null
		// when no one is signed in or the account has no display name.
		String displayName = null;

		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail()
				.build();
		GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this.activity, gso);

		// Check for existing Google Sign In account, if the user is already signed in
		// the GoogleSignInAccount will be non-null.
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
		if (account != null) {
			displayName = account.getDisplayName();
		}
		return displayName;
	}

	/**
	 * Does nothing when there is no cached account. The completion listener runs on success and on
	 * failure alike, so signedInAccount is cleared and logoutGoogleSuccess fires either way.
	 */
	public void doLogOut() {
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail()
				.build();
		GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this.activity, gso);

		// Check for existing Google Sign In account, if the user is already signed in
		// the GoogleSignInAccount will be non-null.
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
		if (account != null) {
			// user already signed in before
			// 注销登录
			mGoogleSignInClient.signOut().addOnCompleteListener(this.activity, new OnCompleteListener<Void>() {
				@Override
				public void onComplete(Task<Void> task) {
					Log.d(TAG, "logout successs");
					signedInAccount = null;
					if (jsHandler != null)
						jsHandler.logoutGoogleSuccess();
				}
			});
		}
	}

	/**
	 * Request code for the snapshot picker opened by saveGame and matched in onActivityResult.
	 */
	private static final int RC_SAVED_GAMES = 9009;

	/**
	 * The host activity must forward its results here. RC_SIGN_IN finishes interactive sign-in.
	 * RC_SAVED_GAMES either loads the snapshot picked or creates a new one holding saveContent.
	 * Any other code, RC_LEADERBOARD_UI among them, is only logged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult requestCode:" + requestCode);
		if (requestCode == RC_SIGN_IN) {
			// The Task returned from this call is always completed, no need to attach
			// a listener.
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			try {
				GoogleSignInAccount account = task.getResult(ApiException.class);
				// Assigned before the null check, so a null result also clears the stored account.
				signedInAccount = account;
				if (account == null) {
					Log.d(TAG, "login fail: account is null");
					return;
				}
				Log.d(TAG, "login successs:" + account.getEmail());
				// This path sends only the display name, while silent sign-in in doLogin sends
				// name, "||url:||" and photo URL; bridge code must accept both forms.
				if (jsHandler != null)
					jsHandler.loginGoogleSuccess(account.getDisplayName());

				// Runs a pending post-login action, such as showing the leaderboard, only while it
				// has not yet run.
				if (loginedHandler != null && !loginedHandler.isInvalid()) {
					loginedHandler.loginSuceess();
				}
			} catch (ApiException e) {
				Log.d(TAG, "ApiException：" + e.getMessage());
				if (jsHandler != null)
					jsHandler.loginGoogleFail();
			}
		} else if (requestCode == RC_SAVED_GAMES) {
			// Without data nothing happens. Picking an existing snapshot loads it into the bridge
			// rather than writing saveContent into it.
			if (data != null) {
				if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA)) {
					SnapshotMetadata snapshotMetaData = data.getParcelableExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA);
					Log.d(TAG, "load game data:" + snapshotMetaData.getUniqueName());
					loadSnapshot(snapshotMetaData.getUniqueName());

				} else if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW)) {
					// Create a new snapshot named with a unique string
					String unique = new BigInteger(281, new Random()).toString(13);
					String snapshotName = "snapshotTemp-" + unique;

					// Opened with createIfNotFound set, so the new name is created on first use.
					SnapshotsClient snapshotsClient = Games.getSnapshotsClient(this.activity, GoogleSignIn.getLastSignedInAccount(this.activity));

					snapshotsClient.open(snapshotName, true).addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
						@Override
						public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
							if (!task.isSuccessful()) {
								Log.e(TAG, "" + task.getException());
								return;
							}
							// getData is null when the open returns a conflict, and in that case
							// nothing is written.
							Snapshot snapshot = task.getResult().getData();
							if (snapshot != null) {
								// getBytes uses the platform default charset, matching the plain
								// new String(bytes) decode in loadSnapshot.
								writeSnapshot(snapshot, saveContent.getBytes(), "sudoku saved")
										.addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
											@Override
											public void onComplete(Task<SnapshotMetadata> task) {
												if (task.isSuccessful()) {
													Toast.makeText(activity, "Successful", Toast.LENGTH_SHORT).show();
												} else {
													Log.e(TAG, "" + task.getException());
												}
											}
										});
							}
						}
					});
				}
			}
		}


	}

	/**
	 * Opens the named snapshot, reads all of its bytes and passes them to the bridge as a string,
	 * or "" when the read yields null. It then closes without committing, since it only reads. An
	 * IOException is logged and the bridge gets no callback.
	 */
	private void loadSnapshot(String snapshotName) {
		SnapshotsClient snapshotsClient = Games.getSnapshotsClient(this.activity, GoogleSignIn.getLastSignedInAccount(this.activity));

		Log.e(TAG, "snapshotsClient.open." + snapshotsClient);

		// conflict resolution policy 3
		snapshotsClient.open(snapshotName, true, 3)
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						Log.e(TAG, "Error while opening Snapshot.", e);
					}
				}).addOnSuccessListener(new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
					@Override
					public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot> dataOrConflict) {
						Log.e(TAG, "addOnSuccessListener.");
						Snapshot snapshot = dataOrConflict.getData();
						try {

							Log.e(TAG, "loaded snapshot ...");
							byte[] bytes = snapshot.getSnapshotContents().readFully();
							if(bytes!=null){
								String str = new String(bytes);
								if(jsHandler!=null)
									jsHandler.loadSnapshot(str);
							}else{
								if(jsHandler!=null)
									jsHandler.loadSnapshot("");
							}

						} catch (IOException e) {
							Log.e(TAG, "Error while reading Snapshot.", e);
						}
						// Closes the snapshot without saving any changes; this runs after both the
						// successful read and the IOException path.
						snapshotsClient.discardAndClose(snapshot);
					}
				});
	}

	/**
	 * Needs a cached signed-in account and otherwise shows a toast. The content is kept in
	 * saveContent, and the picker opens titled "Save Snapshot", with the add button and deletion
	 * allowed and at most 5 saves shown. The actual write happens later in onActivityResult.
	 */
	public void saveGame(String content) {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
		if (account == null) {
			Toast.makeText(activity, "Please Login Google Account First!", Toast.LENGTH_SHORT).show();
			return;
		}
		// Must be stored before the picker opens, since the write reads it only when the result
		// comes back; a second saveGame before then replaces it.
		saveContent = content;

		SnapshotsClient snapshotsClient = Games.getSnapshotsClient(activity, GoogleSignIn.getLastSignedInAccount(activity));
		Log.d(TAG, "snapshotsClient: " + snapshotsClient);
		int maxNumberOfSavedGamesToShow = 5;
		Task<Intent> intentTask = snapshotsClient.getSelectSnapshotIntent(
				"Save Snapshot", true, true, maxNumberOfSavedGamesToShow);

		intentTask.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				Log.d(TAG, "" + e.getMessage());

			}
		}).addOnSuccessListener(new OnSuccessListener<Intent>() {
			@Override
			public void onSuccess(Intent intent) {
				activity.startActivityForResult(intent, RC_SAVED_GAMES);
			}
		});

	}

	/**
	 * Starts as "", so choosing a new save before any saveGame call in this process writes empty
	 * content.
	 */
	private String saveContent = "";

	/**
	 * Replaces the snapshot's contents with the given bytes, sets its description and commits. The
	 * returned task lets the caller react to the commit result.
	 */
	private Task<SnapshotMetadata> writeSnapshot(Snapshot snapshot,
												 byte[] data, String desc) {

		// Set the data payload for the snapshot
		snapshot.getSnapshotContents().writeBytes(data);

		// Create the change operation
		SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
				.setDescription(desc)
				.build();

		SnapshotsClient snapshotsClient = Games.getSnapshotsClient(this.activity, GoogleSignIn.getLastSignedInAccount(this.activity));
		return snapshotsClient.commitAndClose(snapshot, metadataChange);
	}

	/**
	 * Handed out by reference through getPurchaseHistory and rebuilt in the billing callback; it
	 * should be read after FetchedPurchaseHistory fires.
	 */
	List<String> purchaseHistory = new ArrayList<String>();

	public List<String> getPurchaseHistory() {
		return purchaseHistory;
	}

	/**
	 * Request codes that tell apart sign-in and leaderboard results in onActivityResult; only
	 * RC_SIGN_IN is handled there.
	 */
	final int RC_SIGN_IN = 39030;
	final int RC_LEADERBOARD_UI = 39029;

	/**
	 * Set by both sign-in paths and cleared by logout; tryShowLeaderBord uses it to decide whether
	 * to sign in first. Other methods read the library's cached account instead.
	 */
	private GoogleSignInAccount signedInAccount = null;

	// 谷歌账号登录
	public void doLogin(String clientId, boolean isSnapshot) {
		// isSnapshot chooses games sign-in with the app-folder Drive scope that snapshots use;
		// otherwise plain email sign-in is used. With no cached account, the interactive screen
		// opens and the result arrives in onActivityResult. Otherwise silent sign-in runs and
		// reports here.
		GoogleSignInOptions gso;
		if(!isSnapshot)
			gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail()
				.build();
		else
			gso = new GoogleSignInOptions.Builder(
					GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
					.requestScopes(Drive.SCOPE_APPFOLDER) // Snapshots scope
					.requestEmail().requestId().requestProfile().build();
		GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this.activity, gso);
		// Check for existing Google Sign In account, if the user is already signed in
		// the GoogleSignInAccount will be non-null.
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
		if (account == null) {
			Intent signInIntent = mGoogleSignInClient.getSignInIntent();
			activity.startActivityForResult(signInIntent, RC_SIGN_IN);
		} else {
			// A listener registered with the activity is removed when that activity stops, so a
			// result arriving after that is dropped.
			mGoogleSignInClient.silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
				@Override
				public void onComplete(Task<GoogleSignInAccount> task) {
					if (task.isSuccessful()) {
						// The signed in account is stored in the task's result.
						signedInAccount = task.getResult();
						Log.d(TAG, "signInSilently(): success: " + signedInAccount.getDisplayName());

						if (jsHandler != null)
							jsHandler.loginGoogleSuccess(signedInAccount.getDisplayName()+"||url:||"+signedInAccount.getPhotoUrl());

						if (loginedHandler != null && !loginedHandler.isInvalid()) {
							loginedHandler.loginSuceess();
						}
					} else {
						if (jsHandler != null)
							jsHandler.loginGoogleFail();
						Log.d(TAG, "signInSilently(): failure", task.getException());
					}
				}
			});

		}
	}

	/**
	 * Does nothing without a cached account. It fetches the intent for leaderboardId and opens it
	 * with RC_LEADERBOARD_UI; a failed fetch is not observed.
	 */
	private void showLeaderBord() {

		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
		if (account == null)
			return;
		Log.d(TAG, "starting showLeaderBord");

		// Game-service popups are directed to a new View that is not placed in any layout.
		GamesClient gamesClient = Games.getGamesClient(activity, account);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// view used for game service popups
		gamesClient.setViewForPopups(new View(activity));

		Log.d(TAG, "getLeaderboardsClient leaderboardId:"+leaderboardId);
		Games.getLeaderboardsClient(activity, account)
				.getLeaderboardIntent(leaderboardId)
				.addOnSuccessListener(new OnSuccessListener<Intent>() {
					@Override
					public void onSuccess(Intent intent) {
						Log.d(TAG, "getLeaderboardsClient onSuccess");
						activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
					}
				});
	}

	/**
	 * Quietly does nothing when no account is cached; the submit is not awaited.
	 */
	public void commitScore(String id, int score) {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
		if (account == null)
			return;
		Log.d(TAG, "commitScore id:"+id+" score:"+score);
		Games.getLeaderboardsClient(activity, account)
				.submitScore(id, score);
	}

	/**
	 * Kept in a field so showLeaderBord can still read it after an asynchronous sign-in.
	 */
	private String leaderboardId = "";

	/**
	 * Without an account from this session, it installs a one-shot loginedHandler and starts games
	 * sign-in, and either sign-in path then runs the handler. signedInAccount starts null in each
	 * process, so the first call always goes through doLogin, silently if the library has an
	 * account cached.
	 */
	public void tryShowLeaderBord(String id) {
		leaderboardId = id;
		if (signedInAccount==null) {
			loginedHandler = new ILoginedHandler() {
				// Set after the first run so that isInvalid blocks any later run of the same
				// handler.
				boolean loginDone = false;
				@Override
				public boolean isInvalid() {
					return loginDone;
				}

				@Override
				public void loginSuceess() {
					showLeaderBord();
					loginDone = true;
				}
			};
			doLogin("",true);
		}
		else
		{
			showLeaderBord();
		}
	}

	/**
	 * Pending post-login action; each tryShowLeaderBord without an account replaces it, and once
	 * it has run it stays in place but inactive.
	 */
	ILoginedHandler loginedHandler = null;

}
